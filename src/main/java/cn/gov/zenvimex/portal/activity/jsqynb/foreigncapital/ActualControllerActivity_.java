/*
 * Subclass that fills in ActualControllerActivity's views, extras and click handlers through the
 * AndroidAnnotations runtime, and offers an intent builder to start it. onCreate reads the "type"
 * and "detail" extras before the base onCreate runs. Setting the layout then fires onViewChanged,
 * which looks up the views, attaches listeners and finally calls createview. Because of that
 * order, createview sees the extras already read and the views already bound.
 */
package cn.gov.zenvimex.portal.activity.jsqynb.foreigncapital;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.mode.jsqynb.ForeignInvestorsAnnualReport;
import cn.gov.zenvimex.portal.widget.ReportListSlideView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ActualControllerActivity_ extends ActualControllerActivity
		implements HasViews, OnViewChangedListener {

	public static final String TYPE_EXTRA = "type";
	public static final String DETAIL_EXTRA = "detail";
	/**
	 * Notifier owned by this instance; each setContentView override fires it so that onViewChanged
	 * binds against the new content.
	 */
	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The static notifier is swapped in only around init_ and super.onCreate, so the listener
		// registration lands on this instance's notifier; the previous notifier is restored
		// afterwards.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		// Setting the layout here, after the base onCreate, triggers onViewChanged and with it
		// createview.
		setContentView(R.layout.activity_actual_controller);
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		return findViewById(id);
	}

	private void init_(Bundle savedInstanceState) {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		injectExtras_();
	}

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

	public static ActualControllerActivity_.IntentBuilder_ intent(Context context) {
		return new ActualControllerActivity_.IntentBuilder_(context);
	}

	public static ActualControllerActivity_.IntentBuilder_ intent(Fragment fragmentSupport) {
		return new ActualControllerActivity_.IntentBuilder_(fragmentSupport);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		// A view missing from the layout leaves its field null, and click listeners are attached
		// only to the views that were found.
		naturalSlideListView = (ReportListSlideView) hasViews.internalFindViewById(R.id.slide_list_natural);
		unnaturalSlideListView = (ReportListSlideView) hasViews.internalFindViewById(R.id.slide_list_unnatural);
		tvNaturalNone = (TextView) hasViews.internalFindViewById(R.id.tv_natural_none);
		tvUnnaturalNone = (TextView) hasViews.internalFindViewById(R.id.tv_unnatural_none);
		View view_natural = hasViews.internalFindViewById(R.id.tv_natural);
		View view_unnatural = hasViews.internalFindViewById(R.id.tv_unnatural);
		if (view_natural != null) {
			view_natural.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					ActualControllerActivity_.this.clickAction(view);
				}
			});
		}
		if (view_unnatural != null) {
			view_unnatural.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					ActualControllerActivity_.this.clickAction(view);
				}
			});
		}
		// The row position from the list is passed straight through as the index into the matching
		// controller list.
		if (naturalSlideListView != null) {
			naturalSlideListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					ActualControllerActivity_.this.onNaturalClick(position);
				}
			});
		}
		if (unnaturalSlideListView != null) {
			unnaturalSlideListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					ActualControllerActivity_.this.onUnnaturalClick(position);
				}
			});
		}
		// createview runs last so the lists, labels and listeners above are in place when it
		// builds the adapters; each later setContentView call runs it again.
		createview();
	}

	/**
	 * Only keys present in the intent overwrite the fields, so a missing "type" leaves type null.
	 */
	private void injectExtras_() {
		Bundle extras_ = getIntent().getExtras();
		if (extras_!= null) {
			if (extras_.containsKey(TYPE_EXTRA)) {
				type = extras_.getString(TYPE_EXTRA);
			}
			if (extras_.containsKey(DETAIL_EXTRA)) {
				detail = ((ForeignInvestorsAnnualReport) extras_.getSerializable(DETAIL_EXTRA));
			}
		}
	}

	/**
	 * A replacement intent re-reads the extras into the fields but does not rebuild the screen.
	 */
	@Override
	public void setIntent(Intent newIntent) {
		super.setIntent(newIntent);
		injectExtras_();
	}

	public static class IntentBuilder_
			extends ActivityIntentBuilder<ActualControllerActivity_.IntentBuilder_> {

		private Fragment fragment_;

		public IntentBuilder_(Context context) {
			super(context, ActualControllerActivity_.class);
		}

		public IntentBuilder_(Fragment fragment) {
			super(fragment.getActivity(), ActualControllerActivity_.class);
			fragment_ = fragment;
		}

		@Override
		public PostActivityStarter startForResult(int requestCode) {
			if (fragment_!= null) {
				fragment_.startActivityForResult(intent, requestCode);
			} else {
				if (context instanceof Activity) {
					ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
				} else {
					context.startActivity(intent);
				}
			}
			return new PostActivityStarter(context);
		}

		/**
		 * type and detail write under the same keys that injectExtras_ reads on the started
		 * screen.
		 */
		@Override
		public ActualControllerActivity_.IntentBuilder_ type(String type) {
			return super.extra(TYPE_EXTRA, type);
		}

		public ActualControllerActivity_.IntentBuilder_ detail(ForeignInvestorsAnnualReport detail) {
			return super.extra(DETAIL_EXTRA, detail);
		}

	}

}
