/*
 * Lists declared names, one ReportInfo name per row, in the single-text row layout.
 */
package cn.gov.zenvimex.portal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.mode.ReportInfo;

import java.util.List;

/**
 * The declared names the user may open a business with.
 */
public class DeclareAdapter extends BaseAdapter {

    private Context context;
    private List<ReportInfo> list;

    public DeclareAdapter(Context context, List<ReportInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list shows no rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the whole ReportInfo, so a click handler can cast it back and read more than the
        // name.
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates only when no row is offered for reuse; the name is rewritten every time.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_business_text, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.name)).setText(list.get(position).getName());
        return convertView;
    }
}
