/*
 * Lets the user type a URL, clear it, or save it under the "mainurl" preference and go on to
 * MainActivity, which reads that key when it loads its web view. ButterKnife binds the three views
 * and both button clicks in onCreate, so the view fields stay null until setContentView and bind
 * have run.
 */
package com.dalsator.reborn.wxb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalsator.reborn.wxb.R;
import com.dalsator.reborn.wxb.base.BaseActivity;
import com.dalsator.reborn.wxb.utils.Spf;

public class ChooseUrlActivity extends BaseActivity {


    @BindView(R.id.edit_url)
    public EditText editUrl;
    @BindView(R.id.btn_clear)
    public Button btnClear;
    @BindView(R.id.btn_finish)
    public Button btnFinish;

    /**
     * Finishing right after starting removes this screen from the back stack, so Back in
     * MainActivity does not return here.
     */
    private void gotoMainActivity() {
        Intent i = new Intent(this, MainActivity.class);
        startActivity(i);
        finish();
    }

    /**
     * Makes the field focusable by keyboard and by touch so it can take input.
     */
    private void initEditUrl() {
        editUrl.setFocusable(true);
        editUrl.setFocusableInTouchMode(true);
    }

    @OnClick({R.id.btn_clear, R.id.btn_finish})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_clear:
                editUrl.setText("");
                break;
            case R.id.btn_finish:
                // Whatever the field holds is stored, even an empty string; MainActivity falls
                // back to its default URL when "mainurl" is empty.
                String s = editUrl.getText().toString();
                Spf.put("mainurl", s);
                gotoMainActivity();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chooseurl);
        ButterKnife.bind(this);
        initEditUrl();
    }
}
