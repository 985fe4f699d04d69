/*
 * Keeps an activity's content view as tall as the part of the window still visible, so the view
 * shrinks when the soft keyboard covers the screen. assistActivity hooks an instance onto the
 * first child of android.R.id.content, and its global-layout listener keeps the instance alive. On
 * each layout pass the visible-frame height is compared with the last one seen. Only when it
 * changes is the child's layout height rewritten and a new layout requested. The content frame
 * must already have a child when this is called.
 */
package com.bririnix.gamesdk.component.base.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class AndroidBug5497Workaround {

   public static void assistActivity(Activity activity) {
      new AndroidBug5497Workaround(activity);
   }

   private View mChildOfContent;
   private int  usableHeightPrevious;
   private FrameLayout.LayoutParams frameLayoutParams;

   private AndroidBug5497Workaround(Activity activity) {
      final FrameLayout content = activity.findViewById(
            android.R.id.content);
      mChildOfContent = content.getChildAt(0);
      mChildOfContent.getViewTreeObserver()
            .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

               @Override
               public void onGlobalLayout() {
                  possiblyResizeChildOfContent();
               }
            });
      // The cast holds because the child's parent is the content FrameLayout.
      frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent
            .getLayoutParams();
   }

   private void possiblyResizeChildOfContent() {
      int usableHeightNow = computeUsableHeight();
      // usableHeightPrevious starts at 0, so the first layout pass always applies a height.
      if (usableHeightNow != usableHeightPrevious) {
         int usableHeightSansKeyboard = mChildOfContent.getRootView()
               .getHeight();
         int heightDifference = usableHeightSansKeyboard - usableHeightNow;
         // keyboard probably just became visible
         if (heightDifference > (usableHeightSansKeyboard / 4)) {
            frameLayoutParams.height = usableHeightSansKeyboard
                  - heightDifference;
         } else {
            frameLayoutParams.height = usableHeightSansKeyboard;
         }
         mChildOfContent.requestLayout();
         usableHeightPrevious = usableHeightNow;
      }
   }

   private int computeUsableHeight() {
      Rect r = new Rect();
      mChildOfContent.getWindowVisibleDisplayFrame(r);
      return (r.bottom - r.top);
   }
}
