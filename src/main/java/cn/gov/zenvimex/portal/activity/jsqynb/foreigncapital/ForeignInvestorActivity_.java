/*
 * Binds ForeignInvestorActivity's views and listeners and provides a builder for starting it.
 * onCreate routes view-change notifications to this instance, and the later setContentView fires
 * onViewChanged. That method looks up the two slide lists and empty labels, hooks the add buttons
 * to clickAction and row taps to onNaturalClick or onUnnaturalClick, and finally calls createview,
 * so createview sees bound views. IntentBuilder_ launches the activity from a context or a support
 * fragment.
 */
package cn.gov.zenvimex.portal.activity.jsqynb.foreigncapital;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.widget.ReportListSlideView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ForeignInvestorActivity_ extends ForeignInvestorActivity
		implements HasViews, OnViewChangedListener {

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The instance notifier is installed only around init_ and super.onCreate, so the
		// registration lands on it, and then the previous notifier is restored. setContentView
		// comes last, so onViewChanged runs after the base onCreate has finished.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier
				.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		setContentView(R.layout.activity_foregin_investor);
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T extends View> T internalFindViewById(int id) {
		return (T) findViewById(id);
	}

	private void init_(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
	}

	/**
	 * Each setContentView overload notifies after the content is set, so the views are bound again
	 * and createview runs again on every call.
	 */
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		onViewChangedNotifier_.notifyViewChanged(this);
	}

	public static ForeignInvestorActivity_.IntentBuilder_ intent(Context context) {
		return new ForeignInvestorActivity_.IntentBuilder_(context);
	}

	public static ForeignInvestorActivity_.IntentBuilder_ intent(
			Fragment supportFragment) {
		return new ForeignInvestorActivity_.IntentBuilder_(supportFragment);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		naturalSlideListView = ((ReportListSlideView) hasViews
				.internalFindViewById(R.id.slide_list_natural));
		unnaturalSlideListView = ((ReportListSlideView) hasViews
				.internalFindViewById(R.id.slide_list_unnatural));
		tvNaturalNone = ((TextView) hasViews
				.internalFindViewById(R.id.tv_natural_none));
		tvUnnaturalNone = ((TextView) hasViews
				.internalFindViewById(R.id.tv_unnatural_none));
		View view_tv_natural = hasViews.internalFindViewById(R.id.tv_natural);
		View view_tv_unnatural = hasViews.internalFindViewById(R.id.tv_unnatural);
		// A lookup returns null when the layout lacks that id; the listener is then not attached,
		// while createview still runs at the end.
		if (view_tv_natural != null) {
			view_tv_natural.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					ForeignInvestorActivity_.this.clickAction(view);
				}
			});
		}
		if (view_tv_unnatural != null) {
			view_tv_unnatural.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					ForeignInvestorActivity_.this.clickAction(view);
				}
			});
		}

		if (naturalSlideListView != null) {
			naturalSlideListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					ForeignInvestorActivity_.this.onNaturalClick(position);
				}
			});
		}
		if (unnaturalSlideListView != null) {
			unnaturalSlideListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					ForeignInvestorActivity_.this.onUnnaturalClick(position);
				}
			});
		}
		createview();
	}

	/**
	 * When fragmentSupport_ is set, the result goes to the fragment rather than to the context.
	 */
	public static class IntentBuilder_ extends
			ActivityIntentBuilder<ForeignInvestorActivity_.IntentBuilder_> {

		private Fragment fragmentSupport_;

		public IntentBuilder_(Context context) {
			super(context, ForeignInvestorActivity_.class);
		}

		public IntentBuilder_(Fragment fragment) {
			super(fragment.getActivity(), ForeignInvestorActivity_.class);
			fragmentSupport_ = fragment;
		}

		@Override
		public PostActivityStarter startForResult(int requestCode) {
			if (fragmentSupport_ != null) {
				fragmentSupport_.startActivityForResult(intent, requestCode);
			} else {
				if (context instanceof Activity) {
					ActivityCompat.startActivityForResult((Activity) context,
							intent, requestCode, lastOptions);
				} else {
					context.startActivity(intent);
				}
			}
			return new PostActivityStarter(context);
		}
	}
}
