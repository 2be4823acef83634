/*
 * Lists free-trade-zone options by name and colours the row at the selected position. The
 * selection is a row index, not an id, so the caller must refresh the list after setSelection and
 * keep it in step with the list's order.
 */
package cn.gov.zenvimex.portal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.mode.Fat;

import java.util.List;

/**
 * The free-trade-zone options; the selected row is marked.
 */
public class FtaAdapter extends BaseAdapter {

    private Context context;
    private List<Fat> list;
    /**
     * Boxed so that null can mean no selection.
     */
    private Integer selection;

    public FtaAdapter(Context context, List<Fat> list) {
        this.context = context;
        this.list = list;
    }

    public void setSelection(Integer selection) {
        this.selection = selection;
    }

    @Override
    public int getCount() {
        // A null list shows no rows.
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
        name.setText(list.get(position).getName());
        // The Integer is unboxed and compared by value with position. Both branches set a colour,
        // so reused rows lose an old mark; with selection 2, only the third row is highlighted.
        boolean on = selection != null && selection == position;
        name.setTextColor(context.getResources().getColor(on ? R.color.progress_color : R.color.text_color));
        return convertView;
    }
}
