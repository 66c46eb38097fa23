/*
 * Keeps one shared instance that follows one view at a time. addListener installs a global layout
 * listener that measures how much of the root view lies below the visible window frame, and
 * removeListener takes it off again. Calls must be paired: a second addListener replaces the
 * stored view and listener, and the first listener stays attached.
 */
package com.dalsator.reborn.wxb.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches a view's layout and reports the soft keyboard's height and visibility when they change.
 */
public class KeyBoardUtils {
    public interface KeyboardChange {
        void keyboardHeightChange(int height);

        void keyboardVisibilityChange(boolean isVisible);
    }

    private static KeyBoardUtils instance;
    private View view;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    public static KeyBoardUtils getIntsance() {
        if (instance == null) {
            instance = new KeyBoardUtils();
        }
        return instance;
    }

    public void addListener(Activity activity, final View view, final KeyboardChange keyboardChange) {
        this.view = view;
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            // These start at 0 and false, so a closed keyboard reports nothing on the first layout
            // and an open one reports both changes.
            private int lastHeight;
            private boolean lastVisible;

            @Override
            public void onGlobalLayout() {
                Rect frame = new Rect();
                view.getWindowVisibleDisplayFrame(frame);
                int rootHeight = view.getRootView().getHeight();
                // For example, with a 2000 px root and a frame bottom of 1200, height is 800,
                // which is over 500, so the keyboard counts as visible.
                int height = Math.max(0, rootHeight - frame.bottom);
                // A covered part larger than a quarter of the window is the keyboard, smaller is a bar.
                boolean visible = height > rootHeight / 4;
                if (!visible) {
                    height = 0;
                }
                if (height != lastHeight) {
                    lastHeight = height;
                    keyboardChange.keyboardHeightChange(height);
                }
                if (visible != lastVisible) {
                    lastVisible = visible;
                    keyboardChange.keyboardVisibilityChange(visible);
                }
            }
        };
        view.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public void removeListener() {
        if (view != null) {
            view.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            view = null;
        }
    }
}
