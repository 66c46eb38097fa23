/*
 * Connects MainActivity's seven public view fields to views in its window and routes title clicks
 * to MainActivity.onClick(View), in the form ButterKnife's binders take. unbind nulls the fields
 * and removes the title listener. Each lookup throws, naming the field, if the layout lacks the id
 * or the view has another type. img_welcome is not bound here; MainActivity looks it up itself.
 */
package com.dalsator.reborn.wxb.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalsator.reborn.wxb.R;
import com.dalsator.reborn.wxb.widget.AllShowingRecylerView;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View viewTvTitle;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Searching the decor view requires setContentView first; MainActivity calls bind only after
    // setting its layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_title, "field 'tvTitle' and method 'onClick'");
    target.tvTitle = Utils.castView(view, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // Kept so unbind can detach the listener after tvTitle is cleared.
    viewTvTitle = view;
    // The debounced listener calls onClick with a View argument, which selects MainActivity's View
    // overload rather than the one taking two strings.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.layoutHeader = Utils.findRequiredViewAsType(source, R.id.layout_header, "field 'layoutHeader'", RelativeLayout.class);
    target.mainWebview = Utils.findRequiredViewAsType(source, R.id.main_webview, "field 'mainWebview'", WebView.class);
    target.rvLeft = Utils.findRequiredViewAsType(source, R.id.rv_left, "field 'rvLeft'", AllShowingRecylerView.class);
    target.rvRight = Utils.findRequiredViewAsType(source, R.id.rv_right, "field 'rvRight'", AllShowingRecylerView.class);
    target.ll = Utils.findRequiredViewAsType(source, R.id.ll, "field 'll'", LinearLayout.class);
    target.rlWelcome = Utils.findRequiredViewAsType(source, R.id.rl_welcome, "field 'rlWelcome'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // The target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.layoutHeader = null;
    target.mainWebview = null;
    target.rvLeft = null;
    target.rvRight = null;
    target.ll = null;
    target.rlWelcome = null;

    // Removing the listener keeps the title view from holding the activity through the anonymous
    // class.
    viewTvTitle.setOnClickListener(null);
    viewTvTitle = null;
  }
}
