/*
 * Resolves string resources by name at run time against the package of whichever activity Unity
 * currently holds.
 */
package com.gallano.comsdk;

import android.app.Activity;
import android.content.res.Resources;

import com.unity3d.player.UnityPlayer;

/**
 * Looks up the game app's own resources by name, through UnityPlayer.currentActivity.
 */
public class MResource {

    /**
     * The string resource of that name. A missing one makes getString(0) throw
     * Resources.NotFoundException; callers catch it.
     */
    public static String getStringByName(String name) {
        Activity activity = UnityPlayer.currentActivity;
        Resources resources = activity.getResources();
        // getIdentifier returns 0 when no resource has this name, which is what makes the next
        // line throw.
        int id = resources.getIdentifier(name, "string", activity.getPackageName());
        return resources.getString(id);
    }
}
