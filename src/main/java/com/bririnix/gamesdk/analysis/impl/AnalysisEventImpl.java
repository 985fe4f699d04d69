/*
 * Turns game and account actions into broadcasts inside the app, each carrying an event name and
 * its data as string extras. Each public send method builds an Intent with KEY_TYPE set to one of
 * the EventType names plus the fields that event needs. It then hands the Intent to sendReceiver,
 * which stamps the shared action and the app's own package before broadcasting. A receiver gets
 * these events only between registerReceiver and unregisterReceiver, so events sent outside that
 * window reach nobody. EventKey names both the keys read from the caller's maps and the extras
 * written to the Intent.
 */
package com.bririnix.gamesdk.analysis.impl;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import java.util.HashMap;

public class AnalysisEventImpl {

    /**
     * The one action that registerReceiver filters on and sendReceiver stamps on every Intent;
     * this shared value is what pairs senders with the receiver.
     */
    private static final String RECEIVER_ACTION = "com.bririnix.gamesdk.analysis.impl.ACTION_ANALYSIS_EVENT";

    /**
     * The filter matches only RECEIVER_ACTION, and the receiver is not exported, so other apps
     * cannot send it events. Pair each call with unregisterReceiver on the same activity.
     */
    public static void registerReceiver(Activity activity, BroadcastReceiver receiver) {
        ContextCompat.registerReceiver(
                activity,
                receiver,
                new IntentFilter(RECEIVER_ACTION),
                ContextCompat.RECEIVER_NOT_EXPORTED
        );
    }

    /**
     * Reads the numeric code under KEY_TYPE and maps it to an event name: "0" gives
     * EVENT_CREATE_ROLE, "2" gives EVENT_ENTER_GAME, and any other non-empty code, such as "1" or
     * "5", gives EVENT_UPDATE_LEVEL. A null map or a missing or empty code sends nothing.
     */
    public static void sendGameInfo(Activity activity, HashMap<String, String> gameInfo) {
        if (gameInfo == null) {
            return;
        }
        String type = gameInfo.get(EventKey.KEY_TYPE);
        if (TextUtils.isEmpty(type)) {
            return;
        }
        String event;
        switch (type) {
            case "0":
                event = EventType.EVENT_CREATE_ROLE;
                break;
            case "2":
                event = EventType.EVENT_ENTER_GAME;
                break;
            default:
                event = EventType.EVENT_UPDATE_LEVEL;
                break;
        }
        Intent intent = new Intent();
        // KEY_TYPE is reused with a different meaning: in the input map it held the numeric code,
        // while the outgoing extra holds the event name chosen above.
        intent.putExtra(EventKey.KEY_TYPE, event);
        // Role fields are copied as they are; a key absent from the map is still put, as a null
        // extra, rather than skipped.
        intent.putExtra(EventKey.KEY_ROLE_ID, gameInfo.get(EventKey.KEY_ROLE_ID));
        intent.putExtra(EventKey.KEY_ROLE_NAME, gameInfo.get(EventKey.KEY_ROLE_NAME));
        intent.putExtra(EventKey.KEY_ROLE_LEVEL, gameInfo.get(EventKey.KEY_ROLE_LEVEL));
        sendReceiver(activity, intent);
    }

    public static void sendLogin(Activity activity, String channel) {
        Intent intent = new Intent();
        intent.putExtra(EventKey.KEY_TYPE, EventType.EVENT_LOGIN);
        intent.putExtra(EventKey.KEY_CHANNEL, channel);
        sendReceiver(activity, intent);
    }

    public static void sendLogout(Activity activity) {
        Intent intent = new Intent();
        intent.putExtra(EventKey.KEY_TYPE, EventType.EVENT_LOGOUT);
        sendReceiver(activity, intent);
    }

    /**
     * Requires a non-empty KEY_TYPE just like sendGameInfo, but the code's value is not used; the
     * event is always EVENT_OPEN_STORE.
     */
    public static void sendOpenStore(Activity activity, HashMap<String, String> gameInfo) {
        if (gameInfo == null) {
            return;
        }
        String type = gameInfo.get(EventKey.KEY_TYPE);
        if (TextUtils.isEmpty(type)) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra(EventKey.KEY_TYPE, EventType.EVENT_OPEN_STORE);
        intent.putExtra(EventKey.KEY_ROLE_ID, gameInfo.get(EventKey.KEY_ROLE_ID));
        intent.putExtra(EventKey.KEY_ROLE_NAME, gameInfo.get(EventKey.KEY_ROLE_NAME));
        intent.putExtra(EventKey.KEY_ROLE_LEVEL, gameInfo.get(EventKey.KEY_ROLE_LEVEL));
        sendReceiver(activity, intent);
    }

    /**
     * Only a null map stops the send; unlike the role-based events, no KEY_TYPE entry is required.
     * Product fields absent from the map go out as null extras, and the channel comes from the
     * argument, not from the map.
     */
    public static void sendPurchase(Activity activity, String channel, HashMap<String, String> gameInfo) {
        if (gameInfo == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra(EventKey.KEY_TYPE, EventType.EVENT_PURCHASE);
        intent.putExtra(EventKey.KEY_PRODUCT_ID, gameInfo.get(EventKey.KEY_PRODUCT_ID));
        intent.putExtra(EventKey.KEY_PRODUCT_NAME, gameInfo.get(EventKey.KEY_PRODUCT_NAME));
        intent.putExtra(EventKey.KEY_PRODUCT_PRICE, gameInfo.get(EventKey.KEY_PRODUCT_PRICE));
        intent.putExtra(EventKey.KEY_PRODUCT_COUNT, gameInfo.get(EventKey.KEY_PRODUCT_COUNT));
        intent.putExtra(EventKey.KEY_CURRENCY, gameInfo.get(EventKey.KEY_CURRENCY));
        intent.putExtra(EventKey.KEY_CHANNEL, channel);
        sendReceiver(activity, intent);
    }

    /**
     * Every send method ends here. Setting the package limits delivery to receivers inside this
     * app, and the action must equal RECEIVER_ACTION for the filter in registerReceiver to match.
     * A null activity throws at this point.
     */
    private static void sendReceiver(Activity activity, Intent intent) {
        intent.setAction(RECEIVER_ACTION);
        intent.setPackage(activity.getPackageName());
        activity.sendBroadcast(intent);
    }

    public static void sendRegister(Activity activity, String channel) {
        Intent intent = new Intent();
        intent.putExtra(EventKey.KEY_TYPE, EventType.EVENT_REGISTER);
        intent.putExtra(EventKey.KEY_CHANNEL, channel);
        sendReceiver(activity, intent);
    }

    /**
     * Android throws IllegalArgumentException if this receiver is not currently registered, so
     * call this once for each registerReceiver.
     */
    public static void unregisterReceiver(Activity activity, BroadcastReceiver receiver) {
        activity.unregisterReceiver(receiver);
    }

    public static class EventKey {

        public static final String KEY_TYPE = "type";

        public static final String KEY_ROLE_ID = "roleId";
        public static final String KEY_ROLE_NAME = "roleName";
        public static final String KEY_ROLE_LEVEL = "roleLevel";

        public static final String KEY_PRODUCT_ID = "productId";
        public static final String KEY_PRODUCT_NAME = "productName";
        public static final String KEY_PRODUCT_PRICE = "productPrice";
        public static final String KEY_PRODUCT_COUNT = "productCount";
        public static final String KEY_CURRENCY = "currency";

        public static final String KEY_CHANNEL = "channel";

    }

    /**
     * Event names written under KEY_TYPE, one for each send method; sendGameInfo chooses among
     * three of them by the caller's code.
     */
    public static class EventType {

        public static final String EVENT_REGISTER = "register_event";
        public static final String EVENT_ENTER_GAME = "enter_game_event";
        public static final String EVENT_CREATE_ROLE = "create_role_event";
        public static final String EVENT_PURCHASE = "purchase_event";
        public static final String EVENT_LOGIN = "login_event";
        public static final String EVENT_LOGOUT = "logout_event";
        public static final String EVENT_UPDATE_LEVEL = "update_level_event";
        public static final String EVENT_OPEN_STORE = "open_store";
    }
}
