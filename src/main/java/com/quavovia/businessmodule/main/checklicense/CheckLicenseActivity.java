/*
 * Displays the business license image kept on the device. In onCreate, if FileHelper finds
 * licence.png, it decodes the file with readPDF and puts the bitmap into the pdf_zz ImageView. The
 * handler has no cases.
 */
package com.quavovia.businessmodule.main.checklicense;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavovia.businessmodule.R;
import com.quavovia.businessmodule.base.BaseTitleActivity;
import com.quavovia.businessmodule.utils.FileHelper;

/**
 * @description: ph执照查询activity
 **/
public class CheckLicenseActivity extends BaseTitleActivity {

    private ImageView imageView;
    private TextView content;
    private String companyName = "";
    private String orgCode = "";
    private String checkLic = "";

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ph_avtivity_checklicense);

        setRightBtnGone();
        setTitleText("执照查看", true);
        setLeftBtnDisplay(R.drawable.ph_selector_back);
        setLeftText("返回");
        FileHelper fileHelper = new FileHelper(this);
        // When the file is missing, the ImageView is never bound and the layout shows whatever it
        // defines by default.
        if (fileHelper.existsFile("licence.png")) {//电子工商局营业执照
            Bitmap licenseBit = fileHelper.readPDF("licence.png");
            imageView = (ImageView)findViewById(R.id.pdf_zz);
            imageView.setImageBitmap(licenseBit);
        }
    }

	@Override
	protected void onLeftClick() {
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
