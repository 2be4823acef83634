/*
 * Shows investor entries as rows of investor name and country, using the same row layout and
 * delete button as the actual-controller list. Rows are recycled via the nested ViewHolder kept in
 * each view's tag. Pressing delete passes the row position to the OnRemoveListener, leaving the
 * list change and refresh to the caller.
 */
package cn.gov.zenvimex.portal.adapter.jsqynb;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.mode.jsqynb.ForeignInvestorsAnnualReport;
import cn.gov.zenvimex.portal.util.OnRemoveListener;

import java.util.List;

/**
 * 投资者/名录登记人
 */

public class AreaAdapter extends BaseAdapter {
    private Context context;
    /**
     * This is the caller's list itself; the adapter never adds or removes entries.
     */
    private List<ForeignInvestorsAnnualReport> inverstorList;
    private OnRemoveListener mtRemoveListener;

    public AreaAdapter(Context context, List<ForeignInvestorsAnnualReport> inverstorList) {
        this.context = context;
        this.inverstorList = inverstorList;
    }

    public void setRemoveListener(OnRemoveListener mtRemoveListener) {
        this.mtRemoveListener = mtRemoveListener;
    }

    @Override
    public int getCount() {
        // Throws if the adapter was built with a null list; an empty list yields no rows.
        return inverstorList.size();
    }

    @Override
    public Object getItem(int position) {
        return inverstorList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ForeignInvestorsAnnualReport inverstor = (ForeignInvestorsAnnualReport) getItem(position);

        ViewHolder holder;
        // Inflation and the findViewById lookups run only for a fresh row; a recycled row already
        // carries its holder in the tag.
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
        // The label is joined by string concatenation, so a null investor name shows as the text
        // "null" after it.
        holder.name.setText("姓名/名称(中文)：" + inverstor.getInvestor());
        holder.validity.setText("国别(或地区)：" + inverstor.getCountryName());
        // Rebinding the click listener each time keeps the captured position in step with the
        // row's current item.
        holder.mtDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mtRemoveListener != null) {
                    mtRemoveListener.onRemoveItem(position);
                }
            }
        });
        return convertView;
    }


    /**
     * Shadows the shared adapter.ViewHolder inside this class.
     */
    class ViewHolder {
        TextView name;
        TextView validity;
        TextView mtDelete;
    }

}
