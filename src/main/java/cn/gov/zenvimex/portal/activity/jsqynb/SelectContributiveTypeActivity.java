/*
 * Shows a fixed list of options in one expanded group and returns the checked ones as comma-joined
 * strings. createview adds the completion button and, depending on whether type is set, builds one
 * of two hard-coded option lists. Each builder stores its groups in the static lastgroups,
 * pre-checks entries named in data, then attaches the adapter and expands every group.
 * getSelectPeople walks lastgroups to build str1, str2 and str3, and the completion button returns
 * str2 and str3.
 */
package cn.gov.zenvimex.portal.activity.jsqynb;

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

public class SelectContributiveTypeActivity extends BaseActivity {
    private Group2 group;
    ArrayList<Group2> groups;
    /**
     * Static, so it is shared by every instance; getSelectPeople reads it, so getQylx or getFsfw
     * must have assigned it on this screen first.
     */
    public static ArrayList<Group2> lastgroups = new ArrayList<>();
    private ArrayList<Child> childList = new ArrayList<>();
    ExpandableListView listView;
    SeletListAdapter adapter;
    String data;
    String type;
    /**
     * Comma-joined results of the last getSelectPeople run: str1 from getFullname, str2 from
     * getUserid, str3 from getUsername.
     */
    String str1 = "";
    String str2 = "";
    String str3 = "";
    private List<String> datalist = new ArrayList<>();

    void createview() {
        setLeft(0, R.drawable.back);
        setTitleText("类型");
        setRight(R.string.complete, 0, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Rebuilds the strings from the current checks just before returning them; with
                // nothing checked both extras are empty strings.
                getSelectPeople();
                intent.putExtra("dictValueId", str2);
                intent.putExtra("dictValue", str3);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        // A non-null type selects the first hard-coded list, otherwise the second.
        if (type != null) {
            getQylx();
        } else {
            getFsfw();
        }
    }

    void getQylx() {
        // A single group with empty values holds every option, so the list shows exactly one
        // group.
        Group2 group = new Group2("", "");
        groups = new ArrayList<>();
        group.addChildrenItem(new Child("1", "电子商务企业"));
        group.addChildrenItem(new Child("2", "电子商务交易平台"));
        group.addChildrenItem(new Child("3", "物流企业"));
        group.addChildrenItem(new Child("4", "支付企业"));
        group.addChildrenItem(new Child("5", "监管场所运营人"));
        childList = group.getChildren();
        groups.add(group);
        lastgroups = groups;
        // Must run after groups is filled and before the adapter is built, so the pre-checked
        // state is visible in the first drawing.
        setDepartmentClick();
        adapter = new SeletListAdapter(context, groups);
        listView.setAdapter(adapter);
        if (groups != null && groups.size() > 0) {
            // Expands every group at once, so the options are visible without a tap.
            for (int i = 0; i < groups.size(); i++) {
                listView.expandGroup(i);
            }
        }
        adapter.setCallbackListener(new SeletListAdapter.Callback() {

            @Override
            public void click() {
                // Recomputes the result strings whenever the adapter reports a click.
                getSelectPeople();
            }
        });
        listView.setOnChildClickListener(adapter);
    }

    void getFsfw() {
        Group2 group = new Group2("", "");
        groups = new ArrayList<>();
        group.addChildrenItem(new Child("20511", "货币"));
        group.addChildrenItem(new Child("20512", "实物"));
        group.addChildrenItem(new Child("92213106", "知识产权"));
        group.addChildrenItem(new Child("92213108", "债权"));
        group.addChildrenItem(new Child("20513", "土地使用权"));
        group.addChildrenItem(new Child("92213107", "股权"));
        group.addChildrenItem(new Child("20516", "其他"));
        childList = group.getChildren();
        groups.add(group);
        lastgroups = groups;
        setDepartmentClick();
        adapter = new SeletListAdapter(context, groups);
        listView.setAdapter(adapter);
        if (groups != null && groups.size() > 0) {
            for (int i = 0; i < groups.size(); i++) {
                listView.expandGroup(i);
            }
        }
        adapter.setCallbackListener(new SeletListAdapter.Callback() {

            @Override
            public void click() {
                getSelectPeople();
            }
        });
        listView.setOnChildClickListener(adapter);
    }

    void setDepartmentClick() {
        // data is a comma-separated list compared with each child's getUsername; data of length 0
        // or 1 is ignored. For example, "A,B" checks the children whose username is A or B.
        if (data != null && data.length() > 1) {
            String[] jg_depts = data.split(",");
            datalist = new ArrayList<>();
            for (int i = 0; i < jg_depts.length; i++) {
                datalist.add(jg_depts[i]);
            }
            List<Child> lt;
            List<Child> lt1 = new ArrayList<>();
            for (int i = 0; i < groups.size(); i++) {
                lt = groups.get(i).getChildren();
                for (int j = 0; j < lt.size(); j++) {
                    Child child = lt.get(j);
                    for (int j1 = 0; j1 < jg_depts.length; j1++) {
                        if (child.getUsername().equals(jg_depts[j1])) {
                            child.setChecked(true);
                            datalist.remove(jg_depts[j1]);
                        }
                    }
                }
            }
        }
    }

    void getSelectPeople() {
        str1 = "";
        str2 = "";
        str3 = "";
        // A checked group adds all its children; otherwise only checked children are added. Each
        // value after the first is preceded by a comma, decided from str1, so two picks with ids x
        // and y give str2 "x,y".
        for (int i = 0; i < lastgroups.size(); i++) {
            if (lastgroups.get(i).getChecked()) {
                for (int j = 0; j < lastgroups.get(i).getChildrenCount(); j++) {
                    String point = "";
                    if (str1.length() > 0) {
                        point = ",";
                    }
                    str1 = str1 + point
                            + lastgroups.get(i).getChildItem(j).getFullname();
                    str2 = str2 + point
                            + lastgroups.get(i).getChildItem(j).getUserid();
                    str3 = str3 + point
                            + lastgroups.get(i).getChildItem(j).getUsername();
                }
            } else {
                for (int j = 0; j < lastgroups.get(i).getChildrenCount(); j++) {
                    if (lastgroups.get(i).getChildItem(j).getChecked()) {
                        String point = "";
                        if (str1.length() > 0) {
                            point = ",";
                        }
                        str1 = str1 + point
                                + lastgroups.get(i).getChildItem(j).getFullname();
                        str2 = str2 + point
                                + lastgroups.get(i).getChildItem(j).getUserid();
                        str3 = str3 + point
                                + lastgroups.get(i).getChildItem(j).getUsername();
                    }
                }
            }
        }

    }

}
