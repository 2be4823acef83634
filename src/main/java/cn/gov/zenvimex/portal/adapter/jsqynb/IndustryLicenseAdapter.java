/*
 * Shows IndustryLicense entries as rows of item_industry_license, each with the licence name and a
 * "valid until" line. The date text depends on the stored form. Values that contain a dash go
 * through TimeUtil.typeTime, and all other values go through TimeUtil.getStrTime with
 * TimeUtil.DatePattern. Rows are recycled through a tagged holder, and a delete tap reports the
 * row position to an optional OnRemoveListener.
 */
package cn.gov.zenvimex.portal.adapter.jsqynb;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.mode.jsqynb.IndustryLicense;
import cn.gov.zenvimex.portal.util.OnRemoveListener;
import cn.gov.zenvimex.portal.util.TimeUtil;

import java.util.List;

public class IndustryLicenseAdapter extends BaseAdapter {
	private Context context;
	private List<IndustryLicense> industryLicenseList;
	private OnRemoveListener mtRemoveListener;
	/**
	 * Widgets of one inflated row, kept as the row's tag so reused rows skip the lookups.
	 */
	class ViewHolder{
		TextView name;
		TextView validity;
		TextView mtDelete;

	}

	public IndustryLicenseAdapter(Context context,List<IndustryLicense> list) {
		this.context=context;
		this.industryLicenseList=list;
	}
    //添加删除事件
    public void setRemoveListener(OnRemoveListener removeListener) {
        this.mtRemoveListener = removeListener;
    }

	@Override
	public int getCount() {
		// The list is used directly with no null check, so the constructor must be given a
		// non-null list.
		return industryLicenseList.size();
	}

	@Override
	public Object getItem(int position) {
		return industryLicenseList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view;
		IndustryLicenseAdapter.ViewHolder mViewHolder = null;
		// Goes through getItem, so an index outside the list fails the same way here as there.
		IndustryLicense industryLicense = (IndustryLicense) getItem(position);
		if (convertView == null) {
			mViewHolder=new IndustryLicenseAdapter.ViewHolder();
			view= LayoutInflater.from(context).inflate(R.layout.item_industry_license,null);
			mViewHolder.name =(TextView)view.findViewById(R.id.name);
			mViewHolder.validity =(TextView)view.findViewById(R.id.validity);
			mViewHolder.mtDelete = (TextView) view.findViewById(R.id.tvDelete);
			view.setTag(mViewHolder);
		}else{
			view=convertView;
			mViewHolder=(IndustryLicenseAdapter.ViewHolder) view.getTag();
		}
		mViewHolder.name.setText(industryLicense.getLicName());
		// Whether the value contains a dash decides which TimeUtil helper formats it; getLicTime
		// must be non-null at this point.
		if (industryLicense.getLicTime().contains("-")){
			mViewHolder.validity.setText("有效期至"+TimeUtil.typeTime(industryLicense.getLicTime()));
		}else {
			mViewHolder.validity.setText("有效期至"+TimeUtil.getStrTime(industryLicense.getLicTime(),TimeUtil.DatePattern));
		}

		// Set again on each bind, so the callback always carries the position the row currently
		// shows.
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
