/*
 * Shows AppReportLicence entries as item_licence rows with the licence name, its number and a
 * validity range. Both ends of the range are formatted by the same TimeUtil helper. typeTime is
 * used when the start value contains a dash, and getStrTime with TimeUtil.DatePattern is used
 * otherwise. Rows are recycled through a tagged holder, and delete taps report the row position to
 * an optional OnRemoveListener.
 */
package cn.gov.zenvimex.portal.adapter.jsqynb;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.mode.jsqynb.AppReportLicence;
import cn.gov.zenvimex.portal.util.OnRemoveListener;
import cn.gov.zenvimex.portal.util.TimeUtil;

import java.util.List;

public class LicenceAdapter extends BaseAdapter {
	private Context context;
	private List<AppReportLicence> appReportLicenceList;
	private OnRemoveListener mtRemoveListener;
	/**
	 * Widgets of one row, cached in the view tag between binds.
	 */
	class ViewHolder{
		TextView name;
		TextView number;
		TextView validity;
		TextView mtDelete;

	}

	public LicenceAdapter(Context context,List<AppReportLicence> list) {
		this.context=context;
		this.appReportLicenceList=list;
	}
    //添加删除事件
    public void setRemoveListener(OnRemoveListener removeListener) {
        this.mtRemoveListener = removeListener;
    }

	@Override
	public int getCount() {
		// Uses the list as given; a null list is not handled, so callers pass a non-null list.
		return appReportLicenceList.size();
	}

	@Override
	public Object getItem(int position) {
		return appReportLicenceList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view;
		ViewHolder mViewHolder = null;
		// Fetched through getItem, so the position must be within the list.
		AppReportLicence appReportLicence = (AppReportLicence) getItem(position);
		if (convertView == null) {
			mViewHolder=new ViewHolder();
			view= LayoutInflater.from(context).inflate(R.layout.item_licence,null);
			mViewHolder.name =(TextView)view.findViewById(R.id.name);
            mViewHolder.number =(TextView)view.findViewById(R.id.number);
			mViewHolder.validity =(TextView)view.findViewById(R.id.validity);
			mViewHolder.mtDelete = (TextView) view.findViewById(R.id.tvDelete);
			view.setTag(mViewHolder);
		}else{
			view=convertView;
			mViewHolder=(ViewHolder) view.getTag();
		}
        mViewHolder.name.setText("许可证名称："+appReportLicence.getLicName());
        mViewHolder.number.setText("许可编号："+appReportLicence.getLicNo());
        //判断时间是否有“-”
		String startTime;
		String endTime;
		// Only the start value is tested, so the end value is assumed to be in the same form. For
		// example, if valform contains a dash, valto also goes through typeTime.
		if (appReportLicence.getValform().contains("-")){
			startTime =TimeUtil.typeTime(appReportLicence.getValform());
			endTime =TimeUtil.typeTime(appReportLicence.getValto());
		}else {
			startTime =TimeUtil.getStrTime(appReportLicence.getValform(),TimeUtil.DatePattern);;
			endTime =TimeUtil.getStrTime(appReportLicence.getValto(),TimeUtil.DatePattern);;
		}
		// The two formatted ends are joined by "~" after the label.
		mViewHolder.validity.setText("有效期："+startTime+ "~" +endTime );

		// Set again on every bind so a recycled row reports the position it shows now.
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
