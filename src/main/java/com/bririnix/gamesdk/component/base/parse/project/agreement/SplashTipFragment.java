/*
 * Shows an optional second splash image from the app's splash_tips drawable for two seconds inside
 * the game activity's fragment container, then removes it and reports success. show decodes the
 * bitmap into a static field before adding the fragment, and initViews reads it from there, so
 * show must run first. Without the drawable, show reports onFailure(0, ...) at once and adds
 * nothing.
 */
package com.bririnix.gamesdk.component.base.parse.project.agreement;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.bririnix.gamesdk.component.base.fragment.BaseFragment;
import com.bririnix.gamesdk.component.base.interfaces.CallBackListener;
import com.bririnix.gamesdk.component.base.utils.ResourcesUtil;
import com.bririnix.gamesdk.component.ui.GameFragmentContainerUtils;

public class SplashTipFragment extends BaseFragment {
    public static final String FRAGMENT_TAG = "com_bririnix_gamesdk_project_gallano_splash";
    /**
     * Static, like imgBitMap, so the fragment, which is created with no arguments, can reach the
     * listener and the image; each show overwrites both.
     */
    private static CallBackListener splashCallBackListener;

    private static Bitmap imgBitMap;

    private Handler handler;

    public static void show(Activity activity, CallBackListener callBackListener) {
        ApplicationInfo appInfo = activity.getApplicationInfo();
        // getIdentifier searches the app's own package, so the image has to ship in the game as
        // drawable/splash_tips.
        int splashTipsId = activity.getResources().getIdentifier("splash_tips", "drawable",
                appInfo.packageName);
        if (splashTipsId != 0) {   //0 means not found
            //读取二次闪屏图片资源
            imgBitMap = BitmapFactory.decodeResource(activity.getResources(), splashTipsId);
            SplashTipFragment fragment = new SplashTipFragment();
            splashCallBackListener = callBackListener;
            GameFragmentContainerUtils.addFragmentContainerToGameActivity(activity);
            GameFragmentContainerUtils.addFragmentToContainerLayout(activity, fragment, FRAGMENT_TAG);
        } else {
            //没有二次闪屏
            callBackListener.onFailure(0, "没有二次闪屏");
        }

    }

    @Override
    protected String getLayoutName() {
        return "com_bririnix_gamesdk_project_gallano_splash";
    }

    @Override
    protected void initViews(View view) {
        ImageView showSplashView = view.findViewById(ResourcesUtil.findViewIdWithName(getActivity(), "splashView"));
        showSplashView.setImageBitmap(imgBitMap);
        // Fires once after 2000 ms on the thread that runs initViews, removes the splash, and then
        // reports success. A splash destroyed before then reports nothing.
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onSplashFinished();
            }
        }, 2000);
    }

    private void onSplashFinished() {
        // Removes the container before onSuccess, so the game continues with the splash already
        // gone.
        GameFragmentContainerUtils.removeFragmentContainerFromGameActivity(getActivity(), FRAGMENT_TAG);
        splashCallBackListener.onSuccess(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // A null token clears every pending callback and message on this handler, including
            // the delayed finish.
            handler.removeCallbacksAndMessages(null);
        }
    }
}
