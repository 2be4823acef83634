/*
 * Shows a form for adding or editing one website entry of an annual report: a name, a URL and a
 * choice between two kinds, stored as type "1" or "2". Tapping the title bar's right button checks
 * the fields and copies them into the shared detail object. It then either posts detail as JSON to
 * the server or, when the report status is "01", hands it straight back. In both paths the caller
 * receives detail under "new_website", plus "postion" when an existing website was passed in.
 */
package cn.gov.zenvimex.portal.activity.jsqynb;

import android.app.Activity;
import android.content.Intent;
import android.text.InputFilter;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.base.BaseActivity;
import cn.gov.zenvimex.portal.mode.jsqynb.ResponseDetail;
import cn.gov.zenvimex.portal.mode.jsqynb.Website;
import cn.gov.zenvimex.portal.net.OkHttpRequest;
import cn.gov.zenvimex.portal.net.ResultCallback;
import cn.gov.zenvimex.portal.util.AnnualErrorcodeUtil;
import cn.gov.zenvimex.portal.util.MaxTextLengthFilter;
import cn.gov.zenvimex.portal.util.ShA1Util;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import java.util.HashMap;
import java.util.Map;

/**
 * 年报--新增或更改网站表单
 */
@EActivity(R.layout.activity_add_websites)
public class AddWebsiteActivity extends BaseActivity {

    /**
     * Entry to edit; null means the form adds a new website.
     */
    @Extra
    Website website;
    /**
     * Index supplied by the caller; it is only echoed back in the result, and only when website is
     * non-null.
     */
    @Extra
    int postion;

    /**
     * One object that checkIsEmpty fills and that is both sent to the server and returned to the
     * caller; when editing, it takes over the entry's id so the save request carries it.
     */
    private final Website detail = new Website();

    @ViewById(R.id.WEB_NAME)
    EditText webName;
    @ViewById(R.id.WEB_URL)
    EditText webUrl;
    @ViewById(R.id.WEB_NAME_T)
    TextView webNameTv;
    @ViewById(R.id.WEB_URL_T)
    TextView webUrlTv;
    @ViewById(R.id.rb_webSite)
    RadioButton rbWebSite;
    @ViewById(R.id.rb_onlineStore)
    RadioButton onlineStore;

    @AfterViews
    void createview() {
        setLeft(0, R.drawable.back);
        setTitleText(R.string.website_detail_title);

        setRight(R.string.complete, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkIsEmpty must pass first, since it also copies the field values into detail;
                // on failure it has already shown the tip and the form stays open.
                if (checkIsEmpty()) {
                    //状态为01时不提交保存，直接返回
                    if(!annualReportInfo.getStatus().equals("01")){
                        saveWebsiteItem();
                    }else{
                        // With status "01" no request is made, so detail goes back with whatever
                        // id it already had.
                        Intent it = new Intent();
                        it.putExtra("new_website", detail);
                        if(website != null){
                            it.putExtra("postion", postion);
                        }
                        setResult(Activity.RESULT_OK, it);
                        AddWebsiteActivity.this.finish();
                    }
                }

            }
        });

        // Prefills from the entry being edited; type "1" selects the website button and any other
        // value selects the online store button.
        if (website != null) {
            webName.setText(website.getName());
            webUrl.setText(website.getUrl());
            detail.setId(website.getId());
            if(website.getType().equals("1")){
                rbWebSite.setChecked(true);
                onlineStore.setChecked(false);
            }else{
                onlineStore.setChecked(true);
                rbWebSite.setChecked(false);
            }

        }

        // Each listener, on becoming checked, unchecks the other button, so only one of the pair
        // is selected. Unchecking the other fires its listener too, but that listener sees its own
        // button unchecked and does nothing, so the calls do not loop.
        rbWebSite.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(rbWebSite.isChecked()){
                    rbWebSite.setChecked(true);
                    onlineStore.setChecked(false);
                }
            }
        });

        onlineStore.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(onlineStore.isChecked()){
                    onlineStore.setChecked(true);
                    rbWebSite.setChecked(false);
                }
            }
        });
        // Passes 500 and the URL field to MaxTextLengthFilter as the URL input's only filter.
        webUrl.setFilters(new InputFilter[]{new MaxTextLengthFilter(500, webUrl)});
    }

    /**
     * Returns true only when both name and URL are non-empty. Both labels are reset to the
     * finished colour first, so a field fixed since the last try loses its mark. Each empty
     * field's label is then marked and a single tip is shown. For example, name "A" with an empty
     * URL marks only the URL label and returns false, leaving detail unchanged. On success it
     * copies name, URL and type ("1" for website, otherwise "2") into detail.
     */
    private boolean checkIsEmpty() {
        boolean pass =true;
        setAnnualFinishColor(webNameTv);
        setAnnualFinishColor(webUrlTv);
        if (webName.getText().toString().isEmpty()) {
            setUnfinishedColor(webNameTv);
            pass = false;
        }
        if (webUrl.getText().toString().isEmpty()) {
            setUnfinishedColor(webUrlTv);
            pass = false;
        }

        if (!pass) {
            tip(R.string.annual_input_empty);
            return false;
        }
        detail.setName(webName.getText().toString());
        detail.setUrl(webUrl.getText().toString());
        if(rbWebSite.isChecked()){
            detail.setType("1");
        } else {
            detail.setType("2");
        }

        return true;
    }



    /**
     * Posts detail as the JSON body, with report_id, sign and access_token in the query string.
     */
    private void saveWebsiteItem() {

        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", preferences.getString("ACCESS_TOKEN", ""));
        // The signature is computed while params holds only access_token, so sign itself is not
        // part of what is signed.
        String sig = ShA1Util.shA1Digest((ShA1Util.signRequestParameters(params)));
        params.put("sign", sig);

        Gson gson = new Gson();
        String json = gson.toJson(detail).toString();

        String p = "?report_id=" + annualReportInfo.getIdentifier() + "&sign=" + sig
                + "&access_token=" + preferences.getString("ACCESS_TOKEN", "");

        new OkHttpRequest.Builder().url("https://api.portal.example:8081/api/corps/reports/save_website" + p)
                .json(json).postJson(new ResultCallback<ResponseDetail<String>>() {

            @Override
            public void onResponse(ResponseDetail<String> response) {
                // A null response is ignored and the form stays open. Code 1 with a successful
                // body makes the returned data the id of detail and returns it just like the
                // status "01" path. Any other code, or an unsuccessful body, shows its message
                // from AnnualErrorcodeUtil in a dialog.
                if (response != null) {
                    if (response.getCode() == 1) {
                        if (response.getBody().getSuccess()) {
                            String newWebsite = response.getBody().getData();
                            detail.setId(newWebsite);
                            Intent it = new Intent();
                            it.putExtra("new_website", detail);
                            if(website != null){
                                it.putExtra("postion", postion);
                            }
                            setResult(Activity.RESULT_OK, it);
                            AddWebsiteActivity.this.finish();
                        } else {
                            errorDialog(AnnualErrorcodeUtil.getErrorMsg(response.getBody().getError(), context));
                        }
                    } else {
                        errorDialog(AnnualErrorcodeUtil.getErrorCodeMsg(response.getCode(), context));
                    }

                }
            }

            @Override
            public void onError(Request request, Exception e) {
                // A failed request shows the exception text and keeps the form open.
                errorDialog(e.toString());
            }
        }, this, null);
    }

}
