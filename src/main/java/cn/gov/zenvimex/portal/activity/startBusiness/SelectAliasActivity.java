/*
 * Lets the user pick a version of the business name in which the area text is replaced by each
 * political-region alias from the server, then runs a chain of server checks on the chosen name
 * before opening the next screen. On start it finds the region code in the locally stored unit
 * dictionary using registerInfo's region id, posts that code to fetch the aliases, and fills a
 * single-choice list with them. Choosing a row, or pressing next step, writes the name into both
 * registration objects and asks for confirmation. Confirming runs checkBan, then checkSimilarList,
 * then checkRejectedRecord, then checkRestrict, and each step is started from the previous step's
 * response handler or dialog. The fields unusedWord and similarTotal carry earlier results forward
 * to checkRestrict, which passes them to the next screen.
 */
package cn.gov.zenvimex.portal.activity.startBusiness;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.activity.CheckWeightActivfity_;
import cn.gov.zenvimex.portal.adapter.SelectRadioAdapter;
import cn.gov.zenvimex.portal.base.BaseActivity;
import cn.gov.zenvimex.portal.mode.GthRegisterInfo;
import cn.gov.zenvimex.portal.mode.NameCheckInfo;
import cn.gov.zenvimex.portal.mode.NameDuplicate;
import cn.gov.zenvimex.portal.mode.PoliticalRegionsAlias;
import cn.gov.zenvimex.portal.mode.RejectedRecord;
import cn.gov.zenvimex.portal.mode.Response;
import cn.gov.zenvimex.portal.mode.SimilarData;
import cn.gov.zenvimex.portal.mode.SimilarName;
import cn.gov.zenvimex.portal.mode.UnusedWord;
import cn.gov.zenvimex.portal.model.DictTMUnit;
import cn.gov.zenvimex.portal.model.RegisterInfo;
import cn.gov.zenvimex.portal.net.OkHttpRequest;
import cn.gov.zenvimex.portal.net.ResultCallback;
import cn.gov.zenvimex.portal.util.ActivityStack;
import cn.gov.zenvimex.portal.util.CustomDialog;
import cn.gov.zenvimex.portal.util.CustomDialog2;
import cn.gov.zenvimex.portal.util.ErrorcodeUtil;
import cn.gov.zenvimex.portal.util.SHA1;
import cn.gov.zenvimex.portal.util.SharedPredUtil;
import cn.gov.zenvimex.portal.view.EmptyLayout;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 名称选择：用政区别名替换名称中的地区
 */
@EActivity(R.layout.activity_select_alias)
public class SelectAliasActivity extends BaseActivity {

    /**
     * Bound by view id in onViewChanged of SelectAliasActivity_, just before afterCreateView runs.
     */
    @ViewById
    ListView listView;

    /**
     * Registration data whose name is the source text for every candidate; setName overwrites it
     * with the chosen candidate.
     */
    @Extra
    RegisterInfo registerInfo;

    /**
     * Second registration object; it is given the same chosen name and supplies the fields for
     * every check request.
     */
    @Extra
    GthRegisterInfo gthRegisterInfo;

    /**
     * Area text inside the registered name that getAlias replaces with each alias. It is also
     * passed on to later screens as districtName.
     */
    @Extra
    String area;

    /**
     * Region code found in afterCreateView and sent by getAlias; it stays null when no dictionary
     * entry's id matches the region id.
     */
    String code;

    /**
     * One map per alias row, with "ItemText" holding the candidate name and "ItemId" holding the
     * alias code as a Long. The adapter holds this same list, so appending and calling
     * notifyDataSetChanged shows the new rows.
     */
    List<Map<String, Object>> mapList = new ArrayList<>();

    private SelectRadioAdapter radioAdapter;
    /**
     * Checked flag for each row position, shared with the adapter; getAlias sets every new
     * position to false.
     */
    Map<Integer, Boolean> isSelected = new HashMap<>();

    /**
     * Ban and restriction result stored by checkBan; checkRestrict reads its type later, so
     * checkBan must have stored it first.
     */
    private UnusedWord unusedWord;
    private String similarType;
    /**
     * Similar-name count from checkSimilarList. It stays 0 unless the server reports a positive
     * total, and it is handed to whichever screen checkRestrict opens.
     */
    private int similarTotal;

    /**
     * Candidate name that is currently chosen; an empty value means nothing is chosen, and both
     * selection paths then show the select-one prompt instead of continuing.
     */
    String name = "";
    /**
     * ItemId of the chosen row, reset to 0 when the adapter reports no selection.
     */
    long typeId = 0;

    /**
     * Runs once the views are bound. It sets up the header and list, registers the screen in
     * ActivityStack, resolves the region code, and only then starts the alias request, because
     * that request sends the code.
     */
    @AfterViews
    void afterCreateView(){
        setTitleText("名称选择");
        setLeft(0, R.drawable.back);
        ActivityStack.getInstance().addActivityList(this);

        // Next step repeats the row-click path using the last chosen name, so a user who dismissed
        // the confirmation can reopen it without picking the row again.
        setRight(R.string.next_step, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (name.isEmpty()){
                    tip(getString(R.string.select_one));
                }else {
                    registerInfo.setName(name);
                    gthRegisterInfo.setName(name);
                    confirmNameDialog();
                }
            }
        });

        // Empty-state view that showEmptylayout updates from mapList once the alias request has
        // finished.
        emptyLayout = (EmptyLayout) findViewById(R.id.emptyLayout);

        // The adapter receives the same list and map instances that getAlias fills later.
        radioAdapter = new SelectRadioAdapter(context,mapList,isSelected);
        listView.setAdapter(radioAdapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        radioAdapter.setCallbackListener(new SelectRadioAdapter.Callback() {
            @Override
            public void click(Map<String, Object> map) {
                // A null map clears the selection. The (long) cast depends on ItemId having been
                // stored as a Long, which getAlias does with Long.parseLong.
                name = map == null ? "" : (String) map.get("ItemText");
                typeId = map == null ? 0 : (long) map.get("ItemId");
                if (name.isEmpty()){
                    tip(getString(R.string.select_one));
                }else {
                    registerInfo.setName(name);
                    gthRegisterInfo.setName(name);
                    confirmNameDialog();
                }
            }
        });

        // Linear search of the stored dictionary; the first entry whose id equals the region id
        // supplies the code. For example, a region id of 42 matches the entry with id 42 and takes
        // that entry's code.
        List<DictTMUnit> dictTMUnits = SharedPredUtil.getDictTMUnit(context);

        // The region id is turned into text and parsed, so a value that is not numeric throws
        // NumberFormatException here, before any request is made.
        Long aLong = Long.parseLong(String.valueOf(registerInfo.getRegionId()));
        for (int i = 0; i < dictTMUnits.size(); i++){
            if (dictTMUnits.get(i).getId().longValue() == aLong.longValue()){
                code = dictTMUnits.get(i).getCode();
                break;
            }
        }

        getAlias();
    }

    /**
     * 获取政区别名列表
     **/
    private void getAlias(){
        // Token read from the "JSGS" preferences; it is an empty string when none is stored.
        String token = context.getSharedPreferences("JSGS",MODE_PRIVATE).getString("access_token","");

        Map<String, String> params = new HashMap<>();
        params.put("code", code);
        // The signature covers only the code parameter, because sign and access_token are added to
        // the map after it is computed.
        String sign = SHA1.signRequestParameters(params);
        params.put("sign", sign);
        params.put("access_token", token);

        new OkHttpRequest.Builder()
                .url("https://zenvimex.gov.cn:19008/yzwH5/home/api/political_regions_alias/search")
                .params(params)
                .post(new ResultCallback<Response<List<PoliticalRegionsAlias>>>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        // On a network failure the list shows its empty state with whatever rows
                        // mapList already holds.
                        tip(R.string.fail_other_msg);
                        showEmptylayout(mapList);
                    }

                    @Override
                    public void onResponse(Response<List<PoliticalRegionsAlias>> response) {
                        // A null response changes nothing, and the empty state is not refreshed.
                        if (response != null){
                            if (response.getCode() == 1){
                                if (response.getBody().getSuccess()){
                                    List<PoliticalRegionsAlias> list = response.getBody().getData();

                                    // Each alias becomes one candidate. String.replace swaps every
                                    // occurrence of area in the registered name, so a name "North
                                    // Tea Shop" with area "North" and choice name "N1" becomes "N1
                                    // Tea Shop". A code that is not numeric throws in
                                    // Long.parseLong.
                                    for (int i = 0; i < list.size(); i++){
                                        Map<String, Object> map = new HashMap<>();
                                        map.put("ItemText",registerInfo.getName().replace(area,list.get(i).getChoiceName()));
                                        map.put("ItemId",Long.parseLong(list.get(i).getCode()));
                                        mapList.add(map);
                                    }

                                    // New flags are keyed from position 0, which matches the rows
                                    // only while mapList started empty; afterCreateView is the
                                    // only caller of getAlias.
                                    for (int i = 0; i < list.size();i++)
                                        isSelected.put(i, false);

                                    radioAdapter.notifyDataSetChanged();
                                }else {
                                    tip(ErrorcodeUtil.getErrorCodeMsg(Integer.valueOf(response.getBody().getError()), context));
                                }
                            }else {
                                tip(ErrorcodeUtil.getErrorMsg(Integer.valueOf(response.getCode()), context));
                            }
                            // Runs after a success and after a server error code, so the empty
                            // state reflects the final list in either case.
                            showEmptylayout(mapList);
                        }
                    }
        }, this, null);
    }

    /**
     * 名称确认弹出框
     */
    public void confirmNameDialog() {

        // Shows the chosen name for confirmation. The sure label is placed on the builder's
        // negative button and starts checkBan, while the cancel label on the positive button only
        // closes the dialog.
        final CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setTitle("请确认名称" + "“"+ name +"”" + "是否正确?");
        builder.edtshow(false);
        builder.setNegativeButton(R.string.sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                checkBan();
            }
        });
        builder.setPositiveButton(R.string.cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create("two").show();
    }

    /**
     * 检查字号禁限用情况
     **/
    private void checkBan() {
        // Body holds only chinaName and regionId from gthRegisterInfo. The sign is the SHA-1
        // digest of the exact JSON text followed by a fixed suffix, so the body must be sent as
        // that same string.
        Map<String, String> data = new HashMap();
        data.put("chinaName", gthRegisterInfo.getChineseName());
        data.put("regionId", String.valueOf(gthRegisterInfo.getRegionId()));
        String json = new Gson().toJson(data);

        String sign = SHA1.SHA1Digest(json + "YOUR_SIGN_SECRET");
        // Token and sign travel in the query string, which starts with "?&".
        String param = "?" + "&access_token=" + preferences.getString("access_token", "") + "&sign=" + sign;
        new OkHttpRequest.Builder()
                .url("https://zenvimex.gov.cn:19008/yzwH5/home/api/check_name/restrict_and_ban" + param)
                .json(json)
                .postJson(new ResultCallback<Response<UnusedWord>>() {

                    @Override
                    public void onError(Request request, Exception e) {
                        tip(R.string.fail_other_msg);
                    }

                    @Override
                    public void onResponse(Response<UnusedWord> response) {
                        if (response != null) {
                            if (response.getCode() == 1) {
                                if (response.getBody().getSuccess()) {
                                    if (response.getBody().getData() != null) {
                                        // Kept in a field because checkRestrict reads it after two
                                        // more requests have finished.
                                        unusedWord = response.getBody().getData();

                                        if (unusedWord.getType() != null){
                                            // Type "0" means the name is banned. The dialog lists
                                            // the reason, using a default text when the reason is
                                            // empty, along with the basis and the holder, and its
                                            // button closes this screen. A null type or any other
                                            // type goes on to the similar-name check.
                                            if (unusedWord.getType().equals("0")) {
                                                String content = "<font color='#DC143C'>该字号属于禁止使用的字号" +
                                                        "<br/>理由：" + (unusedWord.getReason().isEmpty() ? "禁止使用文字" : unusedWord.getReason()) +
                                                        "<br/>依据：" + unusedWord.getAccording() +
                                                        "<br/>权属人：" + unusedWord.getNameHoleder() +
                                                        "<br/>请修改字号！</font>";

                                                showDialog("立即修改字号" ,content);
                                            }else {
                                                checkSimilarList();
                                                
                                            }
                                        }else {
                                            checkSimilarList();
                                            
                                        }
                                    }
                                } else {
                                    tip(ErrorcodeUtil.getErrorCodeMsg(Integer.valueOf(response.getBody().getError()), context));
                                }
                            } else {
                                tip(ErrorcodeUtil.getErrorMsg(Integer.valueOf(response.getCode()), context));
                            }
                        } else {
                            tip(R.string.fail_other_msg);
                        }
                    }

                }, this, null);
    }

    /**
     * 查询重名
     **/
    private void checkSimilarList() {
        // Asks for the first page of up to 10 similar names. The applicant's id number, name and
        // identifier come from preferences and fall back to empty strings.
        Map<String, String> data = new HashMap();
        data.put("applyIdentNo", preferences.getString("idNumber", ""));
        data.put("applyName", preferences.getString("name", ""));
        data.put("chinaName", gthRegisterInfo.getChineseName());
        data.put("corpName", gthRegisterInfo.getName());
        data.put("tradeDictionName", gthRegisterInfo.getIndustryCharacteristic());
        data.put("limit", "10");
        data.put("page", "1");
        data.put("userId", preferences.getString("identifier", ""));
        data.put("regionId", String.valueOf(gthRegisterInfo.getRegionId()));
        data.put("registeredAuthorityId", gthRegisterInfo.getRegisteredAuthorityId());

        String json = new Gson().toJson(data);
        String sign = SHA1.SHA1Digest(json + "YOUR_SIGN_SECRET");
        String param = "?" + "&access_token=" + preferences.getString("access_token", "") + "&sign=" + sign;
        new OkHttpRequest.Builder()
                .url("https://zenvimex.gov.cn:19008/yzwH5/home/api/check_name/similar_list" + param)
                .json(json)
                .postJson(new ResultCallback<Response<SimilarName>>() {

                    @Override
                    public void onError(Request request, Exception e) {

                    }

                    @Override
                    public void onResponse(Response<SimilarName> response) {
                        if (response != null) {
                            if (response.getCode() == 1) {
                                if (response.getBody().getSuccess()) {
                                    if (response.getBody().getData() != null) {
                                        SimilarName similarName = response.getBody().getData();

                                        // A "failure" result shows the server message in a dialog
                                        // whose button closes this screen; any other result
                                        // records the count and moves on to the rejection check.
                                        if (similarName.getResult().equals("failure")){
                                            String content = "<font color='#DC143C'>" + similarName.getMsg() + "</font>";
                                            showDialog("确定" ,content);
                                            
                                        }else {
                                            SimilarData similarData = similarName.getDataList();
                                            if (similarData != null) {
                                                // Only a positive total overwrites similarTotal, so
                                                // a missing or zero total leaves the earlier value
                                                // in place.
                                                if (similarData.getTotal() > 0) {
                                                    similarTotal = similarData.getTotal();
                                                }
                                            }
                                            checkRejectedRecord();
                                        }
                                    }
                                } else {
                                    tip(ErrorcodeUtil.getErrorCodeMsg(Integer.valueOf(response.getBody().getError()), context));
                                }
                            } else {
                                tip(ErrorcodeUtil.getErrorMsg(Integer.valueOf(response.getCode()), context));
                            }
                        } else {
                            tip(R.string.fail_other_msg);
                        }
                    }

                }, this, null);
    }

    /**
     * 检查名称被驳回记录
     **/
    private void checkRejectedRecord() {
        // The rejection lookup sends only the corporate name, which is the alias-replaced name set
        // in the selection callback.
        Map<String, String> data = new HashMap();
        data.put("corpName", gthRegisterInfo.getName());
        String json = new Gson().toJson(data);

        String sign = SHA1.SHA1Digest(json + "YOUR_SIGN_SECRET");
        String param = "?" + "&access_token=" + preferences.getString("access_token", "") + "&sign=" + sign;
        new OkHttpRequest.Builder()
                .url("https://zenvimex.gov.cn:19008/yzwH5/home/api/check_name/rejected_record" + param)
                .json(json)
                .postJson(new ResultCallback<Response<RejectedRecord>>() {

                    @Override
                    public void onError(Request request, Exception e) {

                    }

                    @Override
                    public void onResponse(Response<RejectedRecord> response) {
                        if (response != null) {
                            if (response.getCode() == 1) {
                                if (response.getBody().getSuccess()) {
                                    if (response.getBody().getData() != null) {
                                        RejectedRecord rejectedRecord = response.getBody().getData();
                                        // There are three outcomes. "failure" only shows the
                                        // message. "true" shows the rejection date and reason and
                                        // lets the user continue to checkRestrict or close the
                                        // screen. Any other value goes straight to checkRestrict.
                                        if (rejectedRecord.getResult().equals("failure")){
                                            tip(rejectedRecord.getMsg());
                                        }else {
                                            if (rejectedRecord.getResult().equals("true")) {
                                                String content = "<font color='#DC143C'>该名称在" + rejectedRecord.getCreateDate() + "因" +
                                                        rejectedRecord.getWebAuditNotion() + "原因被驳回，请确认。</font>";

                                                showRejectDialog(content);
                                            } else {
                                                checkRestrict();
                                            }
                                        }
                                    }
                                } else {
                                    tip(ErrorcodeUtil.getErrorCodeMsg(Integer.valueOf(response.getBody().getError()), context));
                                }
                            } else {
                                tip(ErrorcodeUtil.getErrorMsg(Integer.valueOf(response.getCode()), context));
                            }
                        } else {
                            tip(R.string.fail_other_msg);
                        }
                    }

                }, this, null);
    }

    /**
     * 检查限用
     **/
    public void checkRestrict(){
        
        // Type "1" marks a restricted word and opens RestrictedWordActivity_ with the ban result.
        // A null type opens DuplicateCheckActivity_. A non-null type other than "1" opens nothing.
        // Both bundles carry the registration, the area and similarTotal.
        if (unusedWord.getType() != null){
            if (unusedWord.getType().equals("1")) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("unusedWord", unusedWord);
                bundle.putSerializable("GthRegisterInfo", gthRegisterInfo);
                bundle.putString("districtName",area);
                bundle.putInt("similarTotal", similarTotal);
                jumpNewActivity(RestrictedWordActivity_.class, bundle);
            }
        }else {
            Bundle bundle = new Bundle();
            bundle.putSerializable("GthRegisterInfo", gthRegisterInfo);
            bundle.putString("districtName",area);
            bundle.putInt("similarTotal", similarTotal);
            jumpNewActivity(DuplicateCheckActivity_.class, bundle);
            
        }
    }

    /**
     * 立即修改字号 or 禁限用字号
     **/
    public void showDialog(String str ,String content){

        // Non-cancelable dialog with one button; str is that button's label and content is the
        // HTML message text. The button closes the dialog and also finishes the activity, which
        // returns the user to the previous screen.
        final CustomDialog2 customDialog = new CustomDialog2(SelectAliasActivity.this);
        customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        customDialog.setContent(content);
        customDialog.setOnYesClickListener(str, new CustomDialog2.OnYesClickListener() {

            @Override
            public void confirm() {
                customDialog.dismiss();
                finish();
            }
        });
        customDialog.setCancelable(false);
        // Not shown once the activity is finishing, because the response may arrive after the
        // screen has begun closing.
        if (!SelectAliasActivity.this.isFinishing()) {
            customDialog.show();
        }
    }

    /**
     * 有被驳回的名称显示
     **/
    public void showRejectDialog(String content){

        // Non-cancelable two-button dialog for a previously rejected name. Confirm continues the
        // chain through checkRestrict, and "modify name now" closes this screen.
        final CustomDialog2 customDialog = new CustomDialog2(SelectAliasActivity.this);
        customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        customDialog.setContent(content);
        customDialog.setOnYesClickListener("确定", new CustomDialog2.OnYesClickListener() {

            @Override
            public void confirm() {
                customDialog.dismiss();

                checkRestrict();
            }
        });
        customDialog.setOnNoClickListener("立即修改名称", new CustomDialog2.OnNoClickListener() {

            @Override
            public void cancel() {
                customDialog.dismiss();
                finish();
            }
        });
        customDialog.setCancelable(false);
        if (!SelectAliasActivity.this.isFinishing()) {
            customDialog.show();
        }
    }


    /**
     * 名称重复检查 -- 替换后的名称
     */
    private void checkName() {
        // Sends the whole registerInfo as JSON and signs it the same way as the other check
        // requests.
        String json = new Gson().toJson(registerInfo).toString();

        String sign = SHA1.SHA1Digest(json + "YOUR_SIGN_SECRET");
        String param = "?" + "&access_token=" + preferences.getString("access_token", "") + "&sign=" + sign;
        new OkHttpRequest.Builder()
                .url("https://zenvimex.gov.cn:19008/yzwH5/home/api/entities/check_name" + param)
                .json(json)
                .postJson(new ResultCallback<Response<NameCheckInfo>>() {
                    @Override
                    public void onError(Request request, Exception e) {

                    }

                    @Override
                    public void onResponse(Response<NameCheckInfo> response) {
                        if (response != null){
                            if (response.getCode() == 1){
                                if (response.getBody().getSuccess() && response.getBody().getData() != null){
                                    List<NameDuplicate> nameDuplicates = response.getBody().getData().getNameDuplicates();
                                    List<String> matchedForbiddenWords = response.getBody().getData().getMatchedForbiddenWords();
                                    List<String> matchedTrademark = response.getBody().getData().getMatchedTrademark();
                                    NameCheckInfo data = response.getBody().getData();

                                    Bundle bundle = new Bundle();
                                    // Any non-empty list of duplicates, forbidden words or
                                    // trademark matches sends the full result to
                                    // CheckWeightActivfity_ and closes this screen. Null and empty
                                    // lists are treated the same, and when nothing matches the
                                    // flow continues to SelfEmpOpenedSndActivity_.
                                    if ((nameDuplicates != null && nameDuplicates.size() != 0) || (matchedForbiddenWords != null && matchedForbiddenWords.size() != 0) || (matchedTrademark != null && matchedTrademark.size() != 0)){
                                        bundle.putSerializable("checkInfo",data);
                                        jumpNewActivity(CheckWeightActivfity_.class,bundle);
                                        finish();
                                    }else {
                                        bundle.putSerializable("GthRegisterInfo",gthRegisterInfo);
                                        bundle.putString("districtName",area);
                                        jumpNewActivity(SelfEmpOpenedSndActivity_.class,bundle);
                                    }
                                }else {
                                    tip(ErrorcodeUtil.getErrorCodeMsg(Integer.valueOf(response.getBody().getError()), context));
                                }
                            }else {
                                tip(ErrorcodeUtil.getErrorMsg(Integer.valueOf(response.getCode()), context));
                            }
                        }else {
                            tip(R.string.fail_other_msg);
                        }
                    }
                }, this, null);
    }

}
