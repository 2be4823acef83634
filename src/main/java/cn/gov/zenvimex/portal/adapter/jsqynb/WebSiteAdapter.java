/*
 * Shows Website entries as rows with a name, a URL and a delete button, recycling rows through a
 * Viewlayout holder kept in the view tag. Delete presses report only the row position to the
 * OnRemoveListener given to setRemoveListener, and the adapter itself never removes anything from
 * its list.
 */
package cn.gov.zenvimex.portal.adapter.jsqynb;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.mode.jsqynb.Website;
import cn.gov.zenvimex.portal.util.OnRemoveListener;

import java.util.ArrayList;
import java.util.List;

public class WebSiteAdapter extends BaseAdapter {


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

	private List<Website> arrayList = new ArrayList<>();

	public WebSiteAdapter(Context mContext, List<Website> list) {
		mtContext = mContext;
		// The caller's list is held by reference, so changes the caller makes to it show once the
		// adapter is notified.
		arrayList = list;
		layoutInflr = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
	public Object getItem(int position) {
		return arrayList.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Website site = (Website) getItem(position);

		Viewlayout layout;
		if (convertView == null) {
			layout = new Viewlayout();

			convertView = layoutInflr.inflate(R.layout.item_website, null);
			layout.mtDelete = (TextView) convertView.findViewById(R.id.tvDelete);
			layout.webName = (TextView) convertView.findViewById(R.id.web_name);
			layout.webUrl = (TextView) convertView.findViewById(R.id.web_url);

			convertView.setTag(layout);
		} else {
			layout = (Viewlayout) convertView.getTag();
		}

		layout.webName.setText(site.getName());
		layout.webUrl.setText(site.getUrl());

		// The listener is reassigned on each bind so that a recycled row reports its current
		// position; nothing happens when no listener is set.
		layout.mtDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null != mtRemoveListener) {
					mtRemoveListener.onRemoveItem(position);
				}
			}
		});

		return convertView;
	}

	class Viewlayout {
		private TextView mtDelete;
		TextView webName;
		TextView webUrl;
	}

}
