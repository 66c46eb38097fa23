/*
 * Wires ChooseUrlActivity's views and click handler in the form ButterKnife's binders take. The
 * constructor looks up each required view in the source tree, assigns it to the activity's public
 * fields and installs debouncing click listeners that forward to onClick; unbind undoes all of it.
 * A lookup throws, naming the field, if the layout lacks the id or the view has another type.
 */
package com.dalsator.reborn.wxb.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalsator.reborn.wxb.R;

public class ChooseUrlActivity_ViewBinding implements Unbinder {
  private ChooseUrlActivity target;

  private View viewBtnClear;

  private View viewBtnFinish;

  @UiThread
  public ChooseUrlActivity_ViewBinding(ChooseUrlActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseUrlActivity_ViewBinding(final ChooseUrlActivity target, View source) {
    this.target = target;

    View view;
    target.editUrl = Utils.findRequiredViewAsType(source, R.id.edit_url, "field 'editUrl'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_clear, "field 'btnClear' and method 'onClick'");
    target.btnClear = Utils.castView(view, R.id.btn_clear, "field 'btnClear'", Button.class);
    // The view is kept so unbind can still detach its listener after the target's fields are
    // cleared.
    viewBtnClear = view;
    // DebouncingOnClickListener drops clicks that arrive before the previous one has been handled
    // on the main thread, so a fast double tap on Finish does not save and start MainActivity
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_finish, "field 'btnFinish' and method 'onClick'");
    target.btnFinish = Utils.castView(view, R.id.btn_finish, "field 'btnFinish'", Button.class);
    viewBtnFinish = view;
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
    ChooseUrlActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editUrl = null;
    target.btnClear = null;
    target.btnFinish = null;

    // Removing the listeners keeps the views from holding the activity through the anonymous
    // classes.
    viewBtnClear.setOnClickListener(null);
    viewBtnClear = null;
    viewBtnFinish.setOnClickListener(null);
    viewBtnFinish = null;
  }
}
