/*
 * Hosts the game engine's player as the whole content view and relays each Android lifecycle,
 * result, configuration and input callback to the MCGClientUser singleton, so the SDK sees the
 * same events the activity does. Callbacks that begin a state call the framework first and then
 * the SDK. These are create, start, restart, resume, new intent, results, configuration, focus and
 * saved state. Callbacks that tear down (pause, stop, destroy) call the SDK first, while the
 * activity is still in its earlier state.
 */
package com.gallano.comsdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.gallano.comsdk.JoinPlatform.MCGClientUser;
import com.unity3d.player.UnityPlayer;

/**
 * The game activity (action MCH.MAIN): the engine's player is its content, and every lifecycle
 * call and result is forwarded to MCGClientUser.
 */
public class GameActivity extends Activity {

    /**
     * Created in onCreate and held for the activity's lifetime; null until onCreate runs.
     */
    protected UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The player is the content's first child before the SDK's onCreate runs.
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        // savedInstanceState is null on a first launch and non-null when the system recreates the
        // activity, and it is passed on unchanged.
        MCGClientUser.getInstance().onCreateWithBundle(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        MCGClientUser.getInstance().onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        MCGClientUser.getInstance().onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MCGClientUser.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        MCGClientUser.getInstance().onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        MCGClientUser.getInstance().onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        MCGClientUser.getInstance().onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent calls return this one rather than the
        // launch intent.
        setIntent(intent);
        MCGClientUser.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MCGClientUser.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
            int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        MCGClientUser.getInstance().onRequestPermissionsResult(requestCode, permissions,
                grantResults);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        MCGClientUser.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        MCGClientUser.getInstance().onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        MCGClientUser.getInstance().onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        MCGClientUser.getInstance().onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        // super is never called, so the activity does not finish on back by itself; whether
        // anything closes is left to the SDK.
        MCGClientUser.getInstance().onBackPressed();
    }
}
