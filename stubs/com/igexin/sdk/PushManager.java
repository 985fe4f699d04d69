// Stand-in for Getui's push SDK com.igexin.sdk.PushManager (not served by any registry): no push
// service; it gives this install one client id, created once and kept in SharedPreferences.
package com.igexin.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager {

    private static final String SP_NAME = "igexin_stand_in";
    private static final String SP_CLIENT_ID = "client_id";

    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
        getClientid(context);
    }

    /** This install's client id: read, or created and kept on first use. */
    public synchronized String getClientid(Context context) {
        SharedPreferences sp = context.getApplicationContext()
                .getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        String clientId = sp.getString(SP_CLIENT_ID, null);
        if (clientId == null) {
            // Getui's client id comes from its own registration; this one is a random UUID made on
            // the device.
            clientId = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString(SP_CLIENT_ID, clientId).commit();
        }
        return clientId;
    }
}
