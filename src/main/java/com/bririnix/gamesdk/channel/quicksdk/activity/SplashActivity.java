/*
 * Splash screen for the QuickSDK channel. When the base splash calls onSplashStop, it hands off to
 * the game's main activity, found by the MCH.MAIN action within this package. It closes itself at
 * once if it is launched while an existing task is only being brought to the front.
 */
package com.bririnix.gamesdk.channel.quicksdk.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.quicksdk.QuickSdkSplashActivity;

public class SplashActivity extends QuickSdkSplashActivity {

	/**
	 * Must match an intent-filter action on the game's main activity in AndroidManifest;
	 * onSplashStop resolves it only inside this app's own package.
	 */
	public static final String MAIN_ACTION = "MCH.MAIN";
	private static final String TAG = "SplashActivity";
	private static final String MCH_SPLASH = "mch_splash";
	@Override
	public int getBackgroundColor() {
		return Color.WHITE;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int flags = getIntent().getFlags();
		// 已有游戏Activity被带到前台时，关闭重复启动的启动页
		if ((flags & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			Log.d(TAG, "Warning!Reduplicate game activity was detected.Activity will finish immediately.");
			finish();
			return;
		}
	}

	@Override
	public void onSplashStop() {
		Intent intent = new Intent(MAIN_ACTION);
		intent.setPackage(getPackageName());
		// If nothing resolves, the splash stays open, and only a log entry and a toast report the
		// manifest error.
		if (intent.resolveActivity(getPackageManager()) != null) {
			startActivity(intent);
			finish();
		} else {
			Log.e(TAG, "未在AndroidManifest中， 配置主Activity对应的action：" + MAIN_ACTION);
			Toast.makeText(this, "AndroidManifest配置出错，请检查...", Toast.LENGTH_SHORT).show();
		}
	}
}
