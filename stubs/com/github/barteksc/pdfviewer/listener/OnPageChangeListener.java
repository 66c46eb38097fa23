// Stand-in for the AndroidPdfViewer library (barteksc): page-change listener.
package com.github.barteksc.pdfviewer.listener;

public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
