/*
 * Lists NameStockInfo entries by stock name and highlights the row chosen with
 * setSelectedPosition. Taps on each row's delete view go to an OnRemoveListener as the row
 * position. The list and the selection are only read here, so changes appear on the next getView.
 */
package cn.gov.zenvimex.portal.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.mode.NameStockInfo;
import cn.gov.zenvimex.portal.util.OnRemoveListener;

import java.util.List;

public class InverstorAdapter extends BaseAdapter {
	private Context context;
	private OnRemoveListener mRemoveListener;
	private List<NameStockInfo> nameStockInfoList;
	/**
	 * -1 matches no row, so nothing is highlighted until a position is set.
	 */
	private int selectedPosition = -1;// 选中的位置

	public InverstorAdapter(Context context, List<NameStockInfo> nameStockInfoList) {
		this.context = context;
		this.nameStockInfoList = nameStockInfoList;
	}

	public void setRemoveListener(OnRemoveListener mRemoveListener) {
		this.mRemoveListener = mRemoveListener;
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	@Override
	public int getCount() {
		if (nameStockInfoList != null && nameStockInfoList.size() > 0) {
			return nameStockInfoList.size();
		}
		return 0;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return nameStockInfoList.get(position);
	}

	class ViewHolder {
		TextView name;
		TextView mDelete;
		Drawable background;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		NameStockInfo nameStockInfo = nameStockInfoList.get(position);

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.inerstor_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.mDelete = (TextView) convertView.findViewById(R.id.tvDelete);
			// The inflated background is saved once per view, so a recycled row that was
			// highlighted can get its original background back.
			holder.background = convertView.getBackground();
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 选中某列后刷新该列背景色
		if (selectedPosition == position) {
			convertView.setBackgroundColor(context.getResources().getColor(R.color.black));
		} else {
			convertView.setBackgroundDrawable(holder.background);
		}

		// A new listener is attached on every bind so the captured position follows the row this
		// recycled view now shows. While no remove listener is set, a tap does nothing.
		holder.mDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mRemoveListener != null)
					mRemoveListener.onRemoveItem(position);
			}
		});

		holder.name.setText(nameStockInfo.getStockName());

		return convertView;
	}

}
