/*
 * Shows a shared progress dialog and toast messages over the Unity activity. A lazily created
 * singleton keeps one ProgressDialog bound to the activity that is current at first use. Each
 * method posts its UI work to that activity's UI thread.
 */
package com.gallano.comsdk.JoinPlatform;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;

public class MCGWidget {
	private static MCGWidget widget;
	private Context context = null;
	private ProgressDialog dialog;
	private MCGWidget(Context context) {
		this.context = context;
		dialog = new ProgressDialog(context);
	}
	
	public static synchronized MCGWidget getInstance() {
		if (widget == null) {
			// The instance keeps this first activity as its context, so a later change of
			// UnityPlayer.currentActivity does not affect the dialog or the toasts.
			widget = new MCGWidget(UnityPlayer.currentActivity);
		}
		return widget;
	}
	
	public void showLoading(final String message) {
		// Set on the calling thread before the show is posted, so a tap outside the dialog never
		// dismisses it.
		dialog.setCanceledOnTouchOutside(false);
		((Activity) context).runOnUiThread(new Runnable() {

			@Override
			public void run() {
				dialog.setMessage(message);
				dialog.show();
			}
		});
	}
	
	public void disLoading() {
		// Runs on the UI thread, after a show that showLoading has posted. It dismisses only a
		// showing dialog, so repeated calls do nothing.
		((Activity) context).runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});
	}
	public void showError(final String msg) {
		((Activity) context).runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
			}
		});;
		
	}
}
