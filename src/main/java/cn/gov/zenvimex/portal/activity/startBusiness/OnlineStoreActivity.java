/*
 * Lets the user edit online stores and proof-material images for a business site, then returns the
 * site, image paths and store list as the activity result. createview reads the initial values
 * from the intent, sets up the list adapter with a remove callback, and registers a local receiver
 * for the "store_pictures" action, which onDestroy unregisters. Stores are added through
 * AddWebsiteActivity_ with request code 0x3E9 and edited with 0x3EA. Images go through
 * ImageSelectorActivity and SelectResultActivity_, and the image outcome is read from the
 * broadcast. The complete button returns results only when checkIsEmpty passes.
 */
package cn.gov.zenvimex.portal.activity.startBusiness;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.adapter.BussinessOnlineAdapter;
import cn.gov.zenvimex.portal.base.BaseActivity;
import cn.gov.zenvimex.portal.mode.BusinessOnline;
import cn.gov.zenvimex.portal.model.BusinessSite;
import cn.gov.zenvimex.portal.util.OnRemoveListener;
import cn.gov.zenvimex.portal.widget.ListSlideView;

import com.yongchun.library.view.ImageSelectorActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 在线商店
 */
public class OnlineStoreActivity extends BaseActivity {
    TextView proofMaterial, proofMaterialTip;
    /**
     * noDate is shown and haveData hidden whenever the store list becomes empty; adding a store
     * reverses this.
     */
    LinearLayout haveData, noDate;

    private BusinessSite businessSite;
    private List<String> pathList;
    private List<BusinessOnline> businessOnlineList;
    private BussinessOnlineAdapter adapter;
    ListSlideView list;

    private LocalBroadcastManager localBroadcastManager;
    /**
     * File ids from the last "store_pictures" broadcast; copied into the site's stuffs when
     * non-empty.
     */
    private String certificateFileIds = "";

    void createview() {
        setLeft(0, R.drawable.back);
        setTitleText(getString(R.string.place_of_business));
        setRight(R.string.complate, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkIsEmpty()) {
                    Intent data = new Intent();
                    data.putExtra("BusinessSite", businessSite);
                    data.putExtra("pathList", (Serializable) pathList);
                    data.putExtra("businessOnlineList", (Serializable) businessOnlineList);
                    setResult(RESULT_OK, data);
                    finish();
                }
            }
        });
        businessSite = (BusinessSite) getIntent().getSerializableExtra("BusinessSite");
        pathList = getIntent().getStringArrayListExtra("pathList");
        businessOnlineList = (List) getIntent().getSerializableExtra("businessOnlineList");
        // Both list extras must be present, since size() is called on them directly; an empty
        // store list shows the no-data panel.
        if (businessOnlineList.size() < 1) {
            haveData.setVisibility(View.GONE);
            noDate.setVisibility(View.VISIBLE);
        }
        // A missing site is replaced with an empty one so the receiver and the result always have
        // an object to use.
        if (businessSite == null) {
            businessSite = new BusinessSite();
        }
        // Existing images change the material label to the fill_in_tip text.
        if (pathList.size() > 0) {
            proofMaterial.setText(R.string.fill_in_tip);
        }

        adapter = new BussinessOnlineAdapter(context, businessOnlineList);
        list.setAdapter(adapter);
        adapter.setRemoveListener(new OnRemoveListener() {
            @Override
            public void onRemoveItem(int position) {
                // Removes by adapter position, refreshes, then closes the slid-open row; the
                // no-data panel appears once the last store is gone.
                businessOnlineList.remove(position);
                adapter.notifyDataSetChanged();
                list.slideBack();
                if (businessOnlineList.size() < 1) {
                    haveData.setVisibility(View.GONE);
                    noDate.setVisibility(View.VISIBLE);
                }
            }
        });

        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("store_pictures");
        // The image outcome is read from this broadcast, because the image screens opened here are
        // started without a result.
        localBroadcastManager.registerReceiver(broadcastReceiver, intentFilter);
    }

    public void clickAction(View view) {
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.layout_add:
                bundle.putSerializable("businessOnline", new BusinessOnline());
                jumpNewActivityForResult(AddWebsiteActivity_.class, 0x3E9, bundle);
                break;
            case R.id.layout_upload:
                // With no images yet the selector opens with a limit of 15; otherwise the current
                // paths are shown for review with the same limit.
                if (pathList.size() == 0) {
                    /**打开选择,本次允许选择的数量*/
                    ImageSelectorActivity.start(this, 15, 2, true, false, true);
                } else {
                    bundle.putSerializable("extraImages", (Serializable) pathList);
                    bundle.putInt("MAX_SELECT_NUM", 15);
                    jumpNewActivity(SelectResultActivity_.class, bundle);
                }
                break;
        }
    }

    public void ItemClick(BusinessOnline businessOnline) {
        // indexOf finds the item by equals; the position goes to the edit screen and must come
        // back in the result's "position" extra.
        int position = businessOnlineList.indexOf(businessOnline);
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putSerializable("businessOnline", businessOnline);
        jumpNewActivityForResult(AddWebsiteActivity_.class, 0x3EA, bundle);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every branch needs RESULT_OK and a non-null intent, so a cancelled screen changes
        // nothing.
        if (resultCode == RESULT_OK && data != null) {
            BusinessOnline businessOnline = (BusinessOnline) data.getSerializableExtra("businessOnline");
            if (requestCode == 0x3E9) {
                businessOnlineList.add(businessOnline);
                adapter.notifyDataSetChanged();
                haveData.setVisibility(View.VISIBLE);
                noDate.setVisibility(View.GONE);
            }

            if (requestCode == 0x3EA) {
                int position = data.getIntExtra("position", 0);
                // Copies the edited name and address onto the existing object, so the list keeps
                // its instance; a missing position extra falls back to row 0.
                BusinessOnline businessOnline1 = businessOnlineList.get(position);
                businessOnline1.setInternetName(businessOnline.getInternetName());
                businessOnline1.setInternetAddress(businessOnline.getInternetAddress());
                adapter.notifyDataSetChanged();
            }

            // result of the image selector
            if (requestCode == 66) {
                // The selected images are passed on with startActivity, so no result comes back
                // here for them.
                ArrayList imageList = (ArrayList) data.getSerializableExtra("outputList");
                Intent intent = new Intent(this, SelectResultActivity_.class);
                intent.putExtra("extraImages", imageList);
                intent.putExtra("MAX_SELECT_NUM", 15);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        localBroadcastManager.unregisterReceiver(broadcastReceiver);
    }

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("store_pictures")) {
                certificateFileIds = intent.getStringExtra("certificateFileIds");
                // pathList is replaced on every matching broadcast, but the label, color and site
                // stuffs change only when the file ids are non-empty.
                pathList = intent.getStringArrayListExtra("extraImages");
                if (!certificateFileIds.isEmpty()) {
                    proofMaterial.setText("已上传");
                    setFinishColor(proofMaterialTip);
                    businessSite.setStuffs(certificateFileIds);
                }
            }
        }
    };

    /**
     * Returns true when the input is complete. The tip color is reset first so an earlier failure
     * mark clears; stores are checked before materials, so only the first problem is shown.
     */
    private boolean checkIsEmpty() {
        setFinishColor(proofMaterialTip);
        if (businessOnlineList.size() < 1) {
            tip("请至少添加一个网店");
            return false;
        }
        if (pathList.size() < 1) {
            setUnfinishedColor(proofMaterialTip);
            tip("请上传证明材料");
            return false;
        }
        return true;
    }
}
