/*
 * A serializable, getter-only params bean holding the PDF's url and title, so it can ride in an
 * Intent extra.
 */
package com.dalsator.reborn.wxb.entity.params;

import java.io.Serializable;

/**
 * The openPdf command's params, handed to PdfActivity.
 */
public class OpenPdfEntity implements Serializable {
    private String url;
    private String title;

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }
}
