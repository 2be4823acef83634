// Stand-in for AndroidPdfViewer (com.github.barteksc, served by no registry here): page change.
package com.github.barteksc.pdfviewer.listener;

public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
