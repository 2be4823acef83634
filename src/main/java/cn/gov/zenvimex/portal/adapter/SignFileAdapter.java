/*
 * Lists documents by name only. A tap on a row's name text passes that document to Callback, and
 * the list is not redrawn afterwards. Views are recycled through a one-field ViewHolder kept in
 * the tag. setCallbackListener must be called before the first tap.
 */
package cn.gov.zenvimex.portal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.mode.BusinessDocument;

import java.util.List;

public class SignFileAdapter extends BaseAdapter {

	private Context context;

	private List<BusinessDocument> msgList;

	private int selectedPosition = -1;
	private Callback mCallback;

	public SignFileAdapter(Context ct, List<BusinessDocument> slist) {
		context = ct;
		msgList = slist;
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
		// A null list and an empty list both give zero rows.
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
		TextView fileName;
	}

	@Override
	public View getView(int arg0, View convertView, ViewGroup arg2) {
		ViewHolder viewHolder;
		final int position = arg0;
		final BusinessDocument businessDocument = msgList.get(position);

		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.sign_file_item, null);
			viewHolder.fileName = (TextView) convertView
					.findViewById(R.id.file_name_text);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The listener sits on the TextView alone, so taps on the row outside the name do not
		// reach the callback. It is re-set on each bind so a recycled view reports its current
		// position.
		viewHolder.fileName.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mCallback.click(msgList.get(position));
			}
		});

		viewHolder.fileName.setText(businessDocument.getName());

		return convertView;
	}

	public interface Callback {
		void click(BusinessDocument items);
	}

}
