/*
 * Shows a layout whose text view, when tapped, asks DCUniMPSDK to open the mini-program with id
 * "__UNI__APPID", using this activity as the context.
 */
package cn.gov.zenvimex.portal.uniapp;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.gov.zenvimex.portal.R;

import io.dcloud.feature.sdk.DCUniMPSDK;
import io.dcloud.feature.sdk.Interface.IUniMP;

import java.util.HashMap;

public class UniappMainActivity extends AppCompatActivity {

    HashMap<String, IUniMP> mUniMPCaches = new HashMap<>();

    Context mContext;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_uniapp);

        // Stored so that the anonymous click listener can pass the activity to openUniMP.
        mContext = this;
        TextView tv = findViewById(R.id.assetssda);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any exception from opening the mini-program is caught and printed, so a failed
                // open leaves the screen unchanged.
                try {
                    //打开小程序
                    IUniMP mUniMPInstanceAssets =  DCUniMPSDK.getInstance().openUniMP(mContext, "__UNI__APPID");
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });


    }
}
