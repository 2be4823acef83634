/*
 * Lists sign results. Each row shows the business name above the entity name and the creation
 * date, in the licence row layout with its download control hidden.
 */
package cn.gov.zenvimex.portal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.mode.SignResult;
import cn.gov.zenvimex.portal.util.TimeUtil;

import java.util.List;

/**
 * The user's sign tasks: business, entity and date.
 */
public class DocumentAdapter extends BaseAdapter {

    private Context context;
    private List<SignResult> list;

    public DocumentAdapter(Context context, List<SignResult> list) {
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
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_license, parent, false);
        }
        // The date is formatted by TimeUtil.getStrTime with the yyyy-MM-dd pattern and joined to
        // the entity name by two spaces.
        SignResult r = list.get(position);
        ((TextView) convertView.findViewById(R.id.entityName)).setText(r.getBusinessName());
        ((TextView) convertView.findViewById(R.id.name)).setText(r.getEntityName() + "  " + TimeUtil.getStrTime(r.getCreateDate(), "yyyy-MM-dd"));
        // Hidden on every call, reused rows included, so the layout's download control never shows
        // here.
        convertView.findViewById(R.id.down).setVisibility(View.GONE);
        return convertView;
    }
}
