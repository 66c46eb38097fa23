/*
 * Binds WelcomeActivity's welcome image and test button by id and expected type, and wires the
 * button's clicks to onbClick. unbind clears both fields and the listener, and it throws if called
 * a second time.
 */
package com.dalsator.reborn.wxb.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalsator.reborn.wxb.R;

public class WelcomeActivity_ViewBinding implements Unbinder {
  private WelcomeActivity target;

  private View viewTestbutton;

  @UiThread
  public WelcomeActivity_ViewBinding(WelcomeActivity target) {
    // Searches the window's decor view, which covers the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WelcomeActivity_ViewBinding(final WelcomeActivity target, View source) {
    this.target = target;

    View view;
    target.imgWelcome = Utils.findRequiredViewAsType(source, R.id.img_welcome, "field 'imgWelcome'", ImageView.class);
    // The button is looked up once and stored in viewTestbutton so unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.testbutton, "field 'testbutton' and method 'onbClick'");
    target.testbutton = Utils.castView(view, R.id.testbutton, "field 'testbutton'", Button.class);
    viewTestbutton = view;
    // The debouncing listener filters rapid repeat taps, so a double tap on testbutton only calls
    // onbClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onbClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WelcomeActivity target = this.target;
    // A repeated unbind throws, because target was nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgWelcome = null;
    target.testbutton = null;

    viewTestbutton.setOnClickListener(null);
    viewTestbutton = null;
  }
}
