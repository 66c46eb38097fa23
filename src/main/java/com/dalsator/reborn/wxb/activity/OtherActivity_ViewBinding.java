/*
 * Performs the view lookups behind ButterKnife.bind(this) for OtherActivity. Each annotated field
 * is assigned from the layout by id and expected type, and clicks on the share icon are forwarded
 * to the activity's onClick(View). unbind reverses this by nulling the fields and detaching the
 * listener, and it can succeed only once per binding.
 */
package com.dalsator.reborn.wxb.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalsator.reborn.wxb.R;
import com.dalsator.reborn.wxb.widget.AllShowingRecylerView;

public class OtherActivity_ViewBinding implements Unbinder {
  private OtherActivity target;

  private View viewImgShareicon;

  @UiThread
  public OtherActivity_ViewBinding(OtherActivity target) {
    // The one-argument form searches the window's decor view, which covers the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OtherActivity_ViewBinding(final OtherActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, so a layout
    // change that drops one of these ids fails at bind time rather than later.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.layoutHeader = Utils.findRequiredViewAsType(source, R.id.layout_header, "field 'layoutHeader'", RelativeLayout.class);
    target.otherWebview = Utils.findRequiredViewAsType(source, R.id.other_webview, "field 'otherWebview'", WebView.class);
    target.rvLeft = Utils.findRequiredViewAsType(source, R.id.rv_left, "field 'rvLeft'", AllShowingRecylerView.class);
    target.rvRight = Utils.findRequiredViewAsType(source, R.id.rv_right, "field 'rvRight'", AllShowingRecylerView.class);
    target.ll = Utils.findRequiredViewAsType(source, R.id.ll, "field 'll'", LinearLayout.class);
    // The share icon is looked up once, then cast for the field and kept in viewImgShareicon so
    // unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.img_shareicon, "field 'imgShareicon' and method 'onClick'");
    target.imgShareicon = Utils.castView(view, R.id.img_shareicon, "field 'imgShareicon'", ImageView.class);
    viewImgShareicon = view;
    // DebouncingOnClickListener filters rapid repeat taps, so a double tap opens only one share
    // dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OtherActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.layoutHeader = null;
    target.otherWebview = null;
    target.rvLeft = null;
    target.rvRight = null;
    target.ll = null;
    target.imgShareicon = null;

    viewImgShareicon.setOnClickListener(null);
    viewImgShareicon = null;
  }
}
