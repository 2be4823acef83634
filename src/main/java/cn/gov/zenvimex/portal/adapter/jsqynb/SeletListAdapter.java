/*
 * Backs an ExpandableListView of Group2 groups, each holding Child items, where groups and
 * children carry checked flags kept in step with each other. Clicking a group checkbox pushes the
 * group's new state down to all its children. Clicking a child, through its checkbox or through
 * onChildClick on the row, toggles it and recomputes the group flag from its children. Both paths
 * call notifyDataSetChanged and then the Callback's click, so setCallbackListener must be called
 * before the user can click.
 */
package cn.gov.zenvimex.portal.adapter.jsqynb;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.TextView;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.mode.jsqynb.Child;
import cn.gov.zenvimex.portal.mode.jsqynb.Group2;

import java.util.ArrayList;

public class SeletListAdapter extends BaseExpandableListAdapter implements ExpandableListView.OnChildClickListener {
    private final Context context;
    /**
     * Shared with the caller and changed in place by the click handlers, so checked state survives
     * view recycling.
     */
    private final ArrayList<Group2> groups;
    private String type;

    public SeletListAdapter(Context context, ArrayList<Group2> groups) {
        this.context = context;
        this.groups = groups;
    }

    public SeletListAdapter(Context context, ArrayList<Group2> groups, String type) {
        this.context = context;
        this.groups = groups;
        this.type = type;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getChildItem(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).getChildrenCount();

    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    private Callback mtCallback;

    public void setCallbackListener(final Callback callback) {
        mtCallback = callback;
    }

    /**
     * A new listener is created on each bind so that it carries the group position the view
     * currently shows.
     */
    class GroupCheckBoxClick implements View.OnClickListener {
        private final int groupPosition;

        GroupCheckBoxClick(int groupPosition) {
            this.groupPosition = groupPosition;
        }

        @Override
        public void onClick(View v) {
            // The group is toggled first and its new state is read afterwards, so the children
            // copy the state after the click, not before.
            groups.get(groupPosition).toggle();
            int childCount = groups.get(groupPosition).getChildrenCount();
            boolean ischecked = groups.get(groupPosition).getChecked();
            for (int i = 0; i < childCount; i++) {
                Child child = groups.get(groupPosition).getChildItem(i);
                child.setChecked(ischecked);
            }
            SeletListAdapter.this.notifyDataSetChanged();
            mtCallback.click();
        }

    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        Group2 group = (Group2) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater inf = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inf.inflate(R.layout.group_item2, null);
        }
        // Group views are reused without a holder, so each bind looks the views up again.
        TextView tv = (TextView) convertView.findViewById(R.id.groupText);
        TextView tvDept = (TextView) convertView.findViewById(R.id.dept);
        tv.setText(group.getTitle());
        // A null department is shown as empty text so that a recycled view does not keep the
        // previous group's department.
        tvDept.setText(group.getDept() != null ? group.getDept() : "");
        CheckBox box = (CheckBox) convertView.findViewById(R.id.groupCheckBox);
        box.setChecked(group.getChecked());
        box.setOnClickListener(new GroupCheckBoxClick(groupPosition));
        return convertView;
    }

    class ChildCheckBoxClick implements View.OnClickListener {
        private final int groupPosition;
        private final int childPosition;

        ChildCheckBoxClick(int groupPosition, int childPosition) {
            this.groupPosition = groupPosition;
            this.childPosition = childPosition;
        }

        @Override
        public void onClick(View v) {
            handleClick(childPosition, groupPosition);
        }
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        Child child = groups.get(groupPosition).getChildItem(childPosition);
        if (convertView == null) {
            LayoutInflater inf = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inf.inflate(R.layout.child_item_select, null);
        }
        convertView.setVisibility(View.VISIBLE);
        TextView tv = (TextView) convertView.findViewById(R.id.childText);
        TextView tvDeptName = (TextView) convertView.findViewById(R.id.dept_name);
        tv.setText(child.getUsername());
        CheckBox box = (CheckBox) convertView.findViewById(R.id.childCheckBox);
        box.setChecked(child.getChecked());
        // A child's checkbox is visible only while the child is checked, so the box itself can
        // only uncheck it; checking it again depends on a row click reaching onChildClick.
        if (child.getChecked()) {
            box.setVisibility(View.VISIBLE);
        } else {
            box.setVisibility(View.GONE);
        }
        box.setOnClickListener(new ChildCheckBoxClick(groupPosition, childPosition));
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }


    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * 某一项被选中之后处理方法
     **/
    public void handleClick(int childPosition, int groupPosition) {
        // The group ends checked only when every child is checked after the toggle. With three
        // children of which two are checked, checking the third checks the group, and unchecking
        // any one clears it. A group with no children would end checked, since the flag starts
        // true.
        groups.get(groupPosition).getChildItem(childPosition).toggle();
        int childCount = groups.get(groupPosition).getChildrenCount();
        boolean isChildChecked = true;
        for (int i = 0; i < childCount; i++) {
            Child child = groups.get(groupPosition).getChildItem(i);
            if (!child.getChecked()) {
                isChildChecked = false;
            }
        }
        groups.get(groupPosition).setChecked(isChildChecked);
        SeletListAdapter.this.notifyDataSetChanged();
        mtCallback.click();
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        handleClick(childPosition, groupPosition);
        // Returning true marks the click as handled.
        return true;
    }

    /**
     * Implemented by the caller to react after any checkbox change; it receives no details, so the
     * caller must read the groups itself.
     */
    public interface Callback {
        void click();
    }
}
