/*
 * Shows the signed-in user's ID card front and back images and offers a menu to start changing
 * them. afterCreateView runs once the subclass has bound the views. It sets the title bar and the
 * right-button popup, and when preferences mark the user as certified it starts two downPhoto
 * calls. Each download signs its request, saves the file under the app files directory, and on
 * success loads the file into the matching ImageView. It also records the path in imageUrls and in
 * the "JSGS" preferences. clickAction passes imageUrls to ImagePagerActivity_ with the tapped side
 * as the start page.
 */
package cn.gov.zenvimex.portal.activity.card;

import android.content.SharedPreferences;
import android.os.Bundle;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.base.BaseActivity;
import cn.gov.zenvimex.portal.net.OkHttpClientManager;
import cn.gov.zenvimex.portal.net.ResultCallback;
import cn.gov.zenvimex.portal.pickerview.PopOneHelper;
import cn.gov.zenvimex.portal.util.ActivityStack;
import cn.gov.zenvimex.portal.util.SHA1;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的名片
 * */
public class MyCardActivity extends BaseActivity {
    /**
     * Assigned by MyCardActivity_.onViewChanged before afterCreateView runs, so these are set by
     * the time the downloads start.
     */
    RelativeLayout layout_right;
    ImageView front_id,back_id;

    PopOneHelper popOneHelper;
    /**
     * Reused on every right-button click and cleared first, so repeated clicks do not stack
     * duplicate entries.
     */
    private List<String> listItem = new ArrayList<>();
    /**
     * Index 0 holds the front image path and index 1 the back. An entry stays null until its
     * download succeeds.
     */
    private String[] imageUrls = new String[2];
    /**
     * Created in afterCreateView before any downPhoto call, so the download callbacks always find
     * it set.
     */
    private SharedPreferences.Editor editor;

    void afterCreateView() {
        setTitleText(getString(R.string.my_card));
        setLeft(0, R.drawable.back);
        popOneHelper = new PopOneHelper(this,getWindow());
        ActivityStack.getInstance().addActivityList(this);
        editor = context.getSharedPreferences("JSGS", MODE_PRIVATE).edit();
        // Each click rebuilds the one-item list and re-attaches the OK listener before showing the
        // popup anchored on layout_right.
        setRight(R.string.update,0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listItem.clear();
                listItem.add("身份证");
                popOneHelper.setListItem(listItem);
                popOneHelper.setOnClickOkListener(new PopOneHelper.OnClickOkListener() {
                    @Override
                    public void onClickOk(String s) {
                        if (s.equals("身份证")) {
                            Bundle bundle = new Bundle();
                            bundle.putString("behavior_type", "CHANGE_CARD");
                            // behavior_type tells the next screen that this flow is a card change.
                            jumpNewActivity(ChangeCard1stActivity_.class, bundle);
                        }
                    }
                });
                popOneHelper.show(layout_right);
            }
        });
        // Both downloads depend on the same flag and run on their own, so either callback may
        // finish first.
        if (preferences.getBoolean("certified",false)){
            downPhoto("1");
        }

        if (preferences.getBoolean("certified",false)){
            downPhoto("2");
        }
    }

    /**
     * Any photo_type other than "1" is treated as the back side, both in the file name and in the
     * callback.
     */
    public void downPhoto(final String photo_type) {
        //photo_type参数.例如 photo_type=1 （正面）=2（反面）

        Map<String, String> mapRequest = new HashMap<String, String>();
        mapRequest.put("photo_type", photo_type);
        mapRequest.put("access_token", preferences.getString("access_token", ""));
        // The sign covers only photo_type and access_token because it is computed before "sign"
        // itself is put into the map.
        String sign = SHA1.signRequestParameters(mapRequest);
        mapRequest.put("sign", sign);
        String url = "https://zenvimex.gov.cn:19008/yzwH5/home/api/download_photos?access_token=" + mapRequest.get("access_token") + "&photo_type=" + mapRequest.get("photo_type") + "&sign=" + mapRequest.get("sign");

        String destFileDir = getFilesDir()+"/JSGS/";
        // With idNumber "123", type "1" saves to "123_1.jpg" and any other type to "123_2.jpg".
        // Each side keeps one fixed file name that later downloads overwrite.
        String destFileName = photo_type.equals("1")?preferences.getString("idNumber", "")+"_1.jpg":preferences.getString("idNumber", "")+"_2.jpg";

        OkHttpClientManager.downloadAsyn(url,destFileDir,destFileName,new ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                // On failure only a tip is shown, and the matching imageUrls entry keeps its
                // earlier value.
                tip(getString(R.string.down_file_error));
            }

            @Override
            public void onResponse(String response) {
                // The response is used as the saved file path. Skipping it once the activity is
                // finishing keeps Glide from loading into a closing screen.
                if(response != null && !isFinishing()){
                    if(photo_type.equals("1")) {
                        imageUrls[0] = response;
                        // Disk and memory caches are off because the file name is reused, so a
                        // cached copy could show an old image.
                        Glide.with(MyCardActivity.this)
                                .load(response)
                                .centerCrop()
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .skipMemoryCache(true)
                                .into(front_id);
                        // commit writes synchronously, so the stored path is on disk before the
                        // callback returns.
                        editor.putString("id_card_zm_path", response);
                        editor.commit();
                    }else{
                        imageUrls[1] = response;
                        Glide.with(MyCardActivity.this)
                                .load(response)
                                .centerCrop()
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .skipMemoryCache(true)
                                .into(back_id);
                        editor.putString("id_card_fm_path", response);
                        editor.commit();
                    }
                }
            }
        });
    }

    /**
     * Both cases pass the same array, and only the start position differs. A side whose download
     * has not finished shows as a null entry.
     */
    void clickAction(View view) {
        Bundle bundle;
        switch (view.getId()) {
            case R.id.front_id:
                bundle = new Bundle();
                bundle.putSerializable("imageUrls", imageUrls);
                bundle.putInt("position", 0);
                jumpNewActivity(ImagePagerActivity_.class, bundle);
                break;
            case R.id.back_id:
                bundle = new Bundle();
                bundle.putSerializable("imageUrls", imageUrls);
                bundle.putInt("position", 1);
                jumpNewActivity(ImagePagerActivity_.class, bundle);
                break;
        }
    }
}
