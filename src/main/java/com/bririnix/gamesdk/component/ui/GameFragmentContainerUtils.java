/*
 * Hosts SDK fragments in a full-screen container layout overlaid on the game's Activity. Adding
 * the container inflates it once and pushes an empty root fragment onto the back stack under
 * FRAGMENT_STACK_ROOT_NAME. Later fragments stack above that root, and removal pops back to it
 * inclusively and detaches the view. The Activity must forward its lifecycle calls here to keep
 * the static isShow flag current. A removal requested while not visible is recorded in
 * isNeedAgainRemoveFragment and carried out on the next onResume. This state is static and shared
 * by every Activity that uses the class.
 */
package com.bririnix.gamesdk.component.ui;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bririnix.gamesdk.component.base.fragment.BaseFragment;
import com.bririnix.gamesdk.component.base.utils.LogUtil;
import com.bririnix.gamesdk.component.base.utils.ResourcesUtil;

public class GameFragmentContainerUtils {
    private static final String TAG = "GameFragmentContainerUtils";
    private static final String FRAGMENT_STACK_ROOT_NAME = "fragment_stack_root_name";

    /**
     * True after onStart, onRestart or onResume, and false after onPause, onStop or
     * onSaveInstanceState.
     */
    private static boolean isShow;//判断当前页面是否可见
    /**
     * Set when a removal could not run; onResume clears it and retries.
     */
    private static boolean isNeedAgainRemoveFragment;


    /**
     * Returns early when the container view already exists, so repeated calls add neither a second
     * layout nor a second root entry.
     */
    public static void addFragmentContainerToGameActivity(Activity activity) {
        FrameLayout frameLayout = activity.findViewById(getContainerId(activity));
        if (frameLayout != null) {
            return;
        }
        int layoutID = ResourcesUtil.findLayoutIdWithName(activity, "com_bririnix_gamesdk_component_game_fragment_container_layout");
        activity.addContentView(LayoutInflater.from(activity).inflate(layoutID, null), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        LogUtil.debug_d(TAG, "addFragmentContainerToGameActivity: addContentView");
        // The root is a plain Fragment with no view. Its back-stack entry is the target of the
        // inclusive pop in removeFragmentContainerFromGameActivity, which takes out it and every
        // back-stacked fragment above it.
        addFragmentToContainerLayout(activity, new Fragment(), FRAGMENT_STACK_ROOT_NAME);
    }

    /**
     * If a fragment with this tag already exists, it is only shown and child is discarded.
     * isAddBackStack matters only for new fragments, and one added without the back stack is not
     * removed by a back-stack pop, only by an explicit remove.
     */
    public static void addFragmentToContainerLayout(Activity activity, Fragment child, String tag, Boolean isAddBackStack) {
        FragmentManager fm = activity.getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        Fragment fragment = fm.findFragmentByTag(tag);
        if (fragment != null) {
            transaction.show(fragment);
        } else {
            transaction.add(getContainerId(activity), child, tag);
            if (isAddBackStack) {
                transaction.addToBackStack(tag);
            }
        }
        // commitAllowingStateLoss does not throw when called after the Activity saved its state,
        // at the cost of the transaction not being restored with that state.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Same as the four-argument version but always puts a newly added fragment on the back stack.
     */
    public static void addFragmentToContainerLayout(Activity activity, Fragment child, String tag) {
        FragmentManager fm = activity.getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        Fragment fragment = fm.findFragmentByTag(tag);
        if (fragment != null) {
            transaction.show(fragment);
        } else {
            transaction.add(getContainerId(activity), child, tag);
            transaction.addToBackStack(tag);
        }
        transaction.commitAllowingStateLoss();
    }

    private static int getContainerId(Activity activity) {
        return ResourcesUtil.findViewIdWithName(activity, "com_bririnix_gamesdk_game_activity_fragment_container");
    }

    public static boolean onFragmentBackPressed(Activity activity) {
        // findFragmentById returns the most recently added fragment in the container, which is the
        // one on top.
        Fragment fragment = activity.getFragmentManager().findFragmentById(getContainerId(activity));
        if (fragment != null) {
            LogUtil.debug_d(TAG, "current top fragment is " + fragment.getClass().getSimpleName());
            if (fragment instanceof BaseFragment) {
                return ((BaseFragment) fragment).onBackPressed();
            }
        }
        // false for the plain root fragment, a non-BaseFragment or an empty container, leaving the
        // back press to the caller.
        return false;
    }

    public static void onPause(Activity activity) {
        isShow = false;
    }

    public static void onRestart(Activity activity) {
        isShow = true;
    }

    /**
     * Runs any removal that was deferred while the Activity was not shown.
     */
    public static void onResume(Activity activity) {
        isShow = true;
        if (isNeedAgainRemoveFragment) {
            isNeedAgainRemoveFragment = false;
            removeFragmentContainerFromGameActivity(activity);
        }
    }

    /**
     * Counting a saved state as hidden defers removal instead of popping the back stack after
     * state is saved.
     */
    public static void onSaveInstanceState(Activity activity) {
        isShow = false;
    }

    public static void onStart(Activity activity) {
        isShow = true;
    }

    public static void onStop(Activity activity) {
        isShow = false;
    }

    public static void removeFragmentContainerFromGameActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        FrameLayout frameLayout = activity.findViewById(getContainerId(activity));
        // If either check fails, including when no container exists, the removal is deferred to
        // the next onResume.
        if (frameLayout != null & isShow) {
            isNeedAgainRemoveFragment = false;
            FragmentManager fm = activity.getFragmentManager();
            fm.popBackStack(FRAGMENT_STACK_ROOT_NAME, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            ViewGroup parent = (ViewGroup) frameLayout.getParent();
            LogUtil.debug_d(TAG, "removeFragmentContainerFromGameActivity: removeView");
            if (parent != null) {
                parent.removeView(frameLayout);
            }
        } else {
            isNeedAgainRemoveFragment = true;
        }
    }

    /**
     * Removes only the fragment with this tag, with no visibility check; the container view and
     * the back stack stay as they are.
     */
    public static void removeFragmentContainerFromGameActivity(Activity activity, String tag) {
        if (activity == null) {
            return;
        }
        FrameLayout frameLayout = activity.findViewById(getContainerId(activity));
        if (frameLayout != null) {
            FragmentManager fm = activity.getFragmentManager();
            Fragment fragment = fm.findFragmentByTag(tag);
            if (fragment != null) {
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.remove(fragment).commitAllowingStateLoss();
            }
        }
    }
}
