/*
 * Lists ForeignInvestorsAnnualReport entries on the shared item_industry_license row, with the
 * investor name in the name field and the country or region in the validity field. Unlike the
 * investor list, it has no special case for a missing country: the label is always followed by
 * getCountryName, so a null value is appended as the text "null". Rows are recycled through a
 * tagged holder, and delete taps send the row position to an optional OnRemoveListener.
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

public class PartnerAdapter extends BaseAdapter {
	private Context context;
	private List<ForeignInvestorsAnnualReport> inverstorList;
	private OnRemoveListener mtRemoveListener;
	/**
	 * Holder whose fields follow the licence layout it borrows.
	 */
	class ViewHolder{
		TextView name;
		TextView validity;
		TextView mtDelete;

	}

	public PartnerAdapter(Context context, List<ForeignInvestorsAnnualReport> list) {
		this.context=context;
		this.inverstorList=list;
	}
    //添加删除事件
    public void setRemoveListener(OnRemoveListener removeListener) {
        this.mtRemoveListener = removeListener;
    }

	@Override
	public int getCount() {
		// The constructor's list is used directly, so it must not be null.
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
		View view;
		PartnerAdapter.ViewHolder mViewHolder = null;
		ForeignInvestorsAnnualReport foreignInvestorsAnnualReport = (ForeignInvestorsAnnualReport) getItem(position);
		if (convertView == null) {
			mViewHolder=new PartnerAdapter.ViewHolder();
			// Borrows the licence row layout, so investor text fills the name and validity
			// widgets.
			view= LayoutInflater.from(context).inflate(R.layout.item_industry_license,null);
			mViewHolder.name =(TextView)view.findViewById(R.id.name);
			mViewHolder.validity =(TextView)view.findViewById(R.id.validity);
			mViewHolder.mtDelete = (TextView) view.findViewById(R.id.tvDelete);
			view.setTag(mViewHolder);
		}else{
			view=convertView;
			mViewHolder=(PartnerAdapter.ViewHolder) view.getTag();
		}

		mViewHolder.name.setText("姓名/名称(中文)："+foreignInvestorsAnnualReport.getInvestor());
		mViewHolder.validity.setText("国别(或地区)："+foreignInvestorsAnnualReport.getCountryName());

		// Set again on every bind so the callback always carries the current position.
		mViewHolder.mtDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mtRemoveListener != null) {
					mtRemoveListener.onRemoveItem(position);
				}
			}
		});

		return view;
	}
}
