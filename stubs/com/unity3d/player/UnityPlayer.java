// Stand-in for Unity's engine host com.unity3d.player.UnityPlayer (not served by any registry).
package com.unity3d.player;

import android.app.Activity;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Unity's UnityPlayer, the view that hosts the engine in the game activity.
 *
 * <p>The game activity builds it and uses it as its content view; the constructor sets
 * {@link #currentActivity}, as the engine does.
 *
 * <p>{@link #UnitySendMessage} delivers nothing: it prints each message on one line to System.out
 * as {@code UnitySendMessage <object>.<method> <message>} and appends it to {@link #messages} as
 * {@code "<object>.<method>:<message>"}, e.g. {@code "SdkCallBack.UserExternalCall:code=0&msg=ok"},
 * where a test reads it (and may clear it).
 */
public class UnityPlayer extends FrameLayout {

    public static Activity currentActivity;

    /** Every message sent, oldest first, as "object.method:message". */
    public static final List<String> messages = Collections.synchronizedList(new ArrayList<String>());

    /**
     * Unity's constructor loads and starts the engine and adds its render view. Here the view
     * stays an empty FrameLayout with no engine, so the game activity shows nothing on screen.
     */
    public UnityPlayer(Activity activity) {
        super(activity);
        currentActivity = activity;
    }

    public static void UnitySendMessage(String object, String method, String message) {
        String line = String.valueOf(message).replace("\r", "\\r").replace("\n", "\\n");
        System.out.println("UnitySendMessage " + object + "." + method + " " + line);
        messages.add(object + "." + method + ":" + message);
    }
}
