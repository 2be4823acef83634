/*
 * Collects and edits the details of a business premises record (`BusinessSite`) and returns the
 * filled-in object to the calling screen. `createview` fills the fields from a `BusinessSite`
 * passed in the intent, or seeds a new one from stored preferences. It wires the pickers, the
 * free-trade-zone grid and a local broadcast receiver that delivers uploaded proof images. Tapping
 * the right title button runs `checkIsEmpty`, which checks the fields in a fixed order and only on
 * success calls `setBusinessSite` to copy every field back. For region id "122" extra owner, area,
 * certificate and expiry fields are shown, checked and saved. `onDestroy` unregisters the receiver
 * that `createview` registers.
 */
package cn.gov.zenvimex.portal.activity.startBusiness;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.activity.SelectTypeActivity_;
import cn.gov.zenvimex.portal.adapter.FtaAdapter;
import cn.gov.zenvimex.portal.base.BaseActivity;
import cn.gov.zenvimex.portal.mode.Fat;
import cn.gov.zenvimex.portal.mode.Response;
import cn.gov.zenvimex.portal.model.BusinessSite;
import cn.gov.zenvimex.portal.net.OkHttpRequest;
import cn.gov.zenvimex.portal.net.ResultCallback;
import cn.gov.zenvimex.portal.pickerview.PopBirthHelper;
import cn.gov.zenvimex.portal.pickerview.PopOneHelper;
import cn.gov.zenvimex.portal.util.DialogUtil;
import cn.gov.zenvimex.portal.util.ErrorcodeUtil;
import cn.gov.zenvimex.portal.util.RegexUtils;
import cn.gov.zenvimex.portal.util.SHA1;
import cn.gov.zenvimex.portal.widget.CustomGridView;

import com.squareup.okhttp.Request;
import com.yongchun.library.view.ImageSelectorActivity;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlaceBusinessActivity extends BaseActivity {
    EditText phone_num, ecode_val, address_val, owner, place_area;
    TextView ownerContact, phone_num_t, owner_t, ecode_val_t, ownerContact_t, place_area_t, area_t, expiry_t;
    RadioGroup rgType;
    RadioButton rbYes, rbNo;
    TextView certified, cqzs, expiry, stuffs_type, stuffs_type_t, usage, usage_t, usageAuth, usageAuth_t, areaPlace;
    LinearLayout llFta, layout1, layout2;
    CustomGridView customGridView;

    String districtName, detailAddress;
    private BusinessSite businessSite;
    private String preferredRegion_id;
    private List<String> listItem = new ArrayList<>();
    private PopOneHelper popOneHelper;
    private PopBirthHelper popBirthHelper;
    private String certificateFileIds = "";
    private String usageId, usageAuthId;
    private LocalBroadcastManager localBroadcastManager;
    private BroadcastReceiver broadcastReceiver;
    private List<String> pathList = new ArrayList<>();

    private FtaAdapter ftaAdapter;
    private List<Fat> fatList = new ArrayList<>();
    /**
     * Index into `fatList` of the chosen free-trade-zone area; `setBusinessSite` reads `fatList`
     * at this index when the "yes" radio button is checked.
     */
    private int finalPosition;
    /**
     * False only while "yes" is checked and no zone area has been tapped or preselected yet;
     * `checkIsEmpty` refuses to finish while it is false.
     */
    private boolean ifFta=true;
    private SharedPreferences sharedPreferences;
    void createview() {
        setLeft(0, R.drawable.back);
        setTitleText(getString(R.string.place_of_business));
        setRight(R.string.complate, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // `checkIsEmpty` also writes the form into `businessSite` when it passes, so the
                // object put into the result below already carries the edits.
                if (checkIsEmpty()) {
                    Intent intent = new Intent();
                    intent.putExtra("detailAddress", address_val.getText().toString());
                    intent.putExtra("BusinessSite", businessSite);
                    intent.putExtra("pathList", (Serializable) pathList);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });

         // The adapter must exist before the radio listener and `getFta` run, because both call
         // `setSelection` and `notifyDataSetChanged` on it.
         ftaAdapter= new FtaAdapter(this, fatList);
         customGridView.setAdapter(ftaAdapter);

        customGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap both records the index for `setBusinessSite` and satisfies the zone check
                // in `checkIsEmpty`.
                finalPosition = position;
                ifFta=true;
                ftaAdapter.setSelection(position);
                ftaAdapter.notifyDataSetChanged();
            }
        });
        rgType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.rb_yes:
                        llFta.setVisibility(View.VISIBLE);
                        // Choosing "yes" drops any earlier selection and forces a fresh tap;
                        // `getFta(null)` reloads the list without preselecting an entry.
                        ifFta=false;
                        ftaAdapter.setSelection(null);
                        ftaAdapter.notifyDataSetChanged();
                        getFta(null);
                        break;
                    case R.id.rb_no:
                        llFta.setVisibility(View.GONE);
                        // With "no" the zone check passes, and `setBusinessSite` writes `ifZmq`
                        // "2" and clears both zone fields.
                        ifFta=true;
                        break;
                }
            }
        });
        businessSite = (BusinessSite) getIntent().getSerializableExtra("BusinessSite");
        // Falls back to "2" when nothing is stored; only the value "122" enables the extra
        // owner/area/expiry section here, in validation and in saving.
        preferredRegion_id = preferences.getString("preferredRegion_id", "2");
        areaPlace.setText(districtName);

        address_val.setText(detailAddress == null ? "" : detailAddress);
        if (businessSite != null) {

            // `ifZmq` "1" marks a site inside the zone. Checking `rbYes` also fires the group
            // listener above, which clears the selection and issues `getFta(null)`. The `getFta`
            // call here passes the stored `sfZmq` so the matching list entry is selected when its
            // response arrives.
            if (businessSite.getIfZmq()!=null && businessSite.getIfZmq().equals("1")){
                rbYes.setChecked(true);
                llFta.setVisibility(View.VISIBLE);
                getFta(businessSite.getSfZmq());
            }
            ecode_val.setText(businessSite.getZipCode());
            phone_num.setText(businessSite.getPhoneNumber());
            if (preferredRegion_id.equals("122")) {
                owner.setText(businessSite.getOwner());
                ownerContact.setText(businessSite.getOwnerContact());
                // Shows the stored area without padding zeros. For example 120.50 becomes "120.5"
                // and 100.00 becomes "100", because `toPlainString` avoids the "1E+2" form that
                // `stripTrailingZeros` alone would print.
                place_area.setText(businessSite.getArea().stripTrailingZeros().toPlainString());
                if (businessSite.getCqzs())
                    cqzs.setText("是");
                else cqzs.setText("否");
                if (businessSite.getCertified())
                    certified.setText("是");
                else certified.setText("否");
                expiry.setText(businessSite.getExpiry());
            }
            // When editing, the image paths come from the same intent as the site, so the upload
            // check in `checkIsEmpty` sees the earlier uploads.
            pathList = getIntent().getStringArrayListExtra("pathList");

            // The label depends only on whether stored file ids are non-empty, not on `pathList`.
            if (businessSite.getStuffs() != null && !businessSite.getStuffs().isEmpty())
                stuffs_type.setText("已上传");
            else
                stuffs_type.setText("未上传");

            usage.setText(businessSite.getUsage());
            usageId = businessSite.getUsageId();
            usageAuth.setText(businessSite.getOwnership());
            usageAuthId = businessSite.getOwnershipId();
            certificateFileIds = businessSite.getStuffs();

        } else {
            // For a new record, the phone number and owner contact default to the stored mobile
            // number and the owner to the stored name.
            businessSite = new BusinessSite();
            phone_num.setText(preferences.getString("mobile", ""));
            owner.setText(preferences.getString("name", ""));
            ownerContact.setText(preferences.getString("mobile", ""));
        }

        popOneHelper = new PopOneHelper(context, getWindow());
        popBirthHelper = new PopBirthHelper(this);
        // Other regions hide the two extra sections entirely; their values are then neither
        // checked nor copied into `businessSite`.
        if (!preferredRegion_id.equals("122")) {
            layout1.setVisibility(View.GONE);
            layout2.setVisibility(View.GONE);
        }


        place_area.addTextChangedListener(watcher);
        address_val.requestFocus();
        address_val.requestFocusFromTouch();

        // The upload flow reports its result through the "store_pictures" broadcast. Each
        // broadcast replaces both the file id string and the path list, and writes the ids
        // straight into `businessSite`.
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context arg0, Intent intent) {
                if (intent.getAction().equals("store_pictures")) {
                    certificateFileIds = intent.getStringExtra("certificateFileIds");
                    pathList = intent.getStringArrayListExtra("extraImages");
                    // Only a non-empty list switches the label to uploaded. File ids are stored
                    // whatever the list size.
                    if (pathList.size() > 0) {
                        stuffs_type.setText("已上传");
                        setFinishColor(stuffs_type_t);
                    }
                    businessSite.setStuffs(certificateFileIds);
                }
            }
        };
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("store_pictures");

        //绑定
        localBroadcastManager.registerReceiver(broadcastReceiver, intentFilter);

    }

    /**
     * Loads the free-trade-zone areas into `fatList` and, when `sfZmq` is non-null, selects the
     * entry whose id equals it and marks the zone check as satisfied.
     */
    public void getFta(String sfZmq) {
        String accessToken = preferences.getString("access_token", "");
        Map<String, String> params = new HashMap<String, String>();
        // The signature is computed while the map is still empty, so the access token added next
        // is not part of the signed parameters.
        params.put("sign", SHA1.signRequestParameters(params));
        params.put("access_token", accessToken);
        new OkHttpRequest.Builder().url("https://api.example:19008/yzwH5/home/api/businesses/sf_zmq").params(params).post(new ResultCallback<Response<List<Fat>>>() {
            @Override
            public void onResponse(Response<List<Fat>> response) {
                // Success needs a transport code of 1, then a body whose success flag is set. A
                // body error is shown by parsing its error string as an integer code; any other
                // transport code is shown through `getErrorMsg`.
                if (response != null) {
                    if (response.getCode() == 1) {
                        if (response.getBody().getSuccess()) {
                            if (response.getBody().getData() != null) {
                                fatList.clear();
                                fatList.addAll(response.getBody().getData());
                                if (sfZmq!=null){
                                    for (int i = 0; i < fatList.size(); i++) {
                                        // The loop does not stop at a match, so if ids repeat, the
                                        // last matching entry becomes the selection.
                                        if(fatList.get(i).getId().equals(sfZmq)){
                                            ftaAdapter.setSelection(i);
                                            finalPosition=i;
                                            ifFta=true;
                                        }

                                    }
                                }
                                ftaAdapter.notifyDataSetChanged();
                            }
                        } else {
                            tip(ErrorcodeUtil.getErrorCodeMsg(Integer.valueOf(response.getBody().getError()), context));
                        }
                    } else
                        tip(ErrorcodeUtil.getErrorMsg(response.getCode(), context));
                }
            }

            // On failure the list keeps its previous contents and no message is shown.
            @Override
            public void onError(Request request, Exception e) {

            }
        }, this, null);
    }

    void setBusinessSite() {
        // Builds the street address from the stored city name, which defaults to "南京". For Nanjing
        // it is district + detail. Otherwise it is city + "市" + district + detail; for city "苏州",
        // district "姑苏区" and detail "X路1号" it gives "苏州市姑苏区X路1号".
        String cityName = preferences.getString("preferredRegion_name", "南京");
        if (cityName.equals("南京")) {
            businessSite.setStreetAddress(districtName + address_val.getText().toString());
        } else
            businessSite.setStreetAddress(cityName + "市" + districtName + address_val.getText().toString());
        businessSite.setPhoneNumber(phone_num.getText().toString());
        businessSite.setZipCode(ecode_val.getText().toString());
        if (preferredRegion_id.equals("122")) {
            businessSite.setOwner(owner.getText().toString());
            businessSite.setOwnerContact(ownerContact.getText().toString());
            // checkIsEmpty has already refused area text that does not parse.
            try {
                businessSite.setArea(new BigDecimal(place_area.getText().toString()));
            } catch (Exception e) {
                Log.e("TAG", "setBusinessSite: ");
            }
            // Only the exact text "是" counts as true; any other label, including an empty one, is
            // saved as false.
            if (cqzs.getText().toString().equals("是")) {
                businessSite.setCqzs(true);
            } else {
                businessSite.setCqzs(false);
            }
            if (certified.getText().toString().equals("是")) {
                businessSite.setCertified(true);
            } else {
                businessSite.setCertified(false);
            }

            businessSite.setExpiry(expiry.getText().toString());
        }

        businessSite.setOwnershipId(usageAuthId);
        businessSite.setOwnership(usageAuth.getText().toString());
        businessSite.setUsageId(usageId);
        businessSite.setUsage(usage.getText().toString());
        businessSite.setStuffs(certificateFileIds);
        if (certificateFileIds != null && !certificateFileIds.isEmpty())
            businessSite.setStuffs(certificateFileIds);
        // With "yes" checked, `ifZmq` is "1", the zone code is fixed and `sfZmq` is read at
        // `finalPosition`. `checkIsEmpty`'s `ifFta` guard ensures an entry was tapped or
        // preselected after the list loaded.
        if (rbYes.isChecked()){
            businessSite.setIfZmq("1");
            businessSite.setZmq("3200001");
            businessSite.setSfZmq(fatList.get(finalPosition).getId());
        }else{
            businessSite.setIfZmq("2");
            businessSite.setZmq(null);
            businessSite.setSfZmq(null);
        }

    }

    //check不为空
    private boolean checkIsEmpty() {
        // Every label is reset to the finished colour first, so only the field that fails on this
        // pass stays marked.
        setFinishColor(area_t);
        setFinishColor(phone_num_t);
        setFinishColor(ecode_val_t);
        setFinishColor(usageAuth_t);
        setFinishColor(usage_t);
        setFinishColor(stuffs_type_t);
        // Checks stop at the first failure: its label is coloured, a tip is shown and false is
        // returned. `setBusinessSite` runs only after every check passes.
        if (areaPlace.getText().toString().isEmpty()) {
            setUnfinishedColor(area_t);
            tip("请选择区域");
            return false;
        }
        // A missing detail address marks the region label, `area_t`, because both form one address
        // row.
        if (address_val.getText().toString().isEmpty()) {
            setUnfinishedColor(area_t);
            tip("请输入详细地址");
            return false;
        }
        if (ecode_val.getText().toString().isEmpty()) {
            setUnfinishedColor(ecode_val_t);
            tip("请输入邮政编码");
            return false;
        }
        if (phone_num.getText().toString().isEmpty()) {
            setUnfinishedColor(phone_num_t);
            tip("请输入电话号码");
            return false;
        }
        // Anything of six characters or fewer is refused; "1234567" passes, "123456" does not.
        if (phone_num.getText().toString().length() <= 6) {
            setUnfinishedColor(phone_num_t);
            tip("请输入正确电话号码");
            return false;
        }
        if (preferredRegion_id.equals("122")) {
            setFinishColor(owner_t);
            setFinishColor(ownerContact_t);
            setFinishColor(place_area_t);
            setFinishColor(expiry_t);
            if (owner.getText().toString().isEmpty()) {
                setUnfinishedColor(owner_t);
                tip("请输入产权人姓名");
                return false;
            }
            if (ownerContact.getText().toString().isEmpty()) {
                setUnfinishedColor(ownerContact_t);
                tip("请输入产权人电话");
                return false;
            }
            if (place_area.getText().toString().isEmpty()) {
                setUnfinishedColor(place_area_t);
                tip("请输入经营面积");
                return false;
            }
            // Parsing here lets `setBusinessSite` build the `BigDecimal` without surprises; "12.5"
            // passes, while "12a" or "1,000" is refused with the same tip as an empty area.
            try {
                new BigDecimal(place_area.getText().toString());
            } catch (NumberFormatException e) {
                setUnfinishedColor(place_area_t);
                tip("请输入经营面积");
                return false;
            }
            if (expiry.getText().toString().isEmpty()) {
                setUnfinishedColor(expiry_t);
                tip("请选择使用期限");
                return false;
            }
        }

        if (usageAuth.getText().toString().isEmpty()) {
            setUnfinishedColor(usageAuth_t);
            tip("请选择房屋使用权来源");
            return false;
        }
        if (usage.getText().toString().isEmpty()) {
            setUnfinishedColor(usage_t);
            tip("请选择房屋用途");
            return false;
        }
        // At least one uploaded image path is required, whether it came from the edit intent or
        // from a "store_pictures" broadcast.
        if (pathList.size() < 1) {
            setUnfinishedColor(stuffs_type_t);
            tip("请上传证明材料");
            return false;
        }
        // The postcode format is checked only after all presence checks, so an empty postcode gets
        // the "enter a postcode" tip, not the format warning.
        if (!RegexUtils.checkPostcode(ecode_val.getText().toString())) {
            tip(R.string.ecode_waring);
            setUnfinishedColor(ecode_val_t);
            return false;
        }
        // Reached with false only when "yes" is checked and no zone area has been chosen.
        if (!ifFta) {
            tip("请选择自贸区所属片区！");
            return false;
        }
        setBusinessSite();
        return true;
    }

    /**
     * Routes clicks by view id: yes/no and date pickers fill their text views directly, the two
     * selection screens answer through `onActivityResult`, and the upload row opens either the
     * image selector or the selected-images screen.
     */
    void clickAction(View v) {
        switch (v.getId()) {
            case R.id.expiry:
                popBirthHelper.setOnClickOkListener(new PopBirthHelper.OnClickOkListener() {
                    @Override
                    public void onClickOk(String date) {
                        expiry.setText(date);
                    }
                });
                popBirthHelper.show(expiry);
                break;
            case R.id.cqzs:

                // The shared list is cleared before refilling because the same `PopOneHelper`
                // serves both yes/no fields.
                listItem.clear();
                listItem.add(getResources().getString(R.string.yes));
                listItem.add(getResources().getString(R.string.no));
                popOneHelper.setListItem(listItem);
                popOneHelper.setOnClickOkListener(new PopOneHelper.OnClickOkListener() {
                    @Override
                    public void onClickOk(String item) {
                        cqzs.setText(item);
                    }
                });
                popOneHelper.show(cqzs);
                // Dims the whole window to 0.7 opacity while the picker is shown.
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 0.7f;
                getWindow().setAttributes(lp);
                break;

            case R.id.certified:

                listItem.clear();
                listItem.add(getResources().getString(R.string.yes));
                listItem.add(getResources().getString(R.string.no));
                popOneHelper.setListItem(listItem);
                popOneHelper.setOnClickOkListener(new PopOneHelper.OnClickOkListener() {
                    @Override
                    public void onClickOk(String item) {
                        certified.setText(item);
                    }
                });
                popOneHelper.show(certified);
                WindowManager.LayoutParams pop = getWindow().getAttributes();
                pop.alpha = 0.7f;
                getWindow().setAttributes(pop);
                break;
            case R.id.usageAuth:
                Bundle usageAuthBundle = new Bundle();
                usageAuthBundle.putString("type", "houseOwnership");
                usageAuthBundle.putString("valueId", usageAuthId);
                // Request code 102 is matched in `onActivityResult`, which stores the returned id
                // and shows the returned name. The current id is passed so the selection screen
                // can mark it.
                jumpNewActivityForResult(SelectTypeActivity_.class, 102, usageAuthBundle);
                break;
            case R.id.hourseUsage:
                Bundle usageBundle = new Bundle();
                usageBundle.putString("type", "hourseUsages");
                usageBundle.putString("valueId", usageId);
                // Request code 103 comes back to `onActivityResult`, which also shows a notice for
                // certain house types.
                jumpNewActivityForResult(SelectTypeActivity_.class, 103, usageBundle);
                break;
            case R.id.layout_upload:
                // With no images yet, the picker starts allowing up to 15 selections; otherwise
                // the existing paths go to the results screen with the same limit of 15.
                if (pathList.size() == 0) {
                    ImageSelectorActivity.start(this, 15, 2, true, false, true);
                } else {
                    Bundle bundle2 = new Bundle();
                    bundle2.putSerializable("extraImages", (Serializable) pathList);
                    bundle2.putInt("MAX_SELECT_NUM", 15);
                    jumpNewActivity(SelectResultActivity_.class, bundle2);
                }
                break;
            default:
                break;
        }
    }

    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each request code is handled only when the result carries data; the id and name extras
        // replace the current selection even if the result code is not `RESULT_OK`.
        if (requestCode == 102&&data!=null) {
            usageAuthId = data.getStringExtra("id");
            String name = data.getStringExtra("name");
            usageAuth.setText(name);
        }
        if (requestCode == 103&&data!=null) {
            usageId = data.getStringExtra("id");
            String name = data.getStringExtra("name");
            usage.setText(name);
            sharedPreferences=context.getSharedPreferences("JSGS", Context.MODE_PRIVATE);
            // For the three house usages named below, a notice dialog about the required building
            // safety appraisal is shown; other usages show nothing.
            switch (name){
                case "城镇住宅":
                    DialogUtil.showDialog1(this, "您登记注册的住所（经营场所）为城镇住宅，根据《省政府办公厅关于印发江苏省自建房安全专项整治实施方案的通知》（苏政办发〔2022〕39号）要求，利用住房从事经营的，应当在使用房屋或营业前，取得房屋安全鉴定报告。",true);
                    break;
                case "农村住宅":
                    DialogUtil.showDialog1(this, "您登记注册的住所（经营场所）为农村住宅，根据《省政府办公厅关于印发江苏省自建房安全专项整治实施方案的通知》（苏政办发〔2022〕39号）要求，利用住房从事经营的，应当在使用房屋或营业前，取得房屋安全鉴定报告。",true);
                    break;
                case "农村自建房":
                    DialogUtil.showDialog1(this, "您登记注册的住所（经营场所）为农村自建房，请按照《关于加强用作经营的农村自建房使用安全管理的指导意见》（苏农房排查联〔2021〕1号）要求，进行建筑安全评估鉴定。",true);
                    break;
                default:break;
            }
        }
        // Images returned under request code 66 are passed on to the selected-images screen, whose
        // upload result later comes back through the "store_pictures" broadcast.
        if (resultCode == RESULT_OK && requestCode == 66) {
            ArrayList<String> images = (ArrayList<String>) data.getSerializableExtra("outputList");
            Intent i = new Intent(this, SelectResultActivity_.class);
            i.putExtra("extraImages", images);
            i.putExtra("MAX_SELECT_NUM", 15);
            startActivity(i);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in `createview`, so no broadcast reaches this
        // finished activity.
        localBroadcastManager.unregisterReceiver(broadcastReceiver);
    }
}
