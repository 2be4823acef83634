/*
 * Shows StockChange records as rows, each with a name, an old-to-new percentage line, an optional
 * change date and a delete button. Pressing delete does not change the list. It only reports the
 * row position to the OnRemoveListener set through setRemoveListener, leaving any removal and
 * refresh to that listener.
 */
package cn.gov.zenvimex.portal.adapter.jsqynb;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.mode.jsqynb.StockChange;
import cn.gov.zenvimex.portal.util.OnRemoveListener;
import cn.gov.zenvimex.portal.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class StockRightAdapter extends BaseAdapter {

	private OnRemoveListener mtRemoveListener;

	private final Context mtContext;
	private final LayoutInflater layoutInflr;

	private int itemtype = 1;

	public int getItemtype() {
		return itemtype;
	}

	public void setItemtype(int itemtype) {
		this.itemtype = itemtype;
	}

	public void setRemoveListener(final OnRemoveListener listener) {
		mtRemoveListener = listener;
	}

	private List<StockChange> arrayList = new ArrayList<>();

	public StockRightAdapter(Context mContext, List<StockChange> list) {
		mtContext = mContext;
		arrayList = list;
		layoutInflr = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		if (arrayList != null && arrayList.size() > 0) {
			return arrayList.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return arrayList.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final StockChange stockChange = (StockChange) getItem(position);

		Viewlayout layout;
		if (convertView == null) {
			layout = new Viewlayout();

			convertView = layoutInflr.inflate(R.layout.item_stock_right, null);
			layout.mtDelete = (TextView) convertView.findViewById(R.id.tvDelete);
			layout.stcokName = (TextView) convertView.findViewById(R.id.stcok_name);
			layout.content = (TextView) convertView.findViewById(R.id.content);
			layout.changeTime = (TextView) convertView.findViewById(R.id.change_time);

			convertView.setTag(layout);
		} else {
			layout = (Viewlayout) convertView.getTag();
		}

		layout.stcokName.setText(stockChange.getName());
		// The old and new values are inserted as given with a percent sign appended, so an old
		// value of 20 and a new value of 35 read as 20% and 35%.
		layout.content.setText("股权比例由" + stockChange.getOldValue() + "%变更为" + stockChange.getNewValue() + "%");
		// A missing date leaves the field blank instead of keeping text from a recycled row.
		if (stockChange.getDate() != null) {
			layout.changeTime.setText("变更日期: " + TimeUtil.typeTime(stockChange.getDate()));
		} else {
			layout.changeTime.setText("");
		}

		// The listener is reset on every bind because a recycled row must report its current
		// position, not the one it was first made for.
		layout.mtDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no listener set, the button does nothing.
				if (null != mtRemoveListener) {
					mtRemoveListener.onRemoveItem(position);
				}
			}
		});

		return convertView;
	}

	class Viewlayout {
		private TextView mtDelete;
		TextView stcokName;
		TextView content;
		TextView changeTime;
	}

}
