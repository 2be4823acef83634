/*
 * Shows a single-choice list of Corpations by name, with a checkbox on each row. The choice lives
 * in a map from position to Boolean that the caller supplies and shares. A tap on a row's layout
 * clears every entry, flips the tapped one, and reports either the chosen item or null (when it
 * was deselected) through Callback. The map needs an entry for every position, and
 * setCallbackListener must be called before the first tap.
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
import cn.gov.zenvimex.portal.model.Corpations;

import java.util.List;
import java.util.Map;

public class SelcMainBodyAdapter extends BaseAdapter {

	private Context context;

	private List<Corpations> msgList;

	private int selectedPosition = -1;
	private Callback mCallback;
	/**
	 * Held by reference and rewritten in place by clicks, so the caller's map always shows the
	 * current choice.
	 */
	private Map<Integer, Boolean> isSelected;

	public SelcMainBodyAdapter(Context ct, List<Corpations> slist,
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
		LinearLayout select_layout;
	}

	@Override
	public View getView(int arg0, View convertView, ViewGroup arg2) {
		ViewHolder viewHolder;
		final int position = arg0;
		final Corpations map = msgList.get(position);

		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.mainbody_item, null);
			viewHolder.corpName = (TextView) convertView
					.findViewById(R.id.depart_name_text);
			viewHolder.selected = (CheckBox) convertView
					.findViewById(R.id.select_pic);
			viewHolder.select_layout = (LinearLayout) convertView
					.findViewById(R.id.select_layout);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// A new listener is set on every bind, so a recycled row captures its current position and
		// not the position it was created for.
		viewHolder.select_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The flag is read before the clearing loop because the loop would erase it.
				// Example: with row 2 selected, tapping row 2 gives false, so all entries end
				// false and the callback gets null. Tapping row 4 instead clears row 2, marks row
				// 4 and passes row 4's item.
				boolean flag = !isSelected.get(position);
				for (Integer key : isSelected.keySet()) {
					isSelected.put(key, false);
				}
				if (flag)
					mCallback.click(msgList.get(position));
				else
					mCallback.click(null);
				isSelected.put(position, flag);
				// Redraws every row so each checkbox follows the map after the clearing loop.
				notifyDataSetChanged();
			}

		});
		// Set on every bind because a recycled view still shows the checkbox state of its previous
		// row.
		viewHolder.selected.setChecked(isSelected.get(position));
		if (selectedPosition == position) {
			convertView.setBackgroundColor(context.getResources().getColor(
					R.color.black));
		} else {
			convertView.setBackgroundColor(context.getResources().getColor(
					android.R.color.transparent));
		}

		viewHolder.corpName.setText(map.getName());

		return convertView;
	}

	public interface Callback {
		void click(Corpations corpation);
	}

}
