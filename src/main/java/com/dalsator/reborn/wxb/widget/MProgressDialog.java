/*
 * ProgressDialog that swaps in the app's dialog_progress layout and cannot be cancelled by the
 * back key or an outside touch. show and dismiss simply defer to the base class.
 */
package com.dalsator.reborn.wxb.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.animation.RotateAnimation;
import android.widget.ProgressBar;

import com.dalsator.reborn.wxb.R;

public class MProgressDialog extends ProgressDialog {
    private ProgressBar progressBar;
    private RotateAnimation refreshingAnimation;
    private Context mContext;
    public MProgressDialog(Context context) {
        super(context);
        this.mContext=context;
    }

    public MProgressDialog(Context context, int theme) {
        super(context, theme);
        this.mContext=context;
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With cancelling disabled, the dialog closes only when code calls dismiss().
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_progress);
        progressBar = findViewById(R.id.pb_load);
    }
}
