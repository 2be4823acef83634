/*
 * Shows the QR code image for one business. createview registers the activity with ActivityStack,
 * sets the back button and the title, starts the download and shows the business name. downPhoto
 * fetches the PNG into a fixed file in external storage and draws it with Glide, and clicking the
 * shuaxin view repeats the download. The fields are filled from outside before createview runs.
 */
package cn.gov.zenvimex.portal.activity.work;

import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.base.BaseActivity;
import cn.gov.zenvimex.portal.net.OkHttpClientManager;
import cn.gov.zenvimex.portal.net.ResultCallback;
import cn.gov.zenvimex.portal.util.ActivityStack;
import cn.gov.zenvimex.portal.util.DialogHelper;
import cn.gov.zenvimex.portal.util.SHA1;
import cn.gov.zenvimex.portal.view.WaitDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.Map;

/**
 * 扫码打印
 */
public class ScanPrintActivity extends BaseActivity {
    ImageView imageView;
    String businessName;
    String business_id;
    TextView name;

    void createview() {
        setLeft(0, R.drawable.back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button closes every activity that ActivityStack holds, including this
                // one once it is added below.
                ActivityStack.getInstance().finishActivities();
            }
        });
        ActivityStack.getInstance().addActivityList(this);
        setTitleText("扫码打印");
        downPhoto();

        name.setText(businessName);

    }

    void clickAction(View view) {
        if (view.getId() == R.id.shuaxin) {
            downPhoto();
        }

    }
    public void downPhoto() {
        final WaitDialog waitDialog = DialogHelper.getWaidDialog(this, "");
        waitDialog.show();
        Map<String, String> map = new HashMap<>();
        String sign = SHA1.signRequestParameters(map);
        map.put("sign", sign);
        // Falls back to an empty string when no token is stored; the request is still sent.
        map.put("access_token", preferences.getString("access_token", ""));
        String qrcode_url="https://api.example:19008/yzwH5/home/api/businesses/"+business_id+"/qr_code.png"+"?"+"access_token="+map.get("access_token");
        String path=Environment.getExternalStorageDirectory()+"";
        // Each download writes the same file name in the same folder, so a refresh replaces the
        // previous image.
        OkHttpClientManager.downloadAsyn(
                qrcode_url,
                path+"/JSGS/",
                "qr_code.png",
                new ResultCallback<String>()
                {
                    @Override
                    public void onError(Request request, Exception e)
                    {
                        tip(getString(R.string.down_file_error));
                        // The dialog is dismissed on both outcomes, so it does not stay on screen.
                        waitDialog.dismiss();
                    }

                    @Override
                    public void onResponse(String filePath) {
                        waitDialog.dismiss();
                        // A null path leaves the image that was shown before.
                        if(filePath!=null) {
                            // Both caches are skipped because the file path never changes between
                            // downloads, so a cached copy would show the earlier image.
                            Glide.with(ScanPrintActivity.this)
                                    .load(filePath)
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .skipMemoryCache(true)
                                    .centerCrop()
                                    .into(imageView);
                        }
                    }



                }
        );
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Also finishes the other activities held by the stack.
        ActivityStack.getInstance().finishActivities();
    }

}
