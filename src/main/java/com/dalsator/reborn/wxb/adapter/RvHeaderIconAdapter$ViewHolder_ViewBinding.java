/*
 * Binds a header-icon row holder's three views from its inflated item view and later clears them.
 * Each lookup fails at construction if its id is missing from the layout or has another view type.
 */
package com.dalsator.reborn.wxb.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalsator.reborn.wxb.R;

public class RvHeaderIconAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the bound holder until unbind; null afterwards marks the binding as already cleared.
   */
  private RvHeaderIconAdapter.ViewHolder target;

  @UiThread
  public RvHeaderIconAdapter$ViewHolder_ViewBinding(RvHeaderIconAdapter.ViewHolder target, View source) {
    this.target = target;

    target.imgIcon = Utils.findRequiredViewAsType(source, R.id.img_icon, "field 'imgIcon'", ImageView.class);
    target.tvIcon = Utils.findRequiredViewAsType(source, R.id.tv_icon, "field 'tvIcon'", TextView.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RvHeaderIconAdapter.ViewHolder target = this.target;
    // A second unbind throws here rather than nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgIcon = null;
    target.tvIcon = null;
    target.rv = null;
  }
}
