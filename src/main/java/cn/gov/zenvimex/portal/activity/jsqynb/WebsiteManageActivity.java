/*
 * Lists the company websites of the current annual report, lets the user add, edit and
 * swipe-remove them, and keeps the report in step. The list starts from the corporation's website
 * list when one exists. Each change then goes through sendNotification, which writes the list back
 * into annualReportInfo, saves it with SharedPredUtil and broadcasts "check_annualreportinfo".
 * Adding and editing happen in AddWebsiteActivity_, whose result returns through onActivityResult
 * under request codes 1001 for add and 1002 for edit. Removals may also be posted to the server,
 * and the right title action saves, broadcasts and closes.
 */
package cn.gov.zenvimex.portal.activity.jsqynb;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.adapter.jsqynb.WebSiteAdapter;
import cn.gov.zenvimex.portal.base.BaseActivity;
import cn.gov.zenvimex.portal.mode.jsqynb.ResponseDetail;
import cn.gov.zenvimex.portal.mode.jsqynb.Website;
import cn.gov.zenvimex.portal.net.OkHttpRequest;
import cn.gov.zenvimex.portal.net.ResultCallback;
import cn.gov.zenvimex.portal.util.AnnualErrorcodeUtil;
import cn.gov.zenvimex.portal.util.OnRemoveListener;
import cn.gov.zenvimex.portal.util.ShA1Util;
import cn.gov.zenvimex.portal.util.SharedPredUtil;
import cn.gov.zenvimex.portal.widget.AnnualListSlideView;

import com.squareup.okhttp.Request;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@EActivity(R.layout.activity_website_manage)
public class WebsiteManageActivity extends BaseActivity {

    /**
     * The empty-state layout; it is also a click target that opens the add screen.
     */
    @ViewById(R.id.layout_list)
    LinearLayout empty;
    @ViewById(R.id.silideList)
    AnnualListSlideView list;
    WebSiteAdapter adapter;
    /**
     * Starts empty so the adapter always has a list; when the report has websites, it holds the
     * list returned by getWebsites instead.
     */
    private List<Website> websiteList = new ArrayList<>();

    @AfterViews
    void createview() {
        setLeft(0, R.drawable.back);
        setTitleText(R.string.website_title);
        setRight(R.string.complete, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendNotification();
                finish();
            }
        });
        // If either annualReportInfo or its website list is null, the empty list is kept.
        if (annualReportInfo !=null) {
            if (annualReportInfo.getCorporation().getWebsites() !=null) {
                websiteList = annualReportInfo.getCorporation().getWebsites();
            }
        }
        adapter = new WebSiteAdapter(context, websiteList);
        list.setAdapter(adapter);
        adapter.setRemoveListener(new OnRemoveListener() {
            @Override
            public void onRemoveItem(int position) {
                // The item is read before removal, because after remove(position) that index
                // points at the next entry or past the end.
                Website website = (Website) list.getItemAtPosition(position);
                websiteList.remove(position);
                adapter.notifyDataSetChanged();
                list.slideBack();
                sendNotification();
                // The server delete is skipped when the status is null or "01"; in those cases the
                // removal only reaches the locally saved report.
                if(annualReportInfo.getStatus()!=null &&  !annualReportInfo.getStatus().equals("01")) {
                    deleteWebsite(website.getId().toString());
                }
                SharedPredUtil.save(context,annualReportInfo);
            }
        });
        ((TextView)empty.findViewById(R.id.empty)).setText(R.string.website_add);
        list.setEmptyView(empty);
    }

    /**
     * Must follow every change to websiteList, since the saved report and any broadcast receivers
     * see the list only as it was at this call.
     */
    void sendNotification(){
        Intent intent = new Intent();
        annualReportInfo.getCorporation().setWebsites(websiteList);
        SharedPredUtil.save(context, annualReportInfo);
        intent.setAction("check_annualreportinfo");
        sendBroadcast(intent);
    }

    /**
     * Posts the signed access token and website id. On success only a debug log is written, so the
     * reply never changes the local list. Failures show a dialog, and network errors show the
     * exception text.
     */
    private void deleteWebsite(String id) {
        Map<String, String> map = new HashMap<>();
        map.put("access_token", preferences.getString("ACCESS_TOKEN",""));
        map.put("website_id",id);
        String sign = ShA1Util.shA1Digest(ShA1Util.signRequestParameters(map));
        map.put("sign",sign);
        new OkHttpRequest.Builder().url("https://zenvimex.gov.cn:8081/api/corps/reports/delete_website").params(map).post(new ResultCallback<ResponseDetail<String>>() {
            @Override
            public void onResponse(ResponseDetail<String> detail) {
                if (detail != null) {
                    if (detail.getCode() == 1) {
                        if(detail.getBody().getSuccess()){
                            Log.d("WebsiteManageActivity","onResponse");
                        }else {
                            errorDialog(AnnualErrorcodeUtil.getErrorMsg(detail.getBody().getError(),context));
                        }
                    }else{
                        errorDialog(AnnualErrorcodeUtil.getErrorCodeMsg(detail.getCode(),context));
                    }
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                Log.e("WebsiteManageActivity", "delete_website failed", e);
                errorDialog(String.valueOf(e));
            }
        },this,null);
    }


    @Click({R.id.addWebsite, R.id.layout_list, R.id.layout_add})
    void clickAction(View view) {
        // All three ids open the add screen with request code 1001.
        switch (view.getId()) {
            case R.id.addWebsite:
                jumpNewActivityForResult(AddWebsiteActivity_.class, 1001);
                break;
            case R.id.layout_list:
                jumpNewActivityForResult(AddWebsiteActivity_.class, 1001);
                break;
            case R.id.layout_add:
                jumpNewActivityForResult(AddWebsiteActivity_.class, 1001);
                break;
        }
    }

    @ItemClick(R.id.silideList)
    void listClick(Website website){
        Bundle bundle = new Bundle();
        bundle.putInt("postion", websiteList.indexOf(website));
        bundle.putSerializable("detail", website);
        jumpNewActivityForResult(AddWebsiteActivity_.class, 1002, bundle);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Website website = null;
        if (data != null) {
            website = (Website) data.getSerializableExtra("new_website");
        }

        // An entry is added only when data carries a "new_website".
        if (requestCode == 1001) {
            if (website != null) {
                websiteList.add(website);
                adapter.notifyDataSetChanged();
                sendNotification();
            }
        }
        if (requestCode == 1002) {
            if (data != null) {
                // Edits in place: the entry at the returned position keeps its place and receives
                // the id, name, url and type of the returned Website. A missing "postion" falls
                // back to index 0.
                int position = data.getIntExtra("postion",0);
                Website website1 = websiteList.get(position);
                website1.setId(website.getId());
                website1.setName(website.getName());
                website1.setUrl(website.getUrl());
                website1.setType(website.getType());
                adapter.notifyDataSetChanged();
                sendNotification();
            }
        }
        super.onActivityResult(requestCode,resultCode,data);
    }
}
