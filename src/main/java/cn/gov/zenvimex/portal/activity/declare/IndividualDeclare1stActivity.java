/*
 * Runs the first step of an individual business name declaration: the user picks a business
 * location, administrative region, industry and organization form, types a trade name, and the
 * screen builds and checks the full name. Picker screens return their choices through
 * onActivityResult, which writes them into the shared nameDeclarationInfo passed in by the caller.
 * A single TextWatcher rebuilds the preview name and the candidate name orderings whenever a part
 * changes. The "next step" button validates the inputs, asks for confirmation, then posts the
 * signed declaration to the name-check service. Only a response with no duplicate names, forbidden
 * words or trademark matches moves on to IndividualDeclare2ndActivity_.
 */
package cn.gov.zenvimex.portal.activity.declare;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.activity.SelectTypeActivity_;
import cn.gov.zenvimex.portal.base.BaseActivity;
import cn.gov.zenvimex.portal.mode.NameCheckInfo;
import cn.gov.zenvimex.portal.mode.NameDeclarationInfo;
import cn.gov.zenvimex.portal.mode.NameDuplicate;
import cn.gov.zenvimex.portal.mode.Response;
import cn.gov.zenvimex.portal.model.SetOrg;
import cn.gov.zenvimex.portal.net.OkHttpRequest;
import cn.gov.zenvimex.portal.net.ResultCallback;
import cn.gov.zenvimex.portal.util.ActivityStack;
import cn.gov.zenvimex.portal.util.CustomDialog;
import cn.gov.zenvimex.portal.util.ErrorcodeUtil;
import cn.gov.zenvimex.portal.util.SHA1;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class IndividualDeclare1stActivity extends BaseActivity {

    @BindView(R.id.select_corp)
    TextView select_corp;
    @BindView(R.id.corp_name_input)
    TextView corp_name_input;
    @BindView(R.id.regionalism)
    TextView regionalism;
    @BindView(R.id.regionalism_t)
    TextView regionalism_t;
    @BindView(R.id.chinaName)
    EditText chinaName;
    @BindView(R.id.chinaName_t)
    TextView chinaName_t;
    @BindView(R.id.addr)
    TextView addr;
    @BindView(R.id.addr_t)
    TextView addr_t;
    @BindView(R.id.nameCapi)
    EditText nameCapi;
    @BindView(R.id.nameCapi_t)
    TextView nameCapi_t;
    @BindView(R.id.nameInvestCapi)
    EditText nameInvestCapi;
    @BindView(R.id.nameInvestCapi_t)
    TextView nameInvestCapi_t;
    @BindView(R.id.tradeDiction)
    TextView tradeDiction;
    @BindView(R.id.tradeDiction_t)
    TextView tradeDiction_t;
    @BindView(R.id.organizeMode)
    TextView organizeMode;
    @BindView(R.id.organizeMode_t)
    TextView organizeMode_t;
    @BindView(R.id.layout_branch)
    LinearLayout layout_branch;
    @BindView(R.id.company_t)
    TextView company_t;
    @BindView(R.id.layout_nameInvestCapi)
    LinearLayout layout_nameInvestCapi;
    @BindView(R.id.img1)
    ImageView img1;
    @BindView(R.id.img2)
    ImageView img2;
    @BindView(R.id.img3)
    ImageView img3;
    @BindView(R.id.img4)
    ImageView img4;
    @BindView(R.id.currency_1)
    TextView currency_1;
    @BindView(R.id.currency_2)
    TextView currency_2;
    @BindView(R.id.ifUseInvestName)
    CheckBox ifUseInvestName;
    @BindView(R.id.ifUseInvestName_text)
    TextView ifUseInvestName_text;

    /**
     * Picker listing the alternative name orderings; it stays null until checkCorpName first
     * builds it, which is why clickAction checks for null before showing it.
     */
    private OptionsPickerView placeOptions;
    private OptionsPickerView pvOptions;
    /**
     * Candidate full names shown by placeOptions; the picker's selected index reads from this
     * list, so it is cleared and refilled before each rebuild.
     */
    private ArrayList<String> options1Items2 = new ArrayList<>();
    /**
     * addr_id is the location id returned by request 2004; the region picker refuses to open until
     * it is non-empty, because it is sent as the parent id for the region list.
     */
    private String regionalism_id, addr_id;
    private String setOrgName;
    /**
     * Registration authority id from getDepertment; it stays null until that request succeeds with
     * at least one authority, and checkIsEmpty copies it into the declaration as it is.
     */
    private String depert_id;
    private NameDeclarationInfo nameDeclarationInfo;
    /**
     * True only while all four name parts are non-empty, as set by reFlashText; checkIsEmpty
     * treats false as an incomplete company name.
     */
    private boolean check_company = false;

    /**
     * Must run after view binding, since it attaches the watcher to bound views; it also expects
     * the launching Intent to carry a NameDeclarationInfo, which it then seeds with default
     * currency and organization-form codes.
     */
    void createview() {
        ActivityStack.getInstance().addActivityList(this);
        setLeft(0, R.drawable.back);
        setTitleText(getString(R.string.enterprise_declare_1st_title));
        setRight(R.string.next_step, 0, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Validation also copies the form into nameDeclarationInfo, so the confirmation
                // dialog and the check request see the current values.
                if (checkIsEmpty()) ConfirmNameDialog();
            }
        });
        nameDeclarationInfo = (NameDeclarationInfo) getIntent().getSerializableExtra("nameDeclarationInfo");
        regionalism.addTextChangedListener(watcher);
        chinaName.addTextChangedListener(watcher);
        organizeMode.addTextChangedListener(watcher);
        tradeDiction.addTextChangedListener(watcher);
        currency_1.setClickable(false);

        nameDeclarationInfo.setNameCapiType("2792");
        nameDeclarationInfo.setNameCapiTypeName("人民币");
        nameDeclarationInfo.setOrganizationForm("1933");
        ifUseInvestName_text.setText("使用经营者姓名作为字号");
    }

    /**
     * Returns true only when every required field is filled and the capital parses as a number;
     * despite its name, true means the form is ready. On success it also copies the form into
     * nameDeclarationInfo.
     */
    private boolean checkIsEmpty() {
        boolean isEmpty = true;
        // All labels are first reset to the finished colour so that only fields still empty on
        // this pass are marked; a field fixed since the last attempt loses its warning.
        setFinishColor(addr_t);
        setFinishColor(nameCapi_t);
        setFinishColor(nameInvestCapi_t);
        setFinishColor(company_t);
        setFinishColor(regionalism_t);
        setFinishColor(chinaName_t);
        setFinishColor(tradeDiction_t);
        setFinishColor(organizeMode_t);
        if (addr.getText().toString().isEmpty()) {
            setUnfinishedColor(addr_t);
            isEmpty = false;
        }
        if (nameCapi.getText().toString().isEmpty()) {
            setUnfinishedColor(nameCapi_t);
            isEmpty = false;
        }
        if (regionalism.getText().toString().isEmpty()) {
            setUnfinishedColor(regionalism_t);
            isEmpty = false;
        }
        if (chinaName.getText().toString().isEmpty()) {
            setUnfinishedColor(chinaName_t);
            isEmpty = false;
        }
        if (tradeDiction.getText().toString().isEmpty()) {
            setUnfinishedColor(tradeDiction_t);
            isEmpty = false;
        }
        if (organizeMode.getText().toString().isEmpty()) {
            setUnfinishedColor(organizeMode_t);
            isEmpty = false;
        }
        // The company label is marked when check_company is false, meaning at least one of the
        // four name parts is still empty.
        if (!check_company) {
            setUnfinishedColor(company_t);
            isEmpty = false;
        }

        if (!isEmpty) {
            tip(R.string.input_error);
            return false;
        }

        nameDeclarationInfo.setAddr(addr.getText().toString());
        nameDeclarationInfo.setSetOrg(depert_id);
        nameDeclarationInfo.setRegionalism(regionalism_id);
        nameDeclarationInfo.setChinaName(chinaName.getText().toString());
        nameDeclarationInfo.setOrganizeModeName(organizeMode.getText().toString());
        nameDeclarationInfo.setTradeDictionName(tradeDiction.getText().toString());

        nameDeclarationInfo.setCorpName(corp_name_input.getText().toString());
        if (ifUseInvestName.isChecked()) nameDeclarationInfo.setIfUseInvestName(true);
        else nameDeclarationInfo.setIfUseInvestName(false);
        nameDeclarationInfo.setBelongOrg("1402");
        // BigDecimal rejects text such as "12a" or "." with NumberFormatException, so a
        // non-numeric capital fails validation after the other fields have already been copied.
        try {
            nameDeclarationInfo.setNameCapi(new BigDecimal(nameCapi.getText().toString()));
        } catch (NumberFormatException e) {
            setUnfinishedColor(nameCapi_t);
            tip(R.string.input_error);
            return false;
        }
        return true;
    }

    @OnClick({R.id.layout_tradeDiction, R.id.layout_organizeMode, R.id.layout_regionalism, R.id.layout_place, R.id.currency_1, R.id.corp_name_input})
    void clickAction(View v) {
        switch (v.getId()) {
            case R.id.layout_tradeDiction:
                Bundle bundle0 = new Bundle();
                bundle0.putString("type", "1");
                jumpNewActivityForResult(SelectIndustryActivity_.class, 2001, bundle0);
                break;
            case R.id.layout_organizeMode://组织形式
                Bundle bundle1 = new Bundle();
                bundle1.putString("type", "2");
                bundle1.putString("OrganizeModeType","1");
                jumpNewActivityForResult(SelectIndustryActivity_.class, 2002, bundle1);
                break;
            case R.id.layout_regionalism://行政区划
                // The region list depends on the chosen location, so the location (request 2004)
                // must be picked first.
                if (addr_id != null && !addr_id.isEmpty()) {
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("type", "3");
                    bundle2.putString("org_id", addr_id);
                    bundle2.putString("adminMain",nameDeclarationInfo.getAdminMain());
                    jumpNewActivityForResult(SelectIndustryActivity_.class, 2003, bundle2);
                } else {
                    tip("请先选择经营场所！");
                }
                break;
            //经营场所
            case R.id.layout_place:
                Bundle bundle3 = new Bundle();
                bundle3.putString("type", "4");
                jumpNewActivityForResult(SelectIndustryActivity_.class, 2004, bundle3);
                break;
            case R.id.currency_1:
                Bundle bundle4 = new Bundle();
                bundle4.putString("type", "currency");
                bundle4.putString("select_name", currency_1.getText().toString());
                jumpNewActivityForResult(SelectTypeActivity_.class, 2005, bundle4);
                break;
            case R.id.corp_name_input:
                // The alternative-name picker exists only after checkCorpName has run with a
                // region not ending in 市, 县 or 区.
                if (placeOptions != null)
                    placeOptions.show();
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == 2001 && data != null) {
                String name = data.getStringExtra("name");
                tradeDiction.setText(name);
                nameDeclarationInfo.setTradeDiction(data.getStringExtra("id"));
                // The returned id is also parsed as a long, so the industry picker must return a
                // decimal number string here or parsing throws.
                nameDeclarationInfo.setAutoTradeId(Long.parseLong(data.getStringExtra("id")));
            }
            if (requestCode == 2002 && data != null) {
                String name = data.getStringExtra("name");
                organizeMode.setText(name);
                nameDeclarationInfo.setOrganizeMode(data.getStringExtra("id"));
            }
            if (requestCode == 2003 && data != null) {
                String name = data.getStringExtra("name");
                regionalism.setText(name);
                regionalism_id = data.getStringExtra("id");
                nameDeclarationInfo.setRegionalism(regionalism_id);
            }
            if (requestCode == 2004 && data != null) {
                String name = data.getStringExtra("name");
                addr.setText(name);
                addr_id = data.getStringExtra("id");
                nameDeclarationInfo.setDistrict(addr_id);  //企业住所/经营场所 区域代码
                nameDeclarationInfo.setDistrictName(name);  //企业住所/经营场所 所在区域名称
                // A new location changes which authority registers the business, so the authority
                // is fetched again for the new region id.
                getDepertment(addr_id);
            }
            if (requestCode == 2005 && data != null) {
                String name = data.getStringExtra("name");
                currency_1.setText(name);
                // Both currency labels show the same choice; the declaration keeps the id and the
                // display name separately.
                currency_2.setText(name);
                nameDeclarationInfo.setNameCapiType(data.getStringExtra("id"));  //币种
                nameDeclarationInfo.setNameCapiTypeName(name);  //币种名称
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * One watcher is shared by four views; since the callbacks do not say which view fired, focus
     * is used to decide which field to clean up.
     */
    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {


        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Calling setText from inside this callback fires the watcher again; the second pass
            // sees the text already filtered, so the equality check ends the recursion. The cursor
            // is moved to the end because setText resets it.
            if (chinaName.isFocused()) {
                String str = chinaName.getText().toString();
                String filtered = stringFilter1(str.toString());

                if (!str.equals(filtered)) {
                    chinaName.setText(filtered);
                    chinaName.setSelection(filtered.length());
                }
            }
                if (regionalism.isFocused()) {
                    // Splitting on single spaces and joining the pieces removes every space: "A B
                    // C" splits to "A", "B", "", "C" and becomes "ABC".
                    if (s.toString().contains(" ")) {
                        String[] strings = s.toString().split(" ");
                        String str = "";
                        for (int i = 0; i < strings.length; i++) {
                            str += strings[i];
                        }
                        regionalism.setText(str);
                    }
                }
                if (organizeMode.isFocused()) {
                    if (s.toString().contains(" ")) {
                        String[] strings = s.toString().split(" ");
                        String str = "";
                        for (int i = 0; i < strings.length; i++) {
                            str += strings[i];
                        }
                        organizeMode.setText(str);
                    }
                }


                if (tradeDiction.isFocused()) {
                    if (s.toString().contains(" ")) {
                        String[] strings = s.toString().split(" ");
                        String str = "";
                        for (int i = 0; i < strings.length; i++) {
                            str += strings[i];
                        }
                        tradeDiction.setText(str);
                    }
                }

        }

        @Override
        public void afterTextChanged(Editable s) {

            // Runs after every change to any of the four watched views, so the preview and
            // candidate names always reflect the latest parts.
            reFlashText(regionalism, chinaName, tradeDiction, organizeMode);
        }
    };

    /**
     * Removes every character outside U+4E00 to U+9FA5, then trims; for example "ab张3三 " becomes
     * "张三", and input with no such characters becomes "".
     */
    public static String stringFilter1(String str) throws PatternSyntaxException {
        // 只保留汉字
        String regEx = "[^\u4E00-\u9FA5]";

        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }

    /**
     * The third parameter receives the industry field; callers pass tradeDiction there. The
     * preview is always region + trade name + industry + organization form, and each marker image
     * shows only while its part is non-empty.
     */
    private void reFlashText(TextView regionalism, EditText chinaName, TextView invest_name, TextView organizeMode) {
        corp_name_input.setText(regionalism.getText().toString() + chinaName.getText().toString() + invest_name.getText().toString() + organizeMode.getText().toString());

        if (!regionalism.getText().toString().isEmpty()) img1.setVisibility(View.VISIBLE);
        else img1.setVisibility(View.GONE);

        if (!chinaName.getText().toString().isEmpty()) img2.setVisibility(View.VISIBLE);
        else img2.setVisibility(View.GONE);

        if (!invest_name.getText().toString().isEmpty()) img3.setVisibility(View.VISIBLE);
        else img3.setVisibility(View.GONE);

        if (!organizeMode.getText().toString().isEmpty()) img4.setVisibility(View.VISIBLE);
        else img4.setVisibility(View.GONE);

        if (!regionalism.getText().toString().isEmpty() && !chinaName.getText().toString().isEmpty() &&
                !invest_name.getText().toString().isEmpty() && !organizeMode.getText().toString().isEmpty()) {
            // checkCorpName runs only when the region is non-empty, which it needs because it
            // reads the region's last character.
            checkCorpName();
            check_company = true;
        } else {
            check_company = false;
            select_corp.setVisibility(View.GONE);
            // With a part missing, the alternative-name picker is hidden and the name view is no
            // longer clickable, though placeOptions keeps its last built list.
            corp_name_input.setClickable(false);
        }
    }

    /**
     * A region ending in 市, 县 or 区 offers no alternatives, so the preview order is kept. Otherwise
     * five orderings are offered; with region R, trade name N, industry T and form M they are
     * RNTM, NTRM, NT(R)M, N(R)TM and NRTM.
     */
    void checkCorpName() {
        String str = regionalism.getText().toString().trim();
        String last = str.substring(str.length() - 1, str.length());
        if (last.equals("市") || last.equals("县") || last.equals("区")) {
            select_corp.setVisibility(View.GONE);
            corp_name_input.setClickable(false);
        } else {
            options1Items2.clear();

            options1Items2.add(regionalism.getText().toString() + chinaName.getText().toString() + tradeDiction.getText().toString() + organizeMode.getText().toString());
            options1Items2.add(chinaName.getText().toString() + tradeDiction.getText().toString() + regionalism.getText().toString() + organizeMode.getText().toString());
            options1Items2.add(chinaName.getText().toString() + tradeDiction.getText().toString() + "(" + regionalism.getText().toString() + ")" + organizeMode.getText().toString());
            options1Items2.add(chinaName.getText().toString() + "(" + regionalism.getText().toString() + ")" + tradeDiction.getText().toString() + organizeMode.getText().toString());
            options1Items2.add(chinaName.getText().toString() + regionalism.getText().toString() + tradeDiction.getText().toString() + organizeMode.getText().toString());

            select_corp.setVisibility(View.VISIBLE);
            corp_name_input.setClickable(true);
            // A new picker is built on every call, so its list always matches the current
            // options1Items2; only the first wheel index is used to pick the name.
            placeOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    String address = options1Items2.get(options1);
                    corp_name_input.setText(address);
                }
            })
                    .setTitleText("企业名称")
                    .setContentTextSize(18)
                    .setDividerColor(getResources().getColor(R.color.view_line))
                    .setSelectOptions(0, 1)
                    .setBgColor(getResources().getColor(R.color.white))
                    .setTitleBgColor(getResources().getColor(R.color.white))
                    .setTitleColor(getResources().getColor(R.color.text_color))
                    .setCancelColor(getResources().getColor(R.color.text_color))
                    .setSubmitColor(getResources().getColor(R.color.text_color))
                    .setTextColorCenter(getResources().getColor(R.color.progress_color))
                    .isCenterLabel(false)
                    .build();

            placeOptions.setPicker(options1Items2);
        }
    }


    /**
     * The button bound to R.string.sure starts the name check; the other button only closes the
     * dialog. The title quotes the name currently shown in corp_name_input.
     */
    public void ConfirmNameDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setTitle("请确认名称“" + corp_name_input.getText().toString() + "”是否正确?");
        builder.edtshow(false);
        builder.setNegativeButton(R.string.sure,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        checkName();
                    }
                });

        builder.setPositiveButton(R.string.cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        CustomDialog dialog = builder.create("two");
        dialog.show();
    }

    /**
     * Serializes the whole declaration to JSON, signs that exact string with SHA1 after appending
     * the signing secret, and posts the same string as the body. Any change to the body after
     * signing would make the signature no longer match.
     */
    private void checkName() {
        Map<String, String> map = new HashMap<>();
        map.put("access_token", preferences.getString("access_token", ""));
        // "2" is used as the region id when no preferred region has been saved.
        map.put("region_id", preferences.getString("preferredRegion_id", "2"));
        // The authority name is nulled before serializing, and Gson leaves null fields out by
        // default, so it is not part of the checked JSON; it is put back only when moving to the
        // next step.
        nameDeclarationInfo.setSetOrgName(null);
        Gson gson = new Gson();
        String json = gson.toJson(nameDeclarationInfo).toString();
        //拼接签名加相mu
        String secreturls = json + "YOUR_SIGN_SECRET";
        //签名加密
        String sign_urls = SHA1.SHA1Digest(secreturls);

        String jSign = "?&access_token=" + preferences.getString("access_token", "") + "&sign=" + sign_urls + "&region_id=" + map.get("region_id");
        String query = "https://zenvimex.gov.cn:19008/yzwH5/home/api/entities/declare_check_name" + jSign;
        OkHttpRequest.Builder builder = new OkHttpRequest.Builder().url(query).json(json);
        builder.postJson(new ResultCallback<Response<NameCheckInfo>>() {
            @Override
            public void onError(Request request, Exception e) {
                tip(R.string.fail_other_msg);
            }

            @Override
            public void onResponse(Response<NameCheckInfo> response) {
                if (response != null) {
                    if (response.getCode() == 1) {
                        if (response.getBody().getSuccess()
                                && response.getBody().getData() != null) {
                            List<NameDuplicate> names = response.getBody().getData().getNameDuplicates();
                            List<String> ziHaoMatched = response.getBody().getData().getMatchedForbiddenWords();
                            List<String> coprporations = response.getBody().getData().getMatchedTrademark();
                            // Any non-empty list of duplicate names, matched forbidden words or
                            // matched trademarks blocks the step and shows the "already used"
                            // dialog; null lists count as no matches.
                            if ((names != null && names.size() != 0) ||
                                    (ziHaoMatched != null && ziHaoMatched.size() != 0)
                                    || (coprporations != null && coprporations.size() != 0)) showDialog(corp_name_input.getText().toString());
                            else {
                                Bundle bundle = new Bundle();
                                // The stored authority name from getDepertment is restored here so
                                // the second step receives it.
                                nameDeclarationInfo.setSetOrgName(setOrgName); //登记机关名称单独传
                                bundle.putSerializable("nameDeclarationInfo", nameDeclarationInfo);
                                jumpNewActivity(IndividualDeclare2ndActivity_.class, bundle);
                            }
                        } else {
                            // A code of 1 means the call got through; the body's success flag then
                            // separates a result from a service error, and each case gets its own
                            // message lookup.
                            tip(ErrorcodeUtil.getErrorCodeMsg(response.getBody().getError(), context));
                        }
                    } else {
                        tip(ErrorcodeUtil.getErrorMsg(response.getCode(), context));
                    }
                } else {
                    tip(R.string.fail_other_msg);
                }
            }
        }, this, null);
    }

    /**
     * Single-button notice showing that the quoted name cannot be used; closing it leaves the form
     * as it is so the user can change a part and try again.
     */
    void showDialog(String str) {
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setTitle("名称“" + str + "”" + getResources().getString(R.string.name_already_used));
        builder.edtshow(false);
        builder.setNegativeButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        CustomDialog dialog = builder.create("one");
        dialog.show();
    }

    /**
     * Looks up the registration authorities for a location and stores the first one's id and name
     * in both the fields and the declaration. An empty or null list, or a failed request, leaves
     * any earlier authority in place.
     */
    private void getDepertment(String addr_id) {
        String acceptToken = preferences.getString("access_token", "");
        String api = "https://zenvimex.gov.cn:19008/yzwH5/home/api/register_authorities";
        Map<String, String> params = new HashMap<String, String>();
        params.put("region_id", addr_id);

        // the access token is added after signing and is not part of the signature
        String sign = SHA1.signRequestParameters(params);
        params.put("sign", sign);
        params.put("access_token", acceptToken);
        OkHttpRequest.Builder builder = new OkHttpRequest.Builder().url(api).params(params);
        builder.post(new ResultCallback<Response<List<SetOrg>>>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(Response<List<SetOrg>> response) {
                if (response != null) {
                    if (response.getCode() == 1) {
                        if (response.getBody().getSuccess()) {
                            List<SetOrg> setOrgs = response.getBody().getData();
                            // The one-item and many-item branches do the same thing, so with
                            // several authorities the first in the response is always used.
                            if (setOrgs != null && setOrgs.size() == 1) {
                                depert_id = setOrgs.get(0).getId() + "";
                                nameDeclarationInfo.setSetOrg(depert_id);
                                nameDeclarationInfo.setSetOrgName(setOrgs.get(0).getName());
                                setOrgName = setOrgs.get(0).getName();
                            }else if(setOrgs != null && setOrgs.size() > 1){
                                depert_id = setOrgs.get(0).getId() + "";
                                nameDeclarationInfo.setSetOrg(depert_id);
                                nameDeclarationInfo.setSetOrgName(setOrgs.get(0).getName());
                                setOrgName = setOrgs.get(0).getName();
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
}
