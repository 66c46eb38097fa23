/*
 * Displays a PDF named by an OpenPdfEntity from the intent extra "openPdf". The title goes into
 * tvPage, and the URL is fetched with a GET on a background thread. On HTTP 200 the response
 * stream is handed to PDFView on the UI thread through uiHandler. Page changes update tvPageNum,
 * and the close icon finishes the activity. A malformed URL, a non-200 status or an IOException
 * ends the thread with nothing loaded.
 */
package com.dalsator.reborn.wxb.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import c.c_2;
import c.g_2;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.dalsator.reborn.wxb.R;
import com.dalsator.reborn.wxb.base.BaseActivity;
import com.dalsator.reborn.wxb.entity.params.OpenPdfEntity;
import com.dalsator.reborn.wxb.utils.MLog;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class PdfActivity extends BaseActivity {
    private OpenPdfEntity pdfEntity;
    private String pdfUrl;
    /**
     * Created in loadPdfAsync on the UI thread, so runnables posted from the download thread run
     * on the UI thread.
     */
    private Handler uiHandler;
    @BindView(R.id.pdfView)
    public PDFView pdfView;
    @BindView(R.id.close)
    public ImageView close;

    @BindView(R.id.tv_page)
    public TextView tvPage;

    @BindView(R.id.tv_page_num)
    public TextView tvPageNum;

    @OnClick(R.id.close)
    public void onClick(View view){
        switch (view.getId()){
            case R.id.close:
                finish();
                break;

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf);
        ButterKnife.bind(this);
        // Must run before loadPdfAsync, because the download thread reads pdfUrl.
        readPdfIntent();
        loadPdfAsync();
    }

    private void readPdfIntent() {
        // Precondition: the starting intent carries an OpenPdfEntity under "openPdf".
        pdfEntity = (OpenPdfEntity) getIntent().getSerializableExtra("openPdf");
        MLog.debug("uuuuuuuuuu----" + pdfEntity.getUrl());
        pdfUrl = pdfEntity.getUrl();
        if (null != pdfEntity.getTitle()) {
            tvPage.setText(pdfEntity.getTitle());
        }
    }

    private void loadPdfAsync() {
        uiHandler = new Handler();
        new Thread(new Runnable() {
            @Override
            public void run() {
                URL url = null;
                try {
                    // A malformed URL ends the thread here, so no connection is opened.
                    url = new URL(pdfUrl);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    return;
                }
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestMethod("GET");
                    connection.setDoInput(true);
                    // Connecting and each read may each take up to 10 seconds before an
                    // IOException ends the attempt.
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    connection.connect();
                    // Only status 200 proceeds. Any other code, even another 2xx, counts as
                    // failure.
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        // The connection is not disconnected on this path because PDFView still
                        // has to read this stream on the UI thread.
                        InputStream inputStream = connection.getInputStream();

                        uiHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                pdfView.fromStream(inputStream).onPageChange(new OnPageChangeListener() {
                                    @Override
                                    public void onPageChanged(int page, int pageCount) {
                                        // page is zero-based, so the first page of a 12-page file
                                        // shows "页数1/12".
                                        tvPageNum.setText("页数" + (page + 1) + "/" + pageCount);
                                    }
                                }).t(new g_2() {
                                    @Override
                                    public void a(int page, float positionOffset, float positionOffsetPixel) {
                                        pdfView.D();
                                    }
                                }).z(false).p(new c_2() {
                                    @Override
                                    public void a(int page) {

                                    }
                                }).j(true).f(0).load();
                            }
                        });

                    } else {
                        // On a non-200 status the connection is closed and the view stays empty.
                        connection.disconnect();
                    }
                } catch (IOException e) {
                    // IOException covers both connect and read failures. connection is null only
                    // if openConnection itself threw.
                    e.printStackTrace();
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }
}
