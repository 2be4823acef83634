/*
 * Renders each AppFeature as a grid cell. getView inflates a cell or reuses one through
 * ViewHolder, fills in the name and type text, resolves the icon by name through getResourceId,
 * and greys the icon when the feature is under maintenance. The cell named "电子签名" may also get a
 * one-time guide overlay: isNeverShow reads the "guide_view" preference, and a posted runnable
 * calls showSignGuide and then writes that flag back to false. The context passed in must be an
 * Activity, because both the preference check and the guide cast it.
 */
package cn.gov.zenvimex.portal.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.mode.AppFeature;

import com.blog.www.component.FitStartComponent;
import com.blog.www.guideview.Guide;
import com.blog.www.guideview.GuideBuilder;

import java.lang.reflect.Field;
import java.util.List;

public class GridAdapter extends ArrayAdapter<AppFeature> {
	/**
	 * This is the same list handed to the ArrayAdapter superclass. getCount reads it directly, and
	 * a null or empty list gives a count of 0.
	 */
	private List<AppFeature> beans;
	private Context mContext;
	private LayoutInflater layoutInflater;

	public GridAdapter(Context context, List<AppFeature> objects) {
		super(context, 0, objects);
		beans = objects;
		mContext = context;

		layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		if (beans != null && beans.size() > 0) {
			return beans.size();
		}
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		AppFeature bean = getItem(position);
		ViewHolder viewHolder;
		View newView = convertView;
		// Only a freshly inflated cell builds a ViewHolder. A recycled cell carries its holder in
		// the tag, so every view below is set again on each call to overwrite what the previous
		// row left behind.
		if (convertView == null) {
			newView = layoutInflater.inflate(R.layout.gridview_item, null);
			viewHolder = new ViewHolder(newView);
			newView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) newView.getTag();
		}
		viewHolder.textViewName.setText(bean.getName());
		viewHolder.islogin.setText(bean.getType());
		// Both type views receive the same text from getType.
		viewHolder.premiss.setText(bean.getType());
		viewHolder.imageViewIcon.setImageResource(getResourceId(bean.getIcon()));
		// 维护中的icon置灰
		if (bean.getMaintain() != null && bean.getMaintain()) {
			// Greying applies only when getMaintain is non-null and true; a null flag counts as
			// not under maintenance.
			viewHolder.imageViewIcon.setColorFilter(mContext.getResources().getColor(R.color.grey_text_color));
		} else {
			// A recycled cell may still hold the grey filter from an earlier maintained feature,
			// so it is cleared here.
			viewHolder.imageViewIcon.clearColorFilter();
		}

		// 用户第一次进入首页的电子签名 加上新手引导
		if (isNeverShow((Activity) mContext) && !bean.getName().isEmpty()) {
			// Only the cell whose name equals "电子签名" anchors the guide.
			if (bean.getName().equals("电子签名")) {
				final View finaView = newView;
				// Posting runs the guide on a later pass of the UI thread, after getView has
				// returned the cell to the grid.
				newView.post(new Runnable() {
					@Override
					public void run() {
						showSignGuide(finaView);

						// 更新sharedpreferences
						SharedPreferences sp = mContext.getSharedPreferences("guide_view", Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = sp.edit();
						// Storing false makes isNeverShow return false on later binds, so the
						// guide is shown once. apply writes the change asynchronously.
						editor.putBoolean("state", false);

						editor.apply();
					}
				});
			}
		}

		return newView;
	}

	/**
	 * Returns the stored "state" flag, which defaults to false. The guide therefore appears only
	 * after true has been stored under this key.
	 */
	private boolean isNeverShow(Activity activity) {
		SharedPreferences sp = activity.getSharedPreferences("guide_view", Context.MODE_PRIVATE);
		return sp.getBoolean("state", false);
	}

	private void showSignGuide(View v) {
		GuideBuilder builder = new GuideBuilder();
		// Configures the overlay's dimming, the highlight corner and the padding around the target
		// cell.
		builder.setTargetView(v).setAlpha(210).setHighTargetCorner(10).setHighTargetPadding(5).setOverlayTarget(false)
				.setOutsideTouchable(false);
		builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
			@Override
			public void onShown() {

			}

			@Override
			public void onDismiss() {
				// Dismissal is announced within this app only, through a local broadcast carrying
				// this action string.
				Intent intent = new Intent("android.conn.CONNECT_GUIDE");
				LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
			}
		});
		builder.addComponent(new FitStartComponent("对网上登记系统业务和App个体户业务电子签名"));
		Guide guide = builder.createGuide();
		guide.setShouldCheckLocInWindow(false);
		// Casts the adapter's context, so a non-Activity context throws ClassCastException here.
		guide.show((Activity) mContext);
	}

	/**
	 * 获取资源文件ID
	 * 
	 * @param resourceName
	 *            文件资源名
	 * @return 文件ID
	 */
	private int getResourceId(String resourceName) {
		try {
			// Looks up the static field of R.drawable whose name equals resourceName; for example,
			// "foo" resolves to the id held in R.drawable.foo. The field is static, so get takes
			// null.
			Field idField = R.drawable.class.getField(resourceName);
			return (Integer) idField.get(null);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		// Any lookup failure, such as a name with no matching drawable, falls back to the launcher
		// icon instead of failing the cell.
		return R.drawable.ic_launcher;
	}

	/**
	 * Caches a cell's four child views so findViewById runs once per inflated cell.
	 */
	static class ViewHolder {
		private ImageView imageViewIcon;
		private TextView textViewName;
		private TextView islogin;
		private TextView premiss;

		public ViewHolder(View view) {
			imageViewIcon = (ImageView) view.findViewById(R.id.img_shoukuan);
			textViewName = (TextView) view.findViewById(R.id.txt_shoukuan);
			islogin = (TextView) view.findViewById(R.id.islogin);
			premiss = (TextView) view.findViewById(R.id.premiss);
		}
	}
}
