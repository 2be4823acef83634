/*
 * Feeds a list view with one row per ReportResult, showing the report year and, depending on the
 * status code, either a published state with both dates or an unpublished state with only the
 * last-modified date. Rows are recycled through a ViewHolder stored as the view's tag, so each
 * bind must overwrite every field it shows.
 */
package cn.gov.zenvimex.portal.adapter.jsqynb;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.mode.jsqynb.ReportResult;
import cn.gov.zenvimex.portal.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class ReportAdapter extends BaseAdapter{




	Context context;

	/**
	 * The constructor replaces this with the caller's list by reference, so changes the caller
	 * makes to it show once notifyDataSetChanged is called.
	 */
	private List<ReportResult> arrayList = new ArrayList<>();

	public ReportAdapter(Context context, List<ReportResult> arrayList) {
		super();
		this.context = context;
		this.arrayList = arrayList;
	}

	@Override
	public int getCount() {
		// A null list and an empty list both give zero rows.
		if (arrayList != null && arrayList.size() > 0) {
			return arrayList.size();
		}
		return 0;
	}

	@Override
	public ReportResult getItem(int position) {
		return arrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ReportResult result = getItem(position);
        ViewHolder holder;
		// Only a freshly inflated row looks up its four text views; a recycled row reuses the
		// holder saved in its tag.
		if (convertView == null) {
            holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_report, null);
            holder.reportYear = (TextView) convertView.findViewById(R.id.report_year);
            holder.statusName = (TextView) convertView.findViewById(R.id.status_name);
            holder.createDate = (TextView) convertView.findViewById(R.id.create_date);
            holder.reportDate = (TextView) convertView.findViewById(R.id.report_date);
			convertView.setTag(holder);
		} else {
            holder = (ViewHolder) convertView.getTag();
		}

		holder.reportYear.setText(result.getYear() + "年年度报告");
//		01:已公示
		if (result.getStatus().equals("01")){
            holder.statusName.setText("已公示");
            holder.createDate.setText("最近修改: " + TimeUtil.timeStampDate(result.getCreateDate(), "yyyy-MM-dd"));
            holder.reportDate.setText("公示日期: " + TimeUtil.timeStampDate(result.getOpenDate(), "yyyy-MM-dd"));
        } else {
			holder.createDate.setText("最近修改: " + TimeUtil.timeStampDate(result.getCreateDate(), "yyyy-MM-dd"));
			holder.statusName.setText("未公示");
			// The publish date is blanked explicitly because a recycled row may still hold the
			// date from an earlier published report.
			holder.reportDate.setText("");
		}
		return convertView;
	}

	class ViewHolder {
        TextView reportYear;
        TextView createDate;
        TextView reportDate;
        TextView statusName;

    }
}
