/*
 * Binds a list of actual-controller records to list rows, each showing the name and country plus a
 * delete button. getView reuses recycled rows through the nested ViewHolder stored in each row's
 * tag. A delete click only reports the row position to the OnRemoveListener, and the caller is
 * left to change the list and refresh the adapter.
 */
package cn.gov.zenvimex.portal.adapter.jsqynb;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.util.OnRemoveListener;

import java.util.List;

/**
 *  实际控制人适配器
 */

public class ActualInverstorAdapter extends BaseAdapter {
    private Context context;
    /**
     * Kept by reference, not copied, so changes the caller makes to this list are what getCount
     * and getView see after the adapter is notified.
     */
    private List<ForeignAnnualReportActualController> inverstorList;
    private OnRemoveListener mtRemoveListener;

    public ActualInverstorAdapter(Context context, List<ForeignAnnualReportActualController> inverstorList) {
        this.context = context;
        this.inverstorList = inverstorList;
    }

    public void setRemoveListener(OnRemoveListener mtRemoveListener) {
        this.mtRemoveListener = mtRemoveListener;
    }
    @Override
    public int getCount() {
        // The list must not be null; an empty list gives zero rows.
        return inverstorList.size();
    }

    @Override
    public Object getItem(int position) {
        return inverstorList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when earlier items are removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ForeignAnnualReportActualController inverstor = (ForeignAnnualReportActualController) getItem(position);

        // This is the nested ViewHolder declared below, not the shared adapter.ViewHolder.
        ViewHolder holder;
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_industry_license, null);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.validity = (TextView) convertView.findViewById(R.id.validity);
            holder.mtDelete = (TextView) convertView.findViewById(R.id.tvDelete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.name.setText("姓名/名称(中文)：" + inverstor.getActcoName());
        holder.validity.setText("国别(或地区)：" + inverstor.getCountryName());
        // A new listener is set on every bind so a recycled row reports its current position, not
        // the one it was first built for.
        holder.mtDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no registered listener, delete clicks do nothing.
                if (mtRemoveListener != null) {
                    mtRemoveListener.onRemoveItem(position);
                }
            }
        });
        return convertView;
    }


    class ViewHolder {
        TextView name;
        TextView validity;
        TextView mtDelete;
    }

}
