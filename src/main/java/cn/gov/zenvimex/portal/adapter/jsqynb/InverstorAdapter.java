/*
 * Lists ForeignInvestorsAnnualReport entries using the same item_industry_license layout as the
 * licence list. The investor name goes into the name field and the country or region into the
 * validity field. When the country is missing, the row shows a red prompt to complete the entry
 * instead of the grey country line. Rows are recycled through a tagged holder, and delete taps
 * pass the row position to an optional OnRemoveListener.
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

public class InverstorAdapter extends BaseAdapter {
	private Context context;
	private List<ForeignInvestorsAnnualReport> inverstorList;
	private OnRemoveListener mtRemoveListener;
	/**
	 * Holder for the row widgets; the field names come from the shared licence layout rather than
	 * from investor data.
	 */
	class ViewHolder{
		TextView name;
		TextView validity;
		TextView mtDelete;

	}

	public InverstorAdapter(Context context, List<ForeignInvestorsAnnualReport> list) {
		this.context=context;
		this.inverstorList=list;
	}
    //添加删除事件
    public void setRemoveListener(OnRemoveListener removeListener) {
        this.mtRemoveListener = removeListener;
    }

	@Override
	public int getCount() {
		// No null check: the list given to the constructor must not be null.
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
		InverstorAdapter.ViewHolder mViewHolder = null;
		ForeignInvestorsAnnualReport foreignInvestorsAnnualReport = (ForeignInvestorsAnnualReport) getItem(position);
		if (convertView == null) {
			mViewHolder=new InverstorAdapter.ViewHolder();
			// Reuses the licence row layout, so the name and validity widgets carry investor text
			// here.
			view= LayoutInflater.from(context).inflate(R.layout.item_industry_license,null);
			mViewHolder.name =(TextView)view.findViewById(R.id.name);
			mViewHolder.validity =(TextView)view.findViewById(R.id.validity);
			mViewHolder.mtDelete = (TextView) view.findViewById(R.id.tvDelete);
			view.setTag(mViewHolder);
		}else{
			view=convertView;
			mViewHolder=(InverstorAdapter.ViewHolder) view.getTag();
		}

		mViewHolder.name.setText("姓名/名称(中文)："+foreignInvestorsAnnualReport.getInvestor());

		// Text and colour are both set in each branch because rows are recycled; otherwise a red
		// prompt could carry over onto a later row that has a country.
		if(foreignInvestorsAnnualReport.getCountryName() == null){
			mViewHolder.validity.setText("请完善相关信息");
			mViewHolder.validity.setTextColor(context.getResources().getColor(R.color.red));
		}else{
			mViewHolder.validity.setText("国别(或地区)："+foreignInvestorsAnnualReport.getCountryName());
			mViewHolder.validity.setTextColor(context.getResources().getColor(R.color.grey_text_color));
		}



		// Set again on every bind so a recycled row reports its current position.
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
