/*
 * Shows industry classification combinations by name and highlights the one whose comboId equals
 * the stored selection. The selection is a plain string compared on each getView call, so the
 * caller must refresh the list after setSelected for the mark to move.
 */
package cn.gov.zenvimex.portal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.mode.IndustryClassification;

import java.util.List;

/**
 * Business-scope combinations; the one whose comboId is selected is marked.
 */
public class ClassificationAdapter extends BaseAdapter {

    private Context context;
    private List<IndustryClassification> list;
    /**
     * Null means no row is marked.
     */
    private String selected;

    /**
     * The argument order is list first, then context, unlike the other adapters here.
     */
    public ClassificationAdapter(List<IndustryClassification> list, Context context) {
        this.context = context;
        this.list = list;
    }

    public void setSelected(String comboId) {
        this.selected = comboId;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_business_text, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.name);
        name.setText(list.get(position).getComboName());
        // The colour is set in both cases, so a reused row loses an old mark. Example: with "12"
        // selected, only the row whose comboId is "12" is coloured.
        boolean on = selected != null && selected.equals(list.get(position).getComboId());
        name.setTextColor(context.getResources().getColor(on ? R.color.progress_color : R.color.text_color));
        return convertView;
    }
}
