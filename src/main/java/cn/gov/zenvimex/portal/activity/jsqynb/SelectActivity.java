/*
 * Shows a single-choice list for one annual-report field and hands the chosen entry back to the
 * screen that opened it. createview branches on the type code. For fixed choices it fills
 * selectTypeList directly and binds a SelectTypeAdapter to listView. For server-backed choices it
 * starts one of five request methods, whose callbacks append to the same selectTypeList and bind a
 * fresh adapter. For some types the search box is shown and intiEditView filters the list locally
 * as the user types. itemClick packs the chosen entry into a result Intent with RESULT_OK and
 * closes the activity.
 */
package cn.gov.zenvimex.portal.activity.jsqynb;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ListView;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.adapter.jsqynb.SelectTypeAdapter;
import cn.gov.zenvimex.portal.base.BaseActivity;
import cn.gov.zenvimex.portal.mode.SelectType;
import cn.gov.zenvimex.portal.mode.jsqynb.GeneralOptions;
import cn.gov.zenvimex.portal.mode.jsqynb.ResponseDetail;
import cn.gov.zenvimex.portal.mode.jsqynb.SelectOption;
import cn.gov.zenvimex.portal.mode.jsqynb.StockType;
import cn.gov.zenvimex.portal.net.OkHttpRequest;
import cn.gov.zenvimex.portal.net.ResultCallback;
import cn.gov.zenvimex.portal.util.AnnualErrorcodeUtil;
import cn.gov.zenvimex.portal.util.ShA1Util;
import cn.gov.zenvimex.portal.widget.ClearEditText;

import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择类型列表
 */
public class SelectActivity extends BaseActivity {

    /**
     * Option-set code that createview and queryGeneralOption compare against. It must be non-null
     * before either runs, since every branch calls type.equals on it.
     */
    String type;
    /**
     * Used only by the NBND branch, where each element becomes one entry. Null or empty gives an
     * empty list but still binds an adapter.
     */
    String[] years;
    ListView listView;
    /**
     * Single backing list shared by the static branches and every network callback. It is final
     * and only ever appended to or cleared, so each adapter built in this class wraps this same
     * list.
     */
    private final List<SelectType> selectTypeList = new ArrayList<SelectType>();
    /**
     * Stays null until a branch or callback builds it. The search listener checks for null because
     * server-backed lists arrive after the listener is attached.
     */
    private SelectTypeAdapter selectTypeAdapter;
    /**
     * Hidden unless a searchable branch makes it visible. Its current text is also sent as
     * key_word by queryForeignOption.
     */
    ClearEditText etSearch;
    /**
     * Endpoint path set by the GB, ZRZJLX, FZRZJLX2 and ZJLYD branches just before
     * queryForeignOption runs. That method appends it to the base API address, so it must be
     * assigned first.
     */
    private String foreignUrl;

    /**
     * Builds the screen for the current type. Each branch is a separate if rather than else-if,
     * but since type equals only one code, at most one branch runs. An unknown code leaves the
     * list empty and sets no adapter, so listView shows nothing.
     */
    void createview() {
        setLeft(0, R.drawable.back);
        // Static branches such as this one add (code, label) pairs in display order; the first
        // argument is the code the entry carries and the second is the text resolved from
        // resources.
        if (type.equals("JYZT")) {
            setTitleText(R.string.corp_status_title);
            selectTypeList.add(new SelectType("0101",
                    getString(R.string.corp_status_0101)));
            selectTypeList.add(new SelectType("0102",
                    getString(R.string.corp_status_0102)));
            selectTypeList.add(new SelectType("0103",
                    getString(R.string.corp_status_0103)));
            selectTypeList.add(new SelectType("0104",
                    getString(R.string.corp_status_0104)));
            // The adapter is built after all entries are added, so the list shows the full set at
            // once. Setting it on listView makes the rows clickable through whatever wiring calls
            // itemClick.
            selectTypeAdapter = new SelectTypeAdapter(this, selectTypeList);
            listView.setAdapter(selectTypeAdapter);
            // Follows setAdapter as in every branch; it is harmless on a freshly set adapter and
            // keeps the same three-step pattern everywhere.
            selectTypeAdapter.notifyDataSetChanged();
        }
        if (type.equals("ZZQZL")) {
            setTitleText(R.string.guarantee_debt_title);
            selectTypeList.add(new SelectType("合同", getString(R.string.guarantee_debt_1)));
            selectTypeList.add(new SelectType("其他", getString(R.string.guarantee_debt_2)));
            selectTypeAdapter = new SelectTypeAdapter(this, selectTypeList);
            listView.setAdapter(selectTypeAdapter);
            selectTypeAdapter.notifyDataSetChanged();
        }
        if (type.equals("BZFS")) {
            setTitleText(R.string.guarantee_type_title);
            selectTypeList.add(new SelectType("一般保证 ", getString(R.string.guarantee_type_1)));
            selectTypeList.add(new SelectType("连带保证", getString(R.string.guarantee_type_2)));
            selectTypeList.add(new SelectType("未约定", getString(R.string.guarantee_type_3)));
            selectTypeAdapter = new SelectTypeAdapter(this, selectTypeList);
            listView.setAdapter(selectTypeAdapter);
            selectTypeAdapter.notifyDataSetChanged();
        }
        //党组织基本情况
        if (type.equals("DZZJZ")) {
            setTitleText(R.string.party_info_system_title);
            selectTypeList.add(new SelectType("1", getString(R.string.party_info_system_1)));
            selectTypeList.add(new SelectType("2", getString(R.string.party_info_system_2)));
            selectTypeList.add(new SelectType("3", getString(R.string.party_info_system_3)));
            selectTypeList.add(new SelectType("4", getString(R.string.party_info_system_4)));
            selectTypeAdapter = new SelectTypeAdapter(this, selectTypeList);
            listView.setAdapter(selectTypeAdapter);
            selectTypeAdapter.notifyDataSetChanged();
        }
        //企业控股情况
        if (type.equals("QYKGQK")) {
            setTitleText(R.string.corp_controlling_status_title);
            selectTypeList.add(new SelectType("1", getString(R.string.corp_controlling_status_1)));
            selectTypeList.add(new SelectType("2", getString(R.string.corp_controlling_status_2)));
            selectTypeList.add(new SelectType("3", getString(R.string.corp_controlling_status_3)));
            selectTypeList.add(new SelectType("4", getString(R.string.corp_controlling_status_4)));
            selectTypeList.add(new SelectType("5", getString(R.string.corp_controlling_status_5)));
            selectTypeList.add(new SelectType("9", getString(R.string.corp_controlling_status_9)));
            selectTypeAdapter = new SelectTypeAdapter(this, selectTypeList);
            listView.setAdapter(selectTypeAdapter);
            selectTypeAdapter.notifyDataSetChanged();
        }
        //证件类型
        if (type.equals("ZJLX")) {
            setTitleText(R.string.corp_contact_identifier_status_title);
            selectTypeList.add(new SelectType("1", getString(R.string.corp_contact_identifier_status_1)));
            selectTypeList.add(new SelectType("2", getString(R.string.corp_contact_identifier_status_2)));
            selectTypeList.add(new SelectType("3", getString(R.string.corp_contact_identifier_status_3)));
            selectTypeList.add(new SelectType("4", getString(R.string.corp_contact_identifier_status_4)));
            selectTypeAdapter = new SelectTypeAdapter(this, selectTypeList);
            listView.setAdapter(selectTypeAdapter);
            selectTypeAdapter.notifyDataSetChanged();
        }
        //股东(发起人)类型
        if (type.equals("GGFQRLX")) {
            // Shareholder types come from the server and can be searched, so this branch shows the
            // search box, starts the request and attaches the filter. The adapter appears only
            // when the response arrives.
            setTitleText(R.string.shareholder_type_title);
            etSearch.setVisibility(View.VISIBLE);
            queryStockType();
            intiEditView();
        }
        //年报年度
        if (type.equals("NBND")) {
            setTitleText(R.string.select_report_year_title);
            // Each year string is used as both code and label, so for a years array of length 3
            // the list gets three entries whose value and id are identical.
            if (years != null && years.length > 0) {
                for (int i = 0; i < years.length; i++) {
                    selectTypeList.add(new SelectType(years[i], years[i]));
                }
            }
            selectTypeAdapter = new SelectTypeAdapter(this, selectTypeList);
            listView.setAdapter(selectTypeAdapter);
            selectTypeAdapter.notifyDataSetChanged();
        }
        // Labels here and in the branches below are literal text rather than string resources; the
        // codes "1" and "2" are what gets returned.
        if (type.equals("LXKS")) {
            setTitleText("最近三年是否连续亏损");
            selectTypeList.add(new SelectType("1", "是"));
            selectTypeList.add(new SelectType("2", "否"));
            selectTypeAdapter = new SelectTypeAdapter(this, selectTypeList);
            listView.setAdapter(selectTypeAdapter);
            selectTypeAdapter.notifyDataSetChanged();
        }
        // Economic-area choices are loaded by getJjqh, which clears selectTypeList before filling
        // it.
        if (type.equals("JJQH")) {
            setTitleText("经济区划");
            getJjqh();
        }
        // Loads certificate types from the same endpoint as getJjqh, but reads a different group
        // from the response.
        if (type.equals("FZRZJLX")) {
            setTitleText("证件类型");
            getCodeType();
        }
        if (type.equals("JYCS")) {
            setTitleText("经营场所性质");
            selectTypeList.add(new SelectType("1", "自有"));
            selectTypeList.add(new SelectType("2", "租赁"));
            selectTypeList.add(new SelectType("3", "借用"));
            selectTypeList.add(new SelectType("4", "其他"));
            selectTypeAdapter = new SelectTypeAdapter(this, selectTypeList);
            listView.setAdapter(selectTypeAdapter);
            selectTypeAdapter.notifyDataSetChanged();
        }
        if (type.equals("JJFS")) {
            setTitleText("记账方式");
            selectTypeList.add(new SelectType("1", "自理记账"));
            selectTypeList.add(new SelectType("2", "委托代理记账"));
            selectTypeAdapter = new SelectTypeAdapter(this, selectTypeList);
            listView.setAdapter(selectTypeAdapter);
            selectTypeAdapter.notifyDataSetChanged();
        }
        if (type.equals("WBPS")) {
            setTitleText("年度内是否开展内外部审计");
            selectTypeList.add(new SelectType("1", "内审"));
            selectTypeList.add(new SelectType("2", "外审"));
            selectTypeAdapter = new SelectTypeAdapter(this, selectTypeList);
            listView.setAdapter(selectTypeAdapter);
            selectTypeAdapter.notifyDataSetChanged();
        }
        if (type.equals("WSTZ")) {
            setTitleText("外商投资性公司类型");
            selectTypeList.add(new SelectType("1", "外商投资的投资性公司"));
            selectTypeList.add(new SelectType("2", "外商投资的创业投资公司"));
            selectTypeList.add(new SelectType("3", "外商投资的以投资为主要业务的合伙企业"));
            selectTypeList.add(new SelectType("9", "不涉及以上类型"));
            selectTypeAdapter = new SelectTypeAdapter(this, selectTypeList);
            listView.setAdapter(selectTypeAdapter);
            selectTypeAdapter.notifyDataSetChanged();
        }
        // The four searchable foreign-option branches differ only in title and foreignUrl.
        // foreignUrl is assigned before queryForeignOption so the request goes to the matching
        // path.
        if (type.equals("GB")) {
            setTitleText("国别");
            etSearch.setVisibility(View.VISIBLE);
            foreignUrl = "/corps/reports/get_countries";
            queryForeignOption();
            intiEditView();
        }
        if (type.equals("ZRZJLX")) {
            setTitleText("证件类型");
            etSearch.setVisibility(View.VISIBLE);
            foreignUrl = "/corps/reports/get_natural_person_certificate_type";
            queryForeignOption();
            intiEditView();
        }
        if (type.equals("FZRZJLX2")) {
            setTitleText("证件类型");
            etSearch.setVisibility(View.VISIBLE);
            foreignUrl = "/corps/reports/get_nonnatural_person_certificate_type";
            queryForeignOption();
            intiEditView();
        }
        if (type.equals("ZJLYD")) {
            setTitleText("资金来源地");
            etSearch.setVisibility(View.VISIBLE);
            foreignUrl = "/corps/reports/get_source_of_funds";
            queryForeignOption();
            intiEditView();
        }
        // The six general-option branches share one request; queryGeneralOption later rereads type
        // to decide which group of the response to list.
        if (type.equals("KZRLB")) {
            setTitleText("类别");
            queryGeneralOption();
        }
        if (type.equals("KZRFS")) {
            setTitleText("实际控制方式");
            queryGeneralOption();
        }
        if (type.equals("JNTZZ")) {
            setTitleText("投资者类型");
            queryGeneralOption();
        }
        if (type.equals("JWTZZ")) {
            setTitleText("投资者类型");
            queryGeneralOption();
        }
        if (type.equals("JNHHR")) {
            setTitleText("合伙人类型");
            queryGeneralOption();
        }
        if (type.equals("JWHHR")) {
            setTitleText("合伙人类型");
            queryGeneralOption();
        }
    }

    /**
     * 查询外国企业选项
     */
    private void queryForeignOption() {
        // Sends the stored access token and the search box text to the endpoint in foreignUrl,
        // then appends one entry per returned item and rebinds the adapter. The token defaults to
        // "" when nothing is stored in preferences.
        Map<String, String> requestParams = new HashMap<String, String>();
        requestParams.put("access_token",
                preferences.getString("ACCESS_TOKEN", ""));
        // Reads the box at call time, right after it is made visible, so the request carries
        // whatever text it holds then. Later typing only filters locally and does not send a new
        // request.
        requestParams.put("key_word", etSearch.getText().toString());
        // The signature is computed over the map before "sign" is added. It therefore covers
        // access_token and key_word but not itself: signing {access_token, key_word} and then
        // adding sign sends three parameters. Any parameter put after this line would be sent
        // unsigned.
        requestParams.put("sign", ShA1Util.signRequestParameters(requestParams));
        new OkHttpRequest.Builder()
                .url("https://portal.example:8081/api" + foreignUrl)
                .params(requestParams)
                .post(new ResultCallback<ResponseDetail<List<StockType>>>() {

                    @Override
                    public void onError(Request request, Exception e) {
                        tip("网络请求失败，请稍后重试");
                    }

                    @Override
                    public void onResponse(
                            ResponseDetail<List<StockType>> detail) {
                        // A null detail is dropped with no message, so the list just stays as it
                        // was.
                        if (detail != null) {
                            // 返回状态码
                            if (detail.getCode() == 1) {
                                // Two levels of failure: a code other than 1 is reported through
                                // getErrorCodeMsg, and code 1 with success false is reported
                                // through getErrorMsg on the body's error.
                                if (detail.getBody().getSuccess()) {
                                    List<StockType> stockTypeList = detail.getBody().getData();
                                    // Entries are appended, not replacing the list, so whatever
                                    // selectTypeList already holds stays ahead of the server
                                    // items.
                                    for (int i = 0; i < stockTypeList.size(); i++) {
                                        selectTypeList.add(new SelectType(
                                                stockTypeList.get(i).getId(), stockTypeList.get(i)
                                                .getName()));
                                    }
                                    // A new adapter is built on each response rather than
                                    // notifying the old one. Any filter text already typed is not
                                    // reapplied to it until the box text changes again.
                                    selectTypeAdapter = new SelectTypeAdapter(SelectActivity.this, selectTypeList);
                                    listView.setAdapter(selectTypeAdapter);
                                    selectTypeAdapter.notifyDataSetChanged();
                                } else {
                                    // Uses a tip for errors, while getJjqh and getCodeType show an
                                    // errorDialog for the same cases.
                                    tip(AnnualErrorcodeUtil.getErrorMsg(detail.getBody().getError(), context));
                                }
                            } else {
                                tip(AnnualErrorcodeUtil.getErrorCodeMsg(detail.getCode(), context));
                            }
                        }
                    }

                }, this, null);
    }

    /**
     * 实际控制人类别、实际控制方式、投资者类型及合伙人类型选项
     */
    private void queryGeneralOption() {
        // One request returns every general option group at once. The callback picks one group by
        // type, so only the six codes listed in createview produce entries.
        Map<String, String> requestParams = new HashMap<String, String>();
        requestParams.put("access_token", preferences.getString("ACCESS_TOKEN", ""));
        // As in queryForeignOption, only access_token is present when the signature is computed,
        // so the signature covers that alone.
        requestParams.put("sign", ShA1Util.signRequestParameters(requestParams));
        new OkHttpRequest.Builder()
                .url("https://portal.example:8081/api/corps/reports/get_general_options")
                .params(requestParams)
                .post(new ResultCallback<ResponseDetail<GeneralOptions>>() {

                    @Override
                    public void onError(Request request, Exception e) {
                        tip("网络请求失败，请稍后重试");
                    }

                    @Override
                    public void onResponse(ResponseDetail<GeneralOptions> detail) {
                        if (detail != null) {
                            // 返回状态码
                            if (detail.getCode() == 1) {
                                if (detail.getBody().getSuccess()) {
                                    GeneralOptions generalOptions = detail.getBody().getData();
                                    // Temporary copy of the chosen group. If type matches none of
                                    // the six checks it stays empty, and an adapter is still bound
                                    // over the unchanged selectTypeList.
                                    List<StockType> list = new ArrayList<StockType>();
                                    //实际控制人类别
                                    if (type.equals("KZRLB")) {
                                        // Each block copies one getter's list into list and then
                                        // converts it to SelectType entries using getId and
                                        // getName. The blocks test distinct codes, so at most one
                                        // runs per response.
                                        list.addAll(generalOptions.getActuallyControlHumanRaces());
                                        for (int i = 0; i < list.size(); i++) {
                                            selectTypeList.add(new SelectType(
                                                    list.get(i).getId(), list.get(i)
                                                    .getName()));
                                        }
                                    }
                                    //实际控制方式
                                    if (type.equals("KZRFS")) {
                                        list.addAll(generalOptions.getActualControlMode());
                                        for (int i = 0; i < list.size(); i++) {
                                            selectTypeList.add(new SelectType(
                                                    list.get(i).getId(), list.get(i)
                                                    .getName()));
                                        }
                                    }
                                    //中国投资者类型
                                    if (type.equals("JNTZZ")) {
                                        list.addAll(generalOptions.getDomesticInvestorsType());
                                        for (int i = 0; i < list.size(); i++) {
                                            selectTypeList.add(new SelectType(
                                                    list.get(i).getId(), list.get(i)
                                                    .getName()));
                                        }
                                    }
                                    //外国投资者类型
                                    if (type.equals("JWTZZ")) {
                                        list.addAll(generalOptions.getForeignInvestorsType());
                                        for (int i = 0; i < list.size(); i++) {
                                            selectTypeList.add(new SelectType(
                                                    list.get(i).getId(), list.get(i)
                                                    .getName()));
                                        }
                                    }
                                    //外国合伙人类型
                                    if (type.equals("JWHHR")) {
                                        list.addAll(generalOptions.getForeignPartnerType());
                                        for (int i = 0; i < list.size(); i++) {
                                            selectTypeList.add(new SelectType(
                                                    list.get(i).getId(), list.get(i)
                                                    .getName()));
                                        }
                                    }
                                    //中国合伙人类型
                                    if (type.equals("JNHHR")) {
                                        list.addAll(generalOptions.getDomesticPartnerType());
                                        for (int i = 0; i < list.size(); i++) {
                                            selectTypeList.add(new SelectType(
                                                    list.get(i).getId(), list.get(i)
                                                    .getName()));
                                        }
                                    }
                                    // Runs after the group checks whatever type is, so the list is
                                    // rebound even when no group matched.
                                    selectTypeAdapter = new SelectTypeAdapter(SelectActivity.this, selectTypeList);
                                    listView.setAdapter(selectTypeAdapter);
                                    selectTypeAdapter.notifyDataSetChanged();
                                } else {
                                    // Same two-level error reporting as queryForeignOption: body
                                    // error when success is false, code message otherwise.
                                    tip(AnnualErrorcodeUtil.getErrorMsg(detail.getBody().getError(), context));
                                }
                            } else {
                                tip(AnnualErrorcodeUtil.getErrorCodeMsg(detail.getCode(), context));
                            }
                        }
                    }

                }, this, null);
    }

    /**
     * 查询股东类型
     */
    void queryStockType() {
        // Posts an empty body with no token or signature, unlike the other requests. The response
        // carries the shareholder types as a plain list.
        new OkHttpRequest.Builder()
                .url("https://portal.example:8081/api/corps/shareholders/types").content("")
                .post(new ResultCallback<ResponseDetail<List<StockType>>>() {

                    @Override
                    public void onError(Request request, Exception e) {
                        tip("网络请求失败，请稍后重试");
                    }

                    @Override
                    public void onResponse(
                            ResponseDetail<List<StockType>> detail) {
                        if (detail != null) {
                            // 返回状态码
                            if (detail.getCode() == 1) {
                                // Success converts each returned item to an entry in order and
                                // appends it after any existing entries, then rebinds the adapter.
                                if (detail.getBody().getSuccess()) {
                                    List<StockType> stockTypeList = detail.getBody().getData();
                                    for (int i = 0; i < stockTypeList.size(); i++) {
                                        selectTypeList.add(new SelectType(
                                                stockTypeList.get(i).getId(), stockTypeList.get(i)
                                                .getName()));
                                    }
                                    selectTypeAdapter = new SelectTypeAdapter(SelectActivity.this, selectTypeList);
                                    listView.setAdapter(selectTypeAdapter);
                                    selectTypeAdapter.notifyDataSetChanged();
                                } else {
                                    tip(AnnualErrorcodeUtil.getErrorMsg(detail.getBody().getError(), context));
                                }
                            } else {
                                tip(AnnualErrorcodeUtil.getErrorCodeMsg(detail.getCode(), context));
                            }
                        }
                    }

                }, this, null);
    }

    /**
     * 初始化搜索框，输入时过滤列表
     */
    private void intiEditView() {
        // Registers a listener that filters on every keystroke. It is attached once per branch
        // that calls it, right after the request is started.
        etSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Text typed before any response arrives is ignored here, because no adapter
                // exists yet.
                if (selectTypeAdapter != null) {
                    // Delegates matching to the adapter's Filter, which runs on whatever adapter
                    // is current at that moment. The immediate notify runs before the filter's
                    // asynchronous result is published.
                    selectTypeAdapter.getFilter().filter(s);
                    selectTypeAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /*
     *经济区划
     */
    private void getJjqh() {
        // Requests the shared option set and keeps only its economic-area group. Unlike the other
        // loaders it clears selectTypeList first, so the list holds exactly the server items.
        Map<String, String> requestParams = new HashMap<String, String>();
        requestParams.put("access_token", preferences.getString("ACCESS_TOKEN", ""));
        requestParams.put("sign",
                ShA1Util.signRequestParameters(requestParams));
        new OkHttpRequest.Builder()
                .url("https://portal.example:8081/api/corps/reports/get_option")
                .params(requestParams).post(new ResultCallback<ResponseDetail<SelectOption>>() {

            @Override
            public void onError(Request request, Exception e) {
                // Network failures here open an error dialog rather than a tip.
                errorDialog("网络请求失败，请稍后重试");
            }

            @Override
            public void onResponse(ResponseDetail<SelectOption> detail) {
                if (detail != null) {
                    // 返回状态码
                    if (detail.getCode() == 1) {
                        if (detail.getBody().getSuccess()) {
                            SelectOption data = detail.getBody().getData();
                            List<StockType> list = data.getEconomicArea();
                            // Clearing before the loop means a second response replaces the list
                            // rather than doubling it.
                            selectTypeList.clear();
                            for (int i = 0; i < list.size(); i++) {
                                selectTypeList.add(new SelectType(
                                        list.get(i).getId(), list.get(i)
                                        .getName()));
                            }
                            selectTypeAdapter = new SelectTypeAdapter(SelectActivity.this, selectTypeList);
                            listView.setAdapter(selectTypeAdapter);
                            selectTypeAdapter.notifyDataSetChanged();
                        } else {
                            errorDialog(AnnualErrorcodeUtil.getErrorMsg(detail.getBody().getError(), context));
                        }
                    } else {
                        errorDialog(AnnualErrorcodeUtil.getErrorCodeMsg(detail.getCode(), context));
                    }
                }
            }

        }, this, null);
    }

    /*
     *证件类型
     */
    private void getCodeType() {
        // Same request and signing as getJjqh, but it reads the certificate-type group from the
        // response.
        Map<String, String> requestParams = new HashMap<String, String>();
        requestParams.put("access_token", preferences.getString("ACCESS_TOKEN", ""));
        requestParams.put("sign", ShA1Util.signRequestParameters(requestParams));
        new OkHttpRequest.Builder()
                .url("https://portal.example:8081/api/corps/reports/get_option")
                .params(requestParams).post(new ResultCallback<ResponseDetail<SelectOption>>() {

            @Override
            public void onError(Request request, Exception e) {
                errorDialog("网络请求失败，请稍后重试");
            }

            @Override
            public void onResponse(ResponseDetail<SelectOption> detail) {
                if (detail != null) {
                    // 返回状态码
                    if (detail.getCode() == 1) {
                        if (detail.getBody().getSuccess()) {
                            SelectOption data = detail.getBody().getData();
                            // getIdType supplies the entries. The loop below assumes it is
                            // non-null, as getJjqh assumes for getEconomicArea.
                            List<StockType> list = data.getIdType();
                            // Clears first, so the shown list matches the returned group exactly.
                            selectTypeList.clear();
                            for (int i = 0; i < list.size(); i++) {
                                selectTypeList.add(new SelectType(
                                        list.get(i).getId(), list.get(i)
                                        .getName()));
                            }
                            selectTypeAdapter = new SelectTypeAdapter(SelectActivity.this, selectTypeList);
                            listView.setAdapter(selectTypeAdapter);
                            selectTypeAdapter.notifyDataSetChanged();
                        } else {
                            errorDialog(AnnualErrorcodeUtil.getErrorMsg(detail.getBody().getError(), context));
                        }
                    } else {
                        errorDialog(AnnualErrorcodeUtil.getErrorCodeMsg(detail.getCode(), context));
                    }
                }
            }

        }, this, null);
    }

    /**
     * 选中并返回值
     *
     * @param selectType
     */
    void itemClick(SelectType selectType) {
        // Returns the tapped entry to the caller: getDictValue under "Value" and getDictValueId
        // under "ValueId". Callers must read those two extra names from the result Intent.
        Intent mIntent = new Intent();
        mIntent.putExtra("Value", selectType.getDictValue());
        mIntent.putExtra("ValueId", selectType.getDictValueId());
        // 设置结果，并进行传送
        this.setResult(Activity.RESULT_OK, mIntent);
        // Closes the screen after the result is set, so the caller receives RESULT_OK with the
        // Intent. Leaving any other way sets no result here.
        finish();
    }
}
