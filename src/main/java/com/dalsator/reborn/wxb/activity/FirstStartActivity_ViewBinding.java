/*
 * Binds FirstStartActivity's pager from its view tree and clears it on unbind, in the form
 * ButterKnife's binders take. It works only after setContentView, which FirstStartActivity calls
 * just on the guide path, before ButterKnife.bind.
 */
package com.dalsator.reborn.wxb.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalsator.reborn.wxb.R;

public class FirstStartActivity_ViewBinding implements Unbinder {
  private FirstStartActivity target;

  @UiThread
  public FirstStartActivity_ViewBinding(FirstStartActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FirstStartActivity_ViewBinding(FirstStartActivity target, View source) {
    this.target = target;

    target.vpStartpage = Utils.findRequiredViewAsType(source, R.id.vp_startpage, "field 'vpStartpage'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FirstStartActivity target = this.target;
    // The target reference is cleared on the first call, so unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpStartpage = null;
  }
}
