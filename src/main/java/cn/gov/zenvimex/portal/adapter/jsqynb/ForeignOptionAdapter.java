/*
 * Renders ForeignOption entries as selectable rows. Each row shows the option name and shows or
 * hides a check image according to the option's checked flag. Nothing here changes that flag; the
 * adapter only reflects it. Recycled rows are rebound through the nested ViewHolder kept in the
 * view tag.
 */
package cn.gov.zenvimex.portal.adapter.jsqynb;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.mode.jsqynb.ForeignOption;

import java.util.List;

/**
 * 多选适配器
 */

public class ForeignOptionAdapter extends BaseAdapter {
    private List<ForeignOption> foreignOptionList;
    private Context context;

    public ForeignOptionAdapter(List<ForeignOption> foreignOptionList, Context context) {
        this.foreignOptionList = foreignOptionList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return foreignOptionList.size();
    }

    @Override
    public Object getItem(int position) {
        return foreignOptionList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ForeignOption foreignOption;
        ViewHolder viewHolder;

       foreignOption= foreignOptionList.get(position);
        if (convertView==null) {
            viewHolder=new ViewHolder();
            // Passing the parent with attachToRoot false lets the row's layout parameters be
            // resolved against the list without adding the row to it.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_foregin_option, parent,false);
            viewHolder.linearLayout= (LinearLayout) convertView.findViewById(R.id.linear_layout);
            viewHolder.checkBox= (ImageView) convertView.findViewById(R.id.check_box);
            viewHolder.name= (TextView) convertView.findViewById(R.id.name);
            convertView.setTag(viewHolder);
        }else {
            viewHolder= (ViewHolder) convertView.getTag();
        }
        viewHolder.name.setText(foreignOption.getName());
        // Both branches are needed because a recycled row keeps the visibility set for its
        // previous item.
        if (foreignOption.isChecked()) {
            viewHolder.checkBox.setVisibility(View.VISIBLE);
        }else {
            // INVISIBLE rather than GONE keeps the check image's space, so names stay aligned
            // whether checked or not.
            viewHolder.checkBox.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

        class ViewHolder{
        LinearLayout linearLayout;
            ImageView checkBox;
            TextView name;
        }
}
