/*
 * Shows a local PDF whose path arrives in the pdfUrl intent extra: onCreate sets the layout, then
 * createview finds the PDFView and loads the file from page 0 with annotation rendering enabled.
 * The page-change and load-complete listeners have empty bodies, so nothing reacts to paging or to
 * loading finishing.
 */
package cn.gov.zenvimex.portal.activity;

import android.os.Bundle;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.base.BaseActivity;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;

import java.io.File;

public class ShowPdfActivity extends BaseActivity {
    private PDFView pdfView;
    private String pdfUrl;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_pdf);
        createview();
    }
    public void createview(){
        // Used as a file-system path: it is wrapped in a File and read locally, not fetched over
        // the network.
        pdfUrl = getIntent().getStringExtra("pdfUrl");
        pdfView = (PDFView) this.findViewById(R.id.pdfView);
        pdfView.fromFile(new File(pdfUrl))
                .defaultPage(0)
                .onPageChange(new OnPageChangeListener() {
                    @Override
                    public void onPageChanged(int page, int pageCount) {

                    }
                })
                .enableAnnotationRendering(true)
                .onLoad(new OnLoadCompleteListener() {
                    @Override
                    public void loadComplete(int nbPages) {

                    }
                })
                .load();
    }
}
