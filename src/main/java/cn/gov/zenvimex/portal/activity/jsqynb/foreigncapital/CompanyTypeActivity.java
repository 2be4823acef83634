/*
 * Shows a checkable list of type values fetched from the server, restores earlier picks, and
 * returns the chosen ids and names to the caller. createview titles the screen and, based on the
 * type field, calls one of three loaders. Each loader posts a signed request and on success puts
 * every returned value into a single group. It marks preselected items from the data field, then
 * attaches a SeletListAdapter to the list. The static lastgroups shares that group list with the
 * adapter, so the complete button's getSelectPeople reads the live checked state. The data and
 * type fields and listView must be set before createview runs.
 */
package cn.gov.zenvimex.portal.activity.jsqynb.foreigncapital;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.adapter.jsqynb.SeletListAdapter;
import cn.gov.zenvimex.portal.base.BaseActivity;
import cn.gov.zenvimex.portal.mode.jsqynb.Child;
import cn.gov.zenvimex.portal.mode.jsqynb.Group2;
import cn.gov.zenvimex.portal.mode.jsqynb.ResponseDetail;
import cn.gov.zenvimex.portal.mode.jsqynb.TypeValue;
import cn.gov.zenvimex.portal.net.OkHttpRequest;
import cn.gov.zenvimex.portal.net.ResultCallback;
import cn.gov.zenvimex.portal.util.AnnualErrorcodeUtil;
import cn.gov.zenvimex.portal.util.ShA1Util;

import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CompanyTypeActivity extends BaseActivity {
    /**
     * Comma-joined outputs of getSelectPeople; they are rebuilt from empty on every call, not
     * accumulated.
     */
    String fullNames = "";
    String userIds = "";
    String userNames = "";
    /**
     * Static, so it outlives an instance; createview resets it, and each successful response
     * replaces it with the same list object the adapter renders.
     */
    public static ArrayList<Group2> lastgroups = new ArrayList<Group2>();
    /**
     * After setDepartmentClick, holds the preselected names that matched no list item.
     */
    private List<String> datalist = new ArrayList();
    ExpandableListView listView;
    // comma-separated names of the preselected items
    String data;
    String type;

    /**
     * Holds exactly one group after a successful load; null until then.
     */
    ArrayList<Group2> groups;
    SeletListAdapter adapter;


    /**
     * Runs once listView is bound. An unrecognised type sets no title and sends no request,
     * leaving the list empty; complete then returns empty strings.
     */
    void createview() {
        // Cleared first so that tapping complete before a response arrives returns empty strings
        // rather than picks left over from an earlier screen.
        lastgroups = new ArrayList<Group2>();
        setLeft(0, R.drawable.back);
        setRight(R.string.complete, 0, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent returnIntent = new Intent();
                // Recomputed here so the result reflects the latest taps even if the adapter
                // callback did not fire for every change.
                getSelectPeople();
                // dictValueId carries the joined Child userid values and dictValue the joined
                // username values; fullNames is never returned.
                returnIntent.putExtra("dictValueId", userIds);
                returnIntent.putExtra("dictValue", userNames);
                setResult(RESULT_OK, returnIntent);
                finish();
            }
        });
        if (type.equals("companyType")) {
            setTitleText("上市公司类型");
            getCompanyType();
        }
        if (type.equals("functionMechanismType")) {
            setTitleText("功能性机构类型");
            getFunctionMechanismType();
        }
        if (type.equals("specialManagement")) {
            setTitleText("特别管理措施类型");
            getSpecialManagement();
        }
    }

    /**
     * Fetches listed-company types. Failures in onError are dropped silently, and a null response
     * shows nothing; code other than 1 or an unsuccessful body shows a mapped message.
     */
    void getCompanyType() {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", preferences.getString("ACCESS_TOKEN", ""));
        // The sign is computed from the map as it stands, so it covers only the token and must be
        // added after it.
        params.put("sign", ShA1Util.signRequestParameters(params));
        new OkHttpRequest.Builder()
                .url("https://zenvimex.gov.cn:8081/api/corps/reports/get_company_type")
                .params(params)
                .post(new ResultCallback<ResponseDetail<List<TypeValue>>>() {
                    @Override
                    public void onResponse(ResponseDetail<List<TypeValue>> responseDetail) {
                        if (responseDetail != null) {
                            if (responseDetail.getCode() == 1) {
                                if (responseDetail.getBody().getSuccess()) {
                                    List<TypeValue> typeList = responseDetail.getBody().getData();
                                    // One group with empty labels holds every returned value as a
                                    // Child built from its id and name.
                                    Group2 group = new Group2("", "");
                                    groups = new ArrayList<Group2>();
                                    int i;
                                    for (i = 0; i < typeList.size(); ++i) {
                                        group.addChildrenItem(new Child(typeList.get(i).getId(), typeList.get(i).getName()));
                                    }
                                    groups.add(group);
                                    // Shares the list object rather than copying it, so checks
                                    // made through the adapter are visible to getSelectPeople.
                                    lastgroups = groups;
                                    // Must run before the adapter is built so the preselected
                                    // checkboxes show on first draw.
                                    setDepartmentClick();
                                    adapter = new SeletListAdapter(context, groups);
                                    listView.setAdapter(adapter);
                                    //设置默认展开组
                                    if (groups != null && groups.size() > 0)
                                        for (i = 0; i < groups.size(); ++i) {
                                            listView.expandGroup(i);
                                        }
                                    //回调，里面包含选中组和选中子成员
                                    adapter.setCallbackListener(new SeletListAdapter.Callback() {
                                        @Override
                                        public void click() {
                                            getSelectPeople();
                                        }
                                    });
                                    // The adapter handles child taps and then calls back so the
                                    // selection strings are refreshed after each tap.
                                    listView.setOnChildClickListener(adapter);
                                } else {
                                    tip(AnnualErrorcodeUtil.getErrorMsg(responseDetail.getBody().getError(), context));
                                }
                            } else {
                                tip(AnnualErrorcodeUtil.getErrorCodeMsg(responseDetail.getCode(), context));
                            }
                        }
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                    }
                }, this, null);
    }

    /**
     * Same flow as getCompanyType, against the functional-mechanism endpoint.
     */
    void getFunctionMechanismType() {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", preferences.getString("ACCESS_TOKEN", ""));
        params.put("sign", ShA1Util.signRequestParameters(params));
        new OkHttpRequest.Builder()
                .url("https://zenvimex.gov.cn:8081/api/corps/reports/get_functional_mechanism_type")
                .params(params)
                .post(new ResultCallback<ResponseDetail<List<TypeValue>>>() {
                    @Override
                    public void onResponse(ResponseDetail<List<TypeValue>> responseDetail) {
                        if (responseDetail != null) {
                            if (responseDetail.getCode() == 1) {
                                if (responseDetail.getBody().getSuccess()) {
                                    List<TypeValue> typeList = responseDetail.getBody().getData();
                                    Group2 group = new Group2("", "");
                                    groups = new ArrayList<Group2>();
                                    int i;
                                    for (i = 0; i < typeList.size(); ++i) {
                                        group.addChildrenItem(new Child(typeList.get(i).getId(), typeList.get(i).getName()));
                                    }
                                    groups.add(group);
                                    lastgroups = groups;
                                    setDepartmentClick();
                                    adapter = new SeletListAdapter(context, groups);
                                    listView.setAdapter(adapter);
                                    //设置默认展开组
                                    if (groups != null && groups.size() > 0)
                                        for (i = 0; i < groups.size(); ++i) {
                                            listView.expandGroup(i);
                                        }
                                    //回调，里面包含选中组和选中子成员
                                    adapter.setCallbackListener(new SeletListAdapter.Callback() {
                                        @Override
                                        public void click() {
                                            getSelectPeople();
                                        }
                                    });
                                    listView.setOnChildClickListener(adapter);
                                } else {
                                    tip(AnnualErrorcodeUtil.getErrorMsg(responseDetail.getBody().getError(), context));
                                }
                            } else {
                                tip(AnnualErrorcodeUtil.getErrorCodeMsg(responseDetail.getCode(), context));
                            }
                        }
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                    }
                }, this, null);
    }


    /**
     * Same flow as getCompanyType, against the special-management endpoint.
     */
    void getSpecialManagement() {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", preferences.getString("ACCESS_TOKEN", ""));
        params.put("sign", ShA1Util.signRequestParameters(params));
        new OkHttpRequest.Builder()
                .url("https://zenvimex.gov.cn:8081/api/corps/reports/get_special_management_code")
                .params(params)
                .post(new ResultCallback<ResponseDetail<List<TypeValue>>>() {
                    @Override
                    public void onResponse(ResponseDetail<List<TypeValue>> responseDetail) {
                        if (responseDetail != null) {
                            if (responseDetail.getCode() == 1) {
                                if (responseDetail.getBody().getSuccess()) {
                                    List<TypeValue> typeList = responseDetail.getBody().getData();
                                    Group2 group = new Group2("", "");
                                    groups = new ArrayList<Group2>();
                                    int i;
                                    for (i = 0; i < typeList.size(); ++i) {
                                        group.addChildrenItem(new Child(typeList.get(i).getId(), typeList.get(i).getName()));
                                    }
                                    groups.add(group);
                                    lastgroups = groups;
                                    setDepartmentClick();
                                    adapter = new SeletListAdapter(context, groups);
                                    listView.setAdapter(adapter);
                                    //设置默认展开组
                                    if (groups != null && groups.size() > 0)
                                        for (i = 0; i < groups.size(); ++i) {
                                            listView.expandGroup(i);
                                        }
                                    //回调，里面包含选中组和选中子成员
                                    adapter.setCallbackListener(new SeletListAdapter.Callback() {
                                        @Override
                                        public void click() {
                                            getSelectPeople();
                                        }
                                    });
                                    listView.setOnChildClickListener(adapter);
                                } else {
                                    tip(AnnualErrorcodeUtil.getErrorMsg(responseDetail.getBody().getError(), context));
                                }
                            } else {
                                tip(AnnualErrorcodeUtil.getErrorCodeMsg(responseDetail.getCode(), context));
                            }
                        }
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                    }
                }, this, null);
    }

    //设置默认选中项目
    void setDepartmentClick() {
        // Data of one character or less is ignored. Example: data "A,B" splits into ["A","B"]; a
        // child whose username is "B" is checked, leaving datalist as ["A"].
        if (data != null && data.length() >1) {
            String[] values = data.split(",");
            datalist = new ArrayList<String>();
            for (int i = 0; i < values.length; i++) {
                datalist.add(values[i]);
            }
            ArrayList list = new ArrayList();
            for (int j = 0; j < groups.size(); j++) {
                List<Child> groupitem = groups.get(j).getChildren();
                for (int k = 0; k < groupitem.size(); k++) {
                    Child child = groupitem.get(k);
                    for (int i = 0; i < values.length; i++) {
                        // Matches on the display name, not the id; every child with an equal name
                        // is checked, while remove drops only the first matching entry from
                        // datalist.
                        if (child.getUsername().equals(values[i])) {
                            child.setChecked(true);
                            datalist.remove(values[i]);
                        }
                    }
                }
            }
        }

    }

    /**
     * Walks lastgroups in order and joins, with commas, the full name, id and name of each
     * selected child into the three fields. Example: checked children with ids 1 and 2 and names a
     * and b give userIds "1,2" and userNames "a,b".
     */
    void getSelectPeople() {
        fullNames = "";
        userIds = "";
        userNames = "";
        for (int i = 0; i < lastgroups.size(); i++) {
            // A checked group contributes all of its children whatever their own checked state.
            if (lastgroups.get(i).getChecked()) {
                for (int j = 0; j < lastgroups.get(i).getChildrenCount(); j++) {
                    String separator = "";
                    // The separator depends on fullNames only, so a comma is added once any
                    // earlier item has been appended.
                    if (fullNames.length() > 0) {
                        separator = ",";
                    } else {
                        separator = "";
                    }
                    fullNames += separator + lastgroups.get(i).getChildItem(j).getFullname();
                    userIds += separator + lastgroups.get(i).getChildItem(j).getUserid();
                    userNames += separator + lastgroups.get(i).getChildItem(j).getUsername();
                }
            } else {
                for (int j = 0; j < lastgroups.get(i).getChildrenCount(); j++) {
                    if (lastgroups.get(i).getChildItem(j).getChecked()) {
                        String separator = "";
                        if (fullNames.length() > 0) {
                            separator = ",";
                        } else {
                            separator = "";
                        }
                        fullNames += separator + lastgroups.get(i).getChildItem(j).getFullname();
                        userIds += separator + lastgroups.get(i).getChildItem(j).getUserid();
                        userNames += separator + lastgroups.get(i).getChildItem(j).getUsername();
                    }
                }
            }

        }
    }
}
