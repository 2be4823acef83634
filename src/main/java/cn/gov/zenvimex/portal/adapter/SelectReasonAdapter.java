/*
 * Shows a single-choice list of reason maps, labelled by "ItemText", with a checkbox on each row.
 * Selection is kept in a caller-shared map from position to Boolean. The row layout and the
 * checkbox run the same toggle: clear every entry, flip the tapped one, report the item or null
 * through Callback, then redraw. The map needs an entry for each position, and setCallbackListener
 * must come before the first tap.
 */
package cn.gov.zenvimex.portal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.gov.zenvimex.portal.R;

import java.util.List;
import java.util.Map;

public class SelectReasonAdapter extends BaseAdapter {

	private Context context;

	private List<Map<String, Object>> msgList;

	/**
	 * -1 matches no position, so no row is painted black until setSelectedPosition is called.
	 */
	private int selectedPosition = -1;
	private Callback mCallback;
	private Map<Integer, Boolean> isSelected;

	public SelectReasonAdapter(Context ct, List<Map<String, Object>> slist,
			Map<Integer, Boolean> map) {
		context = ct;
		msgList = slist;
		isSelected = map;
	}

	public void setSelectedPosition(int position) {

		selectedPosition = position;

	}

	public void setCallbackListener(Callback callback) {
		mCallback = callback;
	}

	@Override
	public int getCount() {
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

	class ViewHolder {
		TextView corpName;
		CheckBox selected;
		LinearLayout selectLayout;
	}

	@Override
	public View getView(int arg0, View convertView, ViewGroup arg2) {
		ViewHolder viewHolder;
		final int position = arg0;
		final Map<String, Object> map = msgList.get(position);

		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.select_reason_item, null);
			viewHolder.corpName = (TextView) convertView
					.findViewById(R.id.depart_name_text);
			viewHolder.selected = (CheckBox) convertView
					.findViewById(R.id.select_pic);
			viewHolder.selectLayout = (LinearLayout) convertView
					.findViewById(R.id.select_layout);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		if (selectedPosition == position) {
			convertView.setBackgroundColor(context.getResources().getColor(
					R.color.black));
		} else {
			convertView.setBackgroundColor(context.getResources().getColor(
					android.R.color.transparent));
		}
		viewHolder.corpName.setText(map.get("ItemText").toString());

		// Re-set on every bind, so the captured position always belongs to the row's current data
		// even when the view is recycled.
		viewHolder.selectLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The tapped entry is read before the loop clears it. If it was true the result is
				// a deselection and the callback receives null.
				boolean flag = !isSelected.get(position);
				for (Integer key : isSelected.keySet()) {
					isSelected.put(key, false);
				}
				if (flag)
					mCallback.click(msgList.get(position));
				else
					mCallback.click(null);
				isSelected.put(position, flag);
				notifyDataSetChanged();
			}

		});
		// A CheckBox is clickable itself, so taps on it do not reach the layout's listener. It
		// needs its own copy of the toggle to behave the same as a tap elsewhere on the row.
		viewHolder.selected.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				boolean flag = !isSelected.get(position);
				for (Integer key : isSelected.keySet()) {
					isSelected.put(key, false);
				}
				if (flag)
					mCallback.click(msgList.get(position));
				else
					mCallback.click(null);
				isSelected.put(position, flag);
				notifyDataSetChanged();
			}

		});
		// Applied after the listeners on every bind. After notifyDataSetChanged the box shows the
		// map's value, not the state the CheckBox toggled to on its own when tapped.
		viewHolder.selected.setChecked(isSelected.get(position));
		return convertView;
	}

	public interface Callback {
		void click(Map<String, Object> items);
	}

}
