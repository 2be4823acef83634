/*
 * Lists documents for signing with name, formatted size and a checkbox. A document counts as
 * cached when a file named from its name, uuid and ".pdf" or ".html" sits in the JSGS directory of
 * external storage and was modified within Const.SIGN_FILE_CACHE_MIN minutes. Cached rows show
 * black text, a trailing arrow and a hidden, checked box. Other rows show grey text and a visible,
 * unchecked box. Tapping a row hands the document to Callback and redraws, which re-runs the cache
 * check on every visible row.
 */
package cn.gov.zenvimex.portal.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.gov.zenvimex.portal.Const;
import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.mode.BusinessDocument;

import java.io.File;
import java.io.FileInputStream;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SignAdapter extends BaseAdapter {

	private Context context;

	private List<BusinessDocument> msgList;

	private int selectedPosition = -1;
	private Callback mCallback;
	private Map<Integer, Boolean> isSelected;
	private final static Logger logger = LoggerFactory
			.getLogger(SignAdapter.class);

	public SignAdapter(Context ct, List<BusinessDocument> signList) {
		context = ct;
		msgList = signList;
	}

	public SignAdapter(Context ct, List<BusinessDocument> slist,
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
		TextView fileName;
		CheckBox selected;
		TextView fileSize;
		LinearLayout layout_all;
		/**
		 * Taken from the freshly inflated view, so a row that is no longer highlighted goes back
		 * to its layout background.
		 */
		Drawable background;
	}

	@Override
	public View getView(int arg0, View convertView, ViewGroup arg2) {
		ViewHolder viewHolder;
		final int position = arg0;
		final BusinessDocument map = msgList.get(position);

		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.sign_item, null);
			viewHolder.fileName = (TextView) convertView
					.findViewById(R.id.file_name_text);
			viewHolder.selected = (CheckBox) convertView
					.findViewById(R.id.select_pic);
			viewHolder.fileSize = (TextView) convertView
					.findViewById(R.id.fileSize);
			viewHolder.layout_all = (LinearLayout) convertView
					.findViewById(R.id.layout_all);
			viewHolder.background = convertView.getBackground();
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Rebound on every bind so the captured position matches recycled views. The callback must
		// be set first. The redraw afterwards lets a file written during the callback switch its
		// row to the cached style.
		viewHolder.layout_all.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mCallback.click(msgList.get(position));
				notifyDataSetChanged();
			}
		});
		// Explicit bounds are needed because setCompoundDrawables, unlike the intrinsic-bounds
		// variant, draws nothing for a drawable whose bounds are empty.
		Drawable drawable = context.getResources()
				.getDrawable(R.drawable.ic_arrow);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),    
				drawable.getMinimumHeight());
		// Each branch sets visibility, colour, compound drawable and checked state, because the
		// recycled view may come from a row in the other state. The size text is filled in both
		// branches.
		if (!checkFileExist(map.getName(),map.getUuid(),map.isHasPdf())) {
			viewHolder.selected.setVisibility(View.VISIBLE);
			viewHolder.fileSize.setVisibility(View.VISIBLE);
			viewHolder.fileSize.setText(FormetFileSize(map.getSize()));
			viewHolder.fileName.setTextColor(context.getResources().getColor(R.color.grey_text_color));
			viewHolder.fileSize.setCompoundDrawables(null, null, null, null);
			viewHolder.selected.setChecked(false);
		} else {
			viewHolder.fileSize.setVisibility(View.VISIBLE);
			viewHolder.selected.setVisibility(View.GONE);
			viewHolder.fileSize.setCompoundDrawables(null, null, drawable, null);
			viewHolder.fileName.setTextColor(context.getResources().getColor(R.color.black));
			viewHolder.selected.setChecked(true);
			viewHolder.fileSize.setText(FormetFileSize(map.getSize()));
		}
		viewHolder.fileName.setText(map.getName());
		if (selectedPosition == position) {
			convertView.setBackgroundColor(context.getResources().getColor(
					R.color.black));
		} else {
			convertView.setBackgroundDrawable(viewHolder.background);
		}

		return convertView;
	}

	public interface Callback {
		void click(BusinessDocument items);
	}

	/**
	 * Example: name "a", uuid "b" and hasPdf true check the root followed by /JSGS/ab.pdf. The
	 * constant is in minutes and is converted to milliseconds, so 30 becomes 1,800,000 ms. The
	 * file is fresh only when its age is strictly below that limit. A missing file is false.
	 */
	public static boolean checkFileExist(String fileName, String uuid,boolean hasPdf) {
		String ROOT_DIR = Environment.getExternalStorageDirectory() + "";
		String fileURL = ROOT_DIR + "/JSGS/";
		File file = new File(fileURL + fileName + uuid+(hasPdf?".pdf":".html"));
		if (file.exists()) {
			//是否在有效期内
			if(System.currentTimeMillis() - file.lastModified() < (Const.SIGN_FILE_CACHE_MIN*60*1000)){
				return true;	
			}else{
				return false;
			}
		} else
			return false;
	}

	/**
	 * Returns the byte count reported by FileInputStream.available, and the finally block closes
	 * the stream even if that call throws. If the file is absent it is created empty and 0 is
	 * returned, so the file exists after the call.
	 */
	public static long getFileSizes(File f) throws Exception {
		long size = 0;
		if (f.exists()) {
			FileInputStream fis = null;
			fis = new FileInputStream(f);
			try {
				size = fis.available();
			} finally {
				fis.close();
			}
		} else {
			f.createNewFile();
		}
		return size;
	}

	/**
	 * Divides by the largest power of 1024 not above the size, then formats to two decimals with
	 * "#.00". For example, 1536 is below 1048576, so 1536 / 1024 = 1.5 and the result is "1.50K".
	 * 3,000,000 / 1048576 ≈ 2.861, which gives "2.86M". Sizes under 1024 are shown unscaled with
	 * the suffix "B".
	 */
	public static String FormetFileSize(long fileS) {// 转换文件大小
		DecimalFormat df = new DecimalFormat("#.00");
		String fileSizeString = "";
		if (fileS < 1024) {
			fileSizeString = df.format((double) fileS) + "B";
		} else if (fileS < 1048576) {
			fileSizeString = df.format((double) fileS / 1024) + "K";
		} else if (fileS < 1073741824) {
			fileSizeString = df.format((double) fileS / 1048576) + "M";
		} else {
			fileSizeString = df.format((double) fileS / 1073741824) + "G";
		}
		return fileSizeString;
	}

}
