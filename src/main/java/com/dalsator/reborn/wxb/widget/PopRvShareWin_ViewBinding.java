/*
 * Binds PopRvShareWin's cancel button and share list from a source view into the target's fields,
 * and clears them again on unbind. The constructor must run once before unbind.
 */
package com.dalsator.reborn.wxb.widget;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalsator.reborn.wxb.R;

/**
 * Bindings for PopRvShareWin: the cancel button and the share list of its content view.
 */
public class PopRvShareWin_ViewBinding implements Unbinder {
  private PopRvShareWin target;

  @UiThread
  public PopRvShareWin_ViewBinding(PopRvShareWin target, View source) {
    this.target = target;

    // findRequiredViewAsType fails at bind time if the id is missing or has another type. The
    // quoted field name appears in that error.
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btnCancel'", AppCompatButton.class);
    target.rvShare = Utils.findRequiredViewAsType(source, R.id.rv_share, "field 'rvShare'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PopRvShareWin target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnCancel = null;
    target.rvShare = null;
  }
}
