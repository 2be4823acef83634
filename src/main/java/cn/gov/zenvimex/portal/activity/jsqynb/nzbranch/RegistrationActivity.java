/*
 * Shows a one-group checklist of fixed options chosen by the type extra, pre-checks the entries
 * named in the comma-separated data extra, and returns the checked entries as comma-joined
 * strings. createview needs type, data and listView set before it runs. It builds groups, stores
 * the same list in the static lastgroups, applies the pre-checks and attaches SeletListAdapter,
 * whose click callback recomputes the selection. Tapping complete recomputes the selection once
 * more and finishes with RESULT_OK, putting userIds under "dictValueId" and userNames under
 * "dictValue".
 */
package cn.gov.zenvimex.portal.activity.jsqynb.nzbranch;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.adapter.jsqynb.SeletListAdapter;
import cn.gov.zenvimex.portal.base.BaseActivity;
import cn.gov.zenvimex.portal.mode.jsqynb.Child;
import cn.gov.zenvimex.portal.mode.jsqynb.Group2;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据选择
 */
public class RegistrationActivity extends BaseActivity {

    /**
     * Selects the option list with "1", "2" or "3"; null or any other value builds no list.
     */
    String type;
    /**
     * Comma-separated values compared with each child's getUsername() to decide which entries
     * start checked.
     */
    String data;


    ArrayList<Group2> groups;

    ExpandableListView listView;

    /**
     * Replaced by the built group's children in each of the three get methods.
     */
    private ArrayList<Child> childList = new ArrayList<Child>();


    SeletListAdapter adapter;
    /**
     * getSelectPeople rebuilds these three strings, which list the same items in the same order,
     * separated by commas.
     */
    String fullNames = "";//全称
    String userIds = "";
    String userNames = "";
    /**
     * After setDepartmentClick, holds the data tokens that matched no child.
     */
    private List<String> datalist = new ArrayList();

    private Group2 group;
    /**
     * Static, so it keeps the list assigned by the most recently built screen; getSelectPeople
     * reads this rather than groups.
     */
    public static ArrayList<Group2> lastgroups = new ArrayList();

    void createview() {

        setLeft(0, R.drawable.back);
        setRight(R.string.complete, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is recomputed here so the result reflects the check marks at the
                // moment complete is tapped.
                Intent intent = new Intent();
                getSelectPeople();
                intent.putExtra("dictValueId", userIds);
                intent.putExtra("dictValue", userNames);
                setResult(Activity.RESULT_OK, intent);
                finish();

            }
        });
        // With a null or unmatched type the title is not set, no adapter is attached and
        // lastgroups is not reassigned here.
        if (type != null) {
            if (type.equals("1")) {
                setTitleText("获得示范合作社登记情况");
                getQylx();
            } else if (type.equals("2")) {
                setTitleText("农产品认证情况");
                getFsfw();
            } else if (type.equals("3")) {
                setTitleText("业务范围");
                getScop();//业务范围
            }
        }

    }

    /**
     * Builds one group with a blank id and name holding five fixed children, then shows it fully
     * expanded.
     */
    void getQylx() {
        Group2 group = new Group2("", "");
        groups = new ArrayList<Group2>();
        group.addChildrenItem(new Child("01", "国家级"));
        group.addChildrenItem(new Child("02", "省级"));
        group.addChildrenItem(new Child("03", "市级"));
        group.addChildrenItem(new Child("04", "县级"));
        group.addChildrenItem(new Child("05", "其他"));
        childList = group.getChildren();
        groups.add(group);
        // setDepartmentClick runs before the adapter is created, so the adapter is built over
        // children whose checked flags are already set.
        lastgroups = groups;
        setDepartmentClick();//勾选已选中的项
        adapter = new SeletListAdapter(context, groups);
        listView.setAdapter(adapter);
        if (null != groups && groups.size() > 0) {
            // Expanding every group shows the children without the user opening a group header.
            for (int i = 0; i < groups.size(); i++) {
                listView.expandGroup(i);
            }
        }
        //接口实现
        adapter.setCallbackListener(new SeletListAdapter.Callback() {
            @Override
            public void click() {
                // Each adapter click recomputes the three result strings from lastgroups.
                getSelectPeople();
            }
        });
        //expandableLisview的子条目点击监听
        listView.setOnChildClickListener(adapter);
    }

    /**
     * Same steps as getQylx, with five certification options.
     */
    void getFsfw() {
        Group2 group = new Group2("", "");
        groups = new ArrayList<Group2>();
        group.addChildrenItem(new Child("01", "无公害产品"));
        group.addChildrenItem(new Child("02", "绿色产品"));
        group.addChildrenItem(new Child("03", "有机农产品"));
        group.addChildrenItem(new Child("04", "农产品地理标志"));
        group.addChildrenItem(new Child("05", "其他认证"));
        childList = group.getChildren();
        groups.add(group);
        lastgroups = groups;
        setDepartmentClick();//勾选已选中的项
        adapter = new SeletListAdapter(context, groups);
        listView.setAdapter(adapter);
        if (null != groups && groups.size() > 0) {
            for (int i = 0; i < groups.size(); i++) {
                listView.expandGroup(i);

            }
        }
        //接口实现
        adapter.setCallbackListener(new SeletListAdapter.Callback() {
            @Override
            public void click() {
                getSelectPeople();
            }
        });
        //expandableLisview的子条目点击监听
        listView.setOnChildClickListener(adapter);
    }

    /**
     * Same steps as getQylx, with eleven business-scope options.
     */
    void getScop() {
        Group2 group = new Group2("", "");
        groups = new ArrayList<Group2>();
        group.addChildrenItem(new Child("01", "农业生产资料购买"));
        group.addChildrenItem(new Child("02", "农产品销售"));
        group.addChildrenItem(new Child("03", "农产品加工"));
        group.addChildrenItem(new Child("04", "农产品运输"));
        group.addChildrenItem(new Child("05", "农产品贮藏"));
        group.addChildrenItem(new Child("06", "种植业"));
        group.addChildrenItem(new Child("07", "畜牧业"));
        group.addChildrenItem(new Child("08", "渔业"));
        group.addChildrenItem(new Child("09", "林业"));
        group.addChildrenItem(new Child("10", "农业服务"));
        group.addChildrenItem(new Child("11", "其他"));
        childList = group.getChildren();
        groups.add(group);
        lastgroups = groups;
        setDepartmentClick();//勾选已选中的项
        adapter = new SeletListAdapter(context, groups);
        listView.setAdapter(adapter);
        if (null != groups && groups.size() > 0) {
            for (int i = 0; i < groups.size(); i++) {
                listView.expandGroup(i);

            }
        }
        //接口实现
        adapter.setCallbackListener(new SeletListAdapter.Callback() {
            @Override
            public void click() {
                getSelectPeople();
            }
        });
        //expandableLisview的子条目点击监听
        listView.setOnChildClickListener(adapter);
    }

    void setDepartmentClick() {
        // Values of one character or fewer are skipped: data "5" checks nothing, while "05" is
        // split and matched.
        if (data != null && data.length() > 1) {
            String temp[] = data.split(",");
            datalist = new ArrayList<String>();
            // datalist starts as a copy of all tokens, and matched ones are removed below.
            for (int i = 0; i < temp.length; i++) {
                datalist.add(temp[i]);
            }
            List<String> templist = new ArrayList<String>();
            for (int h = 0; h < groups.size(); h++) {
                List<Child> childs = groups.get(h).getChildren();
                for (int j = 0; j < childs.size(); j++) {
                    Child bean = childs.get(j);
                    for (int i = 0; i < temp.length; i++) {
                        // Example: data "A,B,Z", where two children have usernames "A" and "B",
                        // checks those two and leaves datalist as ["Z"]. Matching is exact, so a
                        // space after a comma prevents a match.
                        if (bean.getUsername().equals(temp[i])) {
                            bean.setChecked(true);
                            datalist.remove(temp[i]);

                        }
                    }
                }
            }
        }
    }

    /***
     * 返回选人的字段
     ***/
    void getSelectPeople() {
        // Starts from empty strings so repeated calls do not pile up earlier selections.
        fullNames = "";
        userIds = "";
        userNames = "";
        for (int i = 0; i < lastgroups.size(); i++) {
            // A checked group contributes all its children, whatever their own flags.
            if (lastgroups.get(i).getChecked()) {
                for (int j = 0; j < lastgroups.get(i).getChildrenCount(); j++) {
                    // The separator depends on fullNames alone and is applied to all three
                    // strings, so the nth full name, id and name belong to the same child.
                    String separator = fullNames.length() > 0 ? "," : "";
                    fullNames = fullNames + separator + lastgroups.get(i).getChildItem(j).getFullname();
                    userIds = userIds + separator + lastgroups.get(i).getChildItem(j).getUserid();
                    userNames = userNames + separator + lastgroups.get(i).getChildItem(j).getUsername();
                }
            } else {
                // An unchecked group contributes only its checked children. For example, children
                // X checked, Y unchecked and Z checked give userIds as X's id, a comma, then Z's
                // id.
                for (int j = 0; j < lastgroups.get(i).getChildrenCount(); j++) {
                    if (lastgroups.get(i).getChildItem(j).getChecked()) {
                        String separator = fullNames.length() > 0 ? "," : "";
                        fullNames = fullNames + separator + lastgroups.get(i).getChildItem(j).getFullname();
                        userIds = userIds + separator + lastgroups.get(i).getChildItem(j).getUserid();
                        userNames = userNames + separator + lastgroups.get(i).getChildItem(j).getUsername();

                    }
                }
            }
        }
    }

}
