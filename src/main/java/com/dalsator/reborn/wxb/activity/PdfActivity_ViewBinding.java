/*
 * Assigns PdfActivity's four bound views by id and expected type, and routes clicks on the close
 * icon to the activity's onClick(View). unbind nulls those fields and removes the listener, and it
 * throws if called a second time.
 */
package com.dalsator.reborn.wxb.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.barteksc.pdfviewer.PDFView;
import com.dalsator.reborn.wxb.R;

public class PdfActivity_ViewBinding implements Unbinder {
  private PdfActivity target;

  private View viewClose;

  @UiThread
  public PdfActivity_ViewBinding(PdfActivity target) {
    // Looks views up under the window's decor view, which covers the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PdfActivity_ViewBinding(final PdfActivity target, View source) {
    this.target = target;

    View view;
    target.pdfView = Utils.findRequiredViewAsType(source, R.id.pdfView, "field 'pdfView'", PDFView.class);
    // The close icon is kept in viewClose so unbind can later detach its click listener.
    view = Utils.findRequiredView(source, R.id.close, "field 'close' and method 'onClick'");
    target.close = Utils.castView(view, R.id.close, "field 'close'", ImageView.class);
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Both page labels are required. A layout without tv_page or tv_page_num throws during
    // binding.
    target.tvPage = Utils.findRequiredViewAsType(source, R.id.tv_page, "field 'tvPage'", TextView.class);
    target.tvPageNum = Utils.findRequiredViewAsType(source, R.id.tv_page_num, "field 'tvPageNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PdfActivity target = this.target;
    // A second unbind fails here, because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pdfView = null;
    target.close = null;
    target.tvPage = null;
    target.tvPageNum = null;

    viewClose.setOnClickListener(null);
    viewClose = null;
  }
}
