/*
 * Feeds a list widget with search-result rows, one per map in the supplied list, each showing a
 * name, a state badge, a registration number, a legal name and a date read under fixed string
 * keys. Rows are inflated once and then reused through a ViewHolder kept in the view's tag.
 * setSelectedPosition only records an index, so the black highlight moves only when the list is
 * redrawn.
 */
package cn.gov.zenvimex.portal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.gov.zenvimex.portal.R;

import java.util.List;
import java.util.Map;

public class ResultsAdapter extends BaseAdapter {

	private Context context;

	private List<Map<String, Object>> msgList;

	/**
	 * -1 matches no row, so nothing is highlighted until setSelectedPosition is called.
	 */
	private int selectedPosition = -1;

	public ResultsAdapter(Context ct, List<Map<String, Object>> slist) {
		context = ct;
		msgList = slist;
	}


	public void setSelectedPosition(int position) {

		selectedPosition = position;

	}

	@Override
	public int getCount() {
		// A null list and an empty list both give zero rows, so the widget shows nothing instead
		// of touching the list.
		int i = 0;
		if ((msgList != null) && (msgList.size() > 0))
			i = msgList.size();
		return i;
	}

	@Override
	public Object getItem(int position) {
		return msgList.get(position);
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int arg0, View convertView, ViewGroup arg2) {
		ViewHolder viewHolder;
		int position = arg0;
		final Map<String, Object> map = msgList.get(position);
		
		
		// Only a new view is inflated and searched for its children. A recycled view brings its
		// holder from the tag, so every field below must be set on each call or values from
		// another row would remain.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.search_result_item, null);
			viewHolder.corp_name_text = (TextView) convertView
					.findViewById(R.id.corp_name_text);
			viewHolder.corp_state = (TextView) convertView
					.findViewById(R.id.corp_state);
			viewHolder.reg_no_text = (TextView) convertView
					.findViewById(R.id.reg_no_text);
			viewHolder.legal_name_text = (TextView) convertView
					.findViewById(R.id.legal_name_text);
			viewHolder.build_date_text = (TextView) convertView
					.findViewById(R.id.build_date_text);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		if(selectedPosition == position){
			convertView.setBackgroundColor(context.getResources().getColor(R.color.black));
		} else {
			convertView.setBackgroundColor(context.getResources().getColor(R.color.white));
		}
		
		// Only an exact match of the first literal gets the first badge, and any other value is
		// shown as the second state. Each map needs all five keys with non-null values, because
		// toString is called on each one.
		if (map.get("ItemState").toString().equals("在业")) {
			viewHolder.corp_state.setText("在业");
			viewHolder.corp_state.setBackgroundResource(R.drawable.login_btn_normal);
		} else {
			viewHolder.corp_state.setText("注销");
			viewHolder.corp_state.setBackgroundResource(R.drawable.login_btn_pressed);
		}

		viewHolder.corp_name_text.setText(map.get("ItemCorpName").toString());
		viewHolder.reg_no_text.setText(map.get("ItemRegNo").toString());
		viewHolder.legal_name_text.setText(map.get("ItemLegal").toString());
		viewHolder.build_date_text.setText(map.get("ItemBuild").toString());

		return convertView;
	}

	class ViewHolder {
		TextView corp_name_text;
		TextView corp_state;
		TextView reg_no_text;
		TextView legal_name_text;
		TextView build_date_text;
	}
}
