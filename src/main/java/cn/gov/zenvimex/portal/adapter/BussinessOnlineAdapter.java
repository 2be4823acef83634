/*
 * Lists online stores as rows of store name and address, each with a delete control. The adapter
 * keeps the list it was given and never removes anything itself. A delete tap only reports the row
 * position to the OnRemoveListener, which must change the list and refresh the adapter.
 */
package cn.gov.zenvimex.portal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.mode.BusinessOnline;
import cn.gov.zenvimex.portal.util.OnRemoveListener;

import java.util.List;

/**
 * Online stores: name and address, with a delete button per row.
 */
public class BussinessOnlineAdapter extends BaseAdapter {

    private Context context;
    private List<BusinessOnline> list;
    /**
     * Optional; without it, delete taps do nothing.
     */
    private OnRemoveListener removeListener;

    public BussinessOnlineAdapter(Context context, List<BusinessOnline> list) {
        this.context = context;
        this.list = list;
    }

    public void setRemoveListener(OnRemoveListener removeListener) {
        this.removeListener = removeListener;
    }

    @Override
    public int getCount() {
        // A null list shows as zero rows instead of failing.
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
            // A row is inflated only when none is offered for reuse. Everything below is rewritten
            // on each call, including the delete listener, so a reused row reports its current
            // position and not the one it was created for.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_operate, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.end_time_text)).setText(list.get(position).getInternetName());
        ((TextView) convertView.findViewById(R.id.end_time_val)).setText(list.get(position).getInternetAddress());
        convertView.findViewById(R.id.tvDelete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (removeListener != null) removeListener.onRemoveItem(position);
            }
        });
        return convertView;
    }
}
