/*
 * Shows a single-choice list of maps, labelled by their "ItemText" value, with no checkbox on
 * screen. The choice is kept only in a caller-shared map from position to Boolean and is reported
 * through Callback. A tap on a row's layout clears every entry and flips the tapped one, so
 * tapping the chosen row again deselects it and the callback receives null. The map needs an entry
 * for each position, and the callback must be set before any tap.
 */
package cn.gov.zenvimex.portal.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.gov.zenvimex.portal.R;

import java.util.List;
import java.util.Map;

public class SelectRadioAdapter extends BaseAdapter {

	private final Context context;

	private final List<Map<String, Object>> msgList;

	private int selectedPosition = -1;
	private Callback callback;
	private final Map<Integer, Boolean> isSelected;

	public SelectRadioAdapter(Context ct, List<Map<String, Object>> slist,
			Map<Integer, Boolean> itemsIsSelected) {
		context = ct;
		msgList = slist;
		isSelected = itemsIsSelected;
	}

	public void setSelectedPosition(int position) {

		selectedPosition = position;

	}

	@Override
	public int getCount() {
		int i = 0;
		if ((msgList != null) && (msgList.size() > 0))
			i = msgList.size();
		return i;
	}

	public void setCallbackListener(Callback callbacks) {
		callback = callbacks;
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
		LinearLayout selectLayout;
		/**
		 * Captured once when the row is inflated. A row that stops being highlighted gets back its
		 * layout background instead of a fixed colour.
		 */
		Drawable defaultBackground;
	}

	@Override
	public View getView(int arg0, View convertView, ViewGroup arg2) {
		ViewHolder viewHolder;
		final int position = arg0;
		final Map<String, Object> map = msgList.get(position);

		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.select_radio_item, null);
			viewHolder.corpName = (TextView) convertView
					.findViewById(R.id.depart_name_text);
			viewHolder.selectLayout = (LinearLayout) convertView
					.findViewById(R.id.select_layout);
			viewHolder.defaultBackground = convertView.getBackground();
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Both branches replace the background because a recycled view may arrive still
		// highlighted in black.
		if (selectedPosition == position) {
			convertView.setBackgroundColor(context.getResources().getColor(
					R.color.black));
		} else {
			convertView.setBackgroundDrawable(viewHolder.defaultBackground);
		}
		viewHolder.corpName.setText(map.get("ItemText").toString());
		viewHolder.selectLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Example: with position 1 chosen, tapping position 3 reads false, so flag becomes
				// true. All entries are cleared, 3 is set true, and the callback gets the map at
				// 3. The notifyDataSetChanged call then rebinds every row.
				boolean flag = !isSelected.get(position);
				for (Integer key : isSelected.keySet()) {
					isSelected.put(key, false);
				}
				if (flag)
					callback.click(msgList.get(position));
				else
					callback.click(null);
				isSelected.put(position, flag);
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	public interface Callback {
		void click(Map<String, Object> items);
	}
}
