/*
 * A form screen that starts a registration in one of two ways, chosen by a radio group. In the
 * first mode the user picks a region, registration authority, town, industry characteristic and
 * organization form through child pickers and types a trade name, and every change rebuilds a
 * composed full name in corp_name_input. "Next step" then checks the fields in a fixed order,
 * copies them into registerInfo and a fresh reg, and opens SelectAliasActivity_. In the second
 * mode a list of previously declared names for the preferred region is fetched, and tapping one
 * copies that record into registerInfo and opens SelfEmpOpenedSndActivity_. Picker results come
 * back through onActivityResult keyed by request codes 200 and 2000–2004.
 */
package cn.gov.zenvimex.portal.activity.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.activity.SelectTypeActivity_;
import cn.gov.zenvimex.portal.activity.declare.SelectIndustryActivity_;
import cn.gov.zenvimex.portal.activity.startBusiness.IndustryActivity_;
import cn.gov.zenvimex.portal.activity.startBusiness.SelectAliasActivity_;
import cn.gov.zenvimex.portal.activity.startBusiness.SelectOrganizationFormActivity_;
import cn.gov.zenvimex.portal.activity.startBusiness.SelfEmpOpenedSndActivity_;
import cn.gov.zenvimex.portal.adapter.DeclareAdapter;
import cn.gov.zenvimex.portal.base.BaseActivity;
import cn.gov.zenvimex.portal.mode.GthRegisterInfo;
import cn.gov.zenvimex.portal.mode.ReportInfo;
import cn.gov.zenvimex.portal.mode.Response;
import cn.gov.zenvimex.portal.model.DictTMUnit;
import cn.gov.zenvimex.portal.model.RegisterInfo;
import cn.gov.zenvimex.portal.model.SetOrg;
import cn.gov.zenvimex.portal.net.OkHttpRequest;
import cn.gov.zenvimex.portal.net.ResultCallback;
import cn.gov.zenvimex.portal.util.ActivityStack;
import cn.gov.zenvimex.portal.util.CustomDialog;
import cn.gov.zenvimex.portal.util.ErrorcodeUtil;
import cn.gov.zenvimex.portal.util.SHA1;
import cn.gov.zenvimex.portal.util.SharedPredUtil;
import cn.gov.zenvimex.portal.view.PullToRefreshView;
import cn.gov.zenvimex.portal.widget.CustomListView;

import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * AndroidAnnotations generates a SelfEmpOpenedFirActivity_ subclass that inflates this layout and
 * fills the annotated fields and handlers, so the generated class is the one to launch.
 */
@EActivity(R.layout.activity_selfempopened_fir_layout)
public class SelfEmpOpenedFirActivity extends BaseActivity {
    private static final Logger logger = LoggerFactory.getLogger(SelfEmpOpenedFirActivity.class);

    @ViewById
    TextView area_t, preferredRegion_name, chinese_name_t, area,depertment_t, corp_name_input, depertment,
            industry, miaoshu;

    @ViewById
    TextView organizationForm_t,industryCharacteristic_t;
    @ViewById
    RadioGroup radio_group;

    @ViewById
    EditText chinese_name;

    @ViewById
    TextView tvTown;

    @ViewById
    RadioButton radioButton2, radioButton1;
    @ViewById
    CustomListView listView;
    @ViewById
    TextView industryCharacteristic,organizationForm;

    @ViewById
    LinearLayout layout_1;

    /**
     * Rebuilt on every successful list fetch rather than refilled.
     */
    private DeclareAdapter declareAdapter;

    /**
     * type_id is the region id from request 200 and keys the authority and town lookups, depert_id
     * comes from picker 2000 or from getDepertment's automatic choice, and townId is sent back to
     * the town picker as the current value.
     */
    private String type_id,depert_id,townId;

    /**
     * Holds the unfiltered server list, and the adapter receives a filtered copy.
     */
    private final List<ReportInfo> reportInfoList = new ArrayList<ReportInfo>();

    /**
     * Remembered between picks so the organization form picker can be opened with the current
     * choice.
     */
    private String organizeName=null,organizeId=null;
    /**
     * Created once in afterCreateView, then overwritten field by field by setValue or by
     * itemClickAction.
     */
    private GthRegisterInfo registerInfo;
    /**
     * Replaced with a new instance on each setValue call.
     */
    private RegisterInfo reg;

    @AfterViews
    void afterCreateView() {
        setTitleText(getResources().getString(R.string.gthky));
        setLeft(0, R.drawable.back);
        // Falls back to "2" when no preferred region is stored, and the same key and fallback are
        // used again in searchMameReport.
        String areaId = preferences.getString("preferredRegion_id", "2");
        preferredRegion_name.setText("本服务由" + preferences.getString("preferredRegion_name", "南京") + "市市场监督管理局提供");

        ActivityStack.getInstance().addActivityList(this);

        // Checks run from outside in, so only the first missing field's message is shown.
        setRight(R.string.next_step, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the form mode is validated here, and in list mode (or with neither button
                // checked) the user is told to pick a declared name, because that path advances
                // through itemClickAction instead.
                if (radioButton1.isChecked()){
                    // checkIsEmpty only resets the label colours and returns true, so the actual
                    // emptiness checks are the nested tests below.
                    if (checkIsEmpty()){
                    if (!area.getText().toString().isEmpty()){
                        if (!depertment.getText().toString().isEmpty()){
                            if (!chinese_name.getText().toString().isEmpty()){
                                if (!industryCharacteristic.getText().toString().isEmpty()){
                                    if (!organizationForm.getText().toString().isEmpty()){
                                        // Length is measured after trimming, and the watcher has
                                        // already removed non-Han characters while the field had
                                        // focus, so "张三" (2) passes and "张" (1) is rejected.
                                        if (chinese_name.getText().toString().trim().length() < 2) {
                                            tip("字号必须由两个或两个以上汉字组成");
                                        } else {
                                            // setValue must run before the bundle is built,
                                            // because it creates reg and fills registerInfo.
                                            setValue();
                                            Bundle bundle = new Bundle();
                                            bundle.putSerializable("registerInfo",reg);
                                            bundle.putSerializable("gthRegisterInfo",registerInfo);
                                            bundle.putString("area",area.getText().toString());
                                            jumpNewActivity(SelectAliasActivity_.class,bundle);

                                        }
                                    }else {
                                        tip("请选择组织形式");
                                    }
                                }else {
                                    tip("请选择行业特征");
                                }


                            } else {
                                tip("请输入中文字号");
                            }
                        } else {
                            tip("请选择登记机关");
                        }
                    } else {
                        tip("请选择行政区划");
                    }
                }
                }else{
                    tip("请选择已申报名称");
                }

            }
        });
        // One shared watcher on five fields means any of them changing rebuilds corp_name_input,
        // which is not itself watched, so the rebuild cannot recurse.
        area.addTextChangedListener(watcher);
        tvTown.addTextChangedListener(watcher);
        chinese_name.addTextChangedListener(watcher);
        organizationForm .addTextChangedListener(watcher);
        industryCharacteristic.addTextChangedListener(watcher);
        // Must exist before any click, since both setValue and itemClickAction write into it
        // without creating it.
        registerInfo = new GthRegisterInfo();
        // Fetches and caches the region list for the preferred region as soon as the screen opens.
        getLocation(areaId);

        // Switches between the manual form and the declared-name list, and entering list mode
        // refetches the list each time.
        radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
                switch (checkId) {
                    case R.id.radioButton1:
                        layout_1.setVisibility(View.VISIBLE);
                        miaoshu.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                        break;
                    case R.id.radioButton2:
                        layout_1.setVisibility(View.GONE);
                        miaoshu.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        // No pull-to-refresh view is involved here, so null is passed through to
                        // the request.
                        searchMameReport(null);
                        break;
                }
            }
        });

        // The notice is shown every time this screen is created, after listeners are in place.
        attentionDialog();
    }

    /**
     * Builds a modal notice with one button, whose only action is to dismiss it.
     */
    private void attentionDialog() {
        final CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setTitle("电商登记注意事项");
        builder.setMessage(
                "1.申请前，经营者应在电子商务平台先拥有属于其自己的网络经营场所或网店店铺，再申请办理市场主体登记。\n" + "2.请根据身份证、居住证等载明的住所所在地或经常居住地信息选择经营者住所（常住地）所在区划。\n" + "3.申请人应提交电子商务平台出具的经营场所使用证明，相关材料由申请人自行从电子商务平台获取并打印。\n" + "4.在填写经营场所时，应填报电子商务平台名称和网络经营场所网址（如，某某平台：https://www.a1b2c3.com/id22a4b71; 某某平台：www.a3b2c1.com/shop7122a1，其中“https:// ”或“http://”可不写）。申请人在多个电子商务平台从事经营活动的，应当填报多个网络经营场所网址。\n" + "5.行业涉及“食品类”的电商不可进行电商登记。\n");
        builder.edtshow(false);
        builder.setNegativeButton("我已阅读", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create("other").show();
    }

    /**
     * Resets the five field labels to their finished colour, and the result is unconditionally
     * true.
     */
    private boolean checkIsEmpty() {
        setFinishColor(area_t);
        setFinishColor(chinese_name_t);
        setFinishColor(depertment_t);
        setFinishColor(industryCharacteristic_t);
        setFinishColor(organizationForm_t);
        return true;
    }

    /**
     * Precondition: type_id must hold a numeric string, which Integer.parseInt requires; it is
     * supplied by the region picker together with the area text that the caller has already
     * checked.
     */
    private void setValue() {
        registerInfo.setChineseName(chinese_name.getText().toString());
        // The name stored is the composed string built by reFlashText, not just the typed trade
        // name.
        registerInfo.setName(corp_name_input.getText().toString());
        registerInfo.setTown(tvTown.getText().toString().trim());
        registerInfo.setRegisteredAuthorityId(depert_id);
        registerInfo.setRegionId(Integer.parseInt(type_id));
        registerInfo.setOrganizeMode(organizationForm.getText().toString());
        registerInfo.setIndustryCharacteristic(industryCharacteristic.getText().toString());

        // A new RegisterInfo each time, so values from an earlier attempt cannot leak into this
        // one.
        reg = new RegisterInfo();
        reg.setName(corp_name_input.getText().toString());
        reg.setChineseName(chinese_name.getText().toString());
        reg.setRegionId(Integer.parseInt(type_id));
        reg.setRegisteredAuthorityId(depert_id);
        reg.setOrganizationForm(organizationForm.getText().toString());
        reg.setOrganizeMode(organizationForm.getText().toString());
        reg.setIndustryCharacteristic(industryCharacteristic.getText().toString());
    }


    /**
     * Each case starts a picker for a result, and the request code chosen here decides which
     * branch of onActivityResult handles the reply.
     */
    @Click({R.id.area, R.id.depertment, R.id.industry_layout, R.id.layout_organizationForm,
            R.id.layout_industryCharacteristic, R.id.layout_town})
    public void clickAction(View view) {
        switch (view.getId()) {
            case R.id.area:
                Bundle bundle = new Bundle();
                bundle.putString("type", "area");
                // valueId hands the current selection to the picker, null when nothing has been
                // chosen yet.
                bundle.putString("valueId",type_id);
                jumpNewActivityForResult(SelectTypeActivity_.class, 200, bundle);
                break;
            case R.id.depertment:
                // Authority and town lists are keyed by area_id, so both need a region to be
                // chosen first.
                if (!area.getText().toString().equals("") && type_id != null) {
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("type", "depertment");
                    bundle1.putString("area_id", type_id);
                    bundle1.putString("valueId",depert_id);
                    jumpNewActivityForResult(SelectTypeActivity_.class, 2000, bundle1);
                } else {
                    tip("请先选择行政区划！");
                }
                break;
            case R.id.industry_layout:
                Bundle bundle2 = new Bundle();
                // Opened with an empty bundle, and its result only sets the industry text.
                jumpNewActivityForResult(IndustryActivity_.class, 2001, bundle2);
                break;
            case R.id.layout_organizationForm:
                Bundle bundle3 = new Bundle();
                bundle3.putString("organizeName", organizeName);
                bundle3.putString("organizeId", organizeId);
                bundle3.putString("OrganizeModeType", "1");
                jumpNewActivityForResult(SelectOrganizationFormActivity_.class, 2002, bundle3);
                break;
            case R.id.layout_industryCharacteristic:
                Bundle bundle4 = new Bundle();
                bundle4.putString("type", "1");
                jumpNewActivityForResult(SelectIndustryActivity_.class, 2003, bundle4);
                break;
            case R.id.layout_town:
                if (!area.getText().toString().equals("") && type_id != null) {
                    Bundle bundle5 = new Bundle();
                    bundle5.putString("type", "town");
                    bundle5.putString("area_id", type_id);
                    bundle5.putString("valueId",townId);
                    jumpNewActivityForResult(SelectTypeActivity_.class, 2004, bundle5);
                } else {
                    tip("请先选择行政区划！");
                }
                break;
        }
    }

    /**
     * Copies the tapped declared record wholesale into registerInfo and moves on, bypassing the
     * form checks entirely.
     */
    @ItemClick(R.id.listView)
    void itemClickAction(ReportInfo reportInfo) {
        registerInfo.setChineseName(reportInfo.getChineseName());
        registerInfo.setName(reportInfo.getName());
        registerInfo.setRegisteredAuthorityId(reportInfo.getRegisteredAuthorityId());
        registerInfo.setRegisteredAuthorityCode(reportInfo.getRegisteredAuthorityCode());
        // The record's regionId is a string and must parse as an int here.
        registerInfo.setRegionId(Integer.parseInt(reportInfo.getRegionId()));
        registerInfo.setOrganizeMode(reportInfo.getOrganizeMode());
        registerInfo.setIndustryCharacteristic(reportInfo.getIndustryCharacteristic());
        registerInfo.setNameRegNo(reportInfo.getNameRegNo());
        registerInfo.setRegisteredCapital(reportInfo.getRegisteredCapital());
        registerInfo.setIsOnline(reportInfo.getIsOnline());
        registerInfo.setNameCheckInfo(reportInfo.getNameCheckInfo());
        Bundle bundle = new Bundle();
        // Keys are case-sensitive: this path uses "GthRegisterInfo", while the next-step path uses
        // "gthRegisterInfo" for SelectAliasActivity_.
        bundle.putSerializable("GthRegisterInfo",registerInfo);
        bundle.putString("districtName",reportInfo.getRegionName());
        jumpNewActivity(SelfEmpOpenedSndActivity_.class,bundle);
    }

    /**
     * Joins region, town, trade name and industry characteristic, and adds the organization form
     * only when it is not the placeholder "（空白）"; for example area "A区", empty town, name "张三",
     * industry "商贸" and form "（空白）" give "A区张三商贸".
     */
    private void reFlashText(TextView tv1, TextView tv2, EditText et1, TextView tv3,TextView tv4) {
        StringBuilder s = new StringBuilder();
        if (tv4.getText().toString().equals("（空白）")){
            s.append(tv1.getText().toString())
                    .append(tv2.getText().toString())
                    .append(et1.getText().toString())
                    .append(tv3.getText().toString());
        }else{
            s.append(tv1.getText().toString())
                    .append(tv2.getText().toString())
                    .append(et1.getText().toString())
                    .append(tv3.getText().toString())
                    .append(tv4.getText().toString());
        }

        corp_name_input.setText(s.toString());

    }

    /**
     * Filters the trade name as it is typed and rebuilds the composed name after any watched field
     * changes.
     */
    private final TextWatcher watcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence sequence, int start, int before, int count) {
            // The focus test limits filtering to the user's own typing in the trade name field,
            // and the setText below re-enters this method once, but the second pass finds input
            // equal to result and stops.
            if (chinese_name.hasFocus()) {
                String input = chinese_name.getText().toString();
                String result = stringFilter1(input);
                if (!input.equals(result)) {
                    chinese_name.setText(result);
                    // setText moves the cursor to the start, so it is put back at the end.
                    chinese_name.setSelection(result.length());
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            reFlashText(area, tvTown, chinese_name, industryCharacteristic,organizationForm);
        }
    };

    /**
     * Removes every character outside U+4E00–U+9FA5 and then trims, so "ab张3三 " becomes "张三"; the
     * pattern is a constant and is recompiled on each call.
     */
    public static String stringFilter1(String str) throws PatternSyntaxException {
        Pattern p = Pattern.compile("[^\u4e00-\u9fa5]");
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }

    //获取行政区划信息
    private void getLocation(final String areaId) {
        // Requests the region list for areaId and stores it through SharedPredUtil under that id,
        // and network errors are ignored here.
        String access = preferences.getString("access_token", "");
        Map<String, String> params = new HashMap<>();
        params.put("region_id", areaId);
        // The signature covers only the parameters already present, so access_token must be added
        // after signing to stay outside it.
        params.put("sign", SHA1.signRequestParameters(params));
        params.put("access_token", access);
        new OkHttpRequest.Builder().url("https://api.example:19008/yzwH5/home/api/political_regions").params(params).post(
                new ResultCallback<Response<List<DictTMUnit>>>() {
                    @Override
                    public void onError(Request request, Exception e) {

                    }

                    @Override
                    public void onResponse(Response<List<DictTMUnit>> response) {
                        if (response != null) {
                            // A response counts only when it is non-null, code is 1 and the body
                            // reports success, and the other two failures show messages mapped by
                            // ErrorcodeUtil.
                            if (response.getCode() == 1) {
                                if (response.getBody().getSuccess()) {

                                    List<DictTMUnit> data = response.getBody().getData();
                                    SharedPredUtil.setDictTMUnit(context, data, areaId);
                                } else {
                                    tip(ErrorcodeUtil.getErrorCodeMsg(response.getBody().getError(), context));
                                }
                            } else {
                                tip(ErrorcodeUtil.getErrorMsg(response.getCode(), context));
                            }
                        }
                    }

                }, this, null);
    }

    //获取登记机关
    private void getDepertment(String areaId, final TextView tv) {
        // Loads the registration authorities for a region and fills tv with one of them; tv is
        // re-enabled on a network error, and an empty or null list leaves it enabled and blank.
        String access = preferences.getString("access_token", "");
        Map<String, String> params = new HashMap<>();
        params.put("region_id", areaId);
        params.put("sign", SHA1.signRequestParameters(params));
        params.put("access_token", access);
        new OkHttpRequest.Builder().url("https://api.example:19008/yzwH5/home/api/register_authorities").params(params).post(
                new ResultCallback<Response<List<SetOrg>>>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        tv.setEnabled(true);
                        tip("获取登记机关失败，请检查网络后重试");
                    }

                    @Override
                    public void onResponse(Response<List<SetOrg>> response) {
                        if (response != null) {
                            if (response.getCode() == 1) {
                                if (response.getBody().getSuccess()) {
                                    List<SetOrg> data = response.getBody().getData();
                                    // Re-enabled first, so every outcome except the single-result
                                    // case leaves the field open to the picker.
                                    tv.setEnabled(true);
                                    // With exactly one authority it is filled in and the field is
                                    // locked, since there is nothing to choose.
                                    if (data != null && data.size() == 1) {
                                        tv.setText(data.get(0).getName());
                                        depert_id = data.get(0).getId() + "";
                                        tv.setEnabled(false);
                                    } else if (data != null && data.size() > 1) {
                                        tv.setEnabled(true);

                                        // Prefers the first name containing "行政审批局" and otherwise
                                        // takes the first entry; for names [X, Y行政审批局, Z] flag
                                        // becomes 1 and Y is chosen.
                                        int flag = -1;
                                        for (int i = 0; i < data.size(); i++) {
                                            if (data.get(i).getName().contains("行政审批局")) {
                                                flag = i;
                                                break;
                                            }
                                        }
                                        if (flag == -1) {
                                            tv.setText(data.get(0).getName());
                                            depert_id = data.get(0).getId() + "";
                                        } else {
                                            tv.setText(data.get(flag).getName());
                                            depert_id = data.get(flag).getId() + "";
                                        }

                                    }
                                } else {
                                    tip(ErrorcodeUtil.getErrorCodeMsg(response.getBody().getError(), context));
                                }
                            } else {
                                tip(ErrorcodeUtil.getErrorMsg(response.getCode(), context));
                            }
                        }
                    }

                }, this, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled pickers change nothing.
        if (resultCode == RESULT_OK) {
            // A new region invalidates the authority and town, so both are cleared before the
            // authorities for the new region are fetched.
            if (requestCode == 200 && data != null) {
                type_id = data.getStringExtra("id");
                String type_name = data.getStringExtra("name");
                area.setText(type_name);
                // Clearing tvTown fires the watcher, so the composed name drops the old town right
                // away.
                depertment.setText("");
                tvTown.setText("");
                townId=null;
                getDepertment(type_id, depertment);
            }
            if (requestCode == 2000 && data != null) {
                depert_id = data.getStringExtra("id");
                String type_name = data.getStringExtra("name");
                depertment.setText(type_name);
            }
            if (requestCode == 2001 && data != null) {

                String type_name = data.getStringExtra("name");
                industry.setText(type_name);


            }
            // Both name and id are kept so the next opening of the organization form picker starts
            // from this choice.
            if (requestCode == 2002 && data != null) {
                organizeName = data.getStringExtra("name");
               organizeId = data.getStringExtra("id");
                organizationForm.setText(organizeName);
            }
            if (requestCode == 2003) {

                String type_name = data.getStringExtra("name");
                industryCharacteristic.setText(type_name);
            }
            if (requestCode == 2004 && data != null) {
                String type_name = data.getStringExtra("name");
               townId = data.getStringExtra("id");
                tvTown.setText(type_name);
            }
        }
        // The superclass receives every result after the local handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @SuppressWarnings("unchecked")
    void searchMameReport(PullToRefreshView pullToRefreshView) {
        String access = preferences.getString("access_token", "");
        Map<String, String> params = new HashMap<>();
        params.put("region_id", preferences.getString("preferredRegion_id", "2"));
        // Signed before access_token is added, in the same order as the other requests.
        params.put("sign", SHA1.signRequestParameters(params));
        params.put("access_token", access);
        new OkHttpRequest.Builder().url("https://api.example:19008/yzwH5/home/api/search_name_report").params(params).post(
                new ResultCallback<Response<List<ReportInfo>>>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        tip("获取已申报名称失败，请检查网络后重试");
                    }

                    @Override
                    public void onResponse(Response<List<ReportInfo>> response) {

                        if (response != null) {
                            if (response.getCode() == 1) {
                                if (response.getBody().getSuccess()) {

                                    // Clearing before addAll keeps repeated fetches from
                                    // duplicating entries.
                                    reportInfoList.clear();
                                    reportInfoList.addAll(response.getBody().getData());
                                    final List<ReportInfo> reportInfos = new ArrayList<ReportInfo>();
                                    for (ReportInfo reportInfo : reportInfoList) {
                                          // Records without a parent region id are skipped, so
                                          // equals is never called on null.
                                          if (reportInfo.getRegionParentId()!=null)  {
                                              if (reportInfo.getRegionParentId()
                                                      .equals(preferences.getString("preferredRegion_id", "2"))) {
                                                  reportInfos.add(reportInfo);

                                              }
                                          }
                                    }

                                    // A new adapter over the filtered list replaces the old one on
                                    // every successful response.
                                    declareAdapter = new DeclareAdapter(SelfEmpOpenedFirActivity.this, reportInfos);
                                    listView.setAdapter(declareAdapter);
                                    declareAdapter.notifyDataSetChanged();
                                } else {
                                    tip(ErrorcodeUtil.getErrorCodeMsg(response.getBody().getError(), context));
                                }
                            } else {
                                tip(ErrorcodeUtil.getErrorMsg(response.getCode(), context));
                            }
                        }
                    }

                }, this, pullToRefreshView);
    }


}
