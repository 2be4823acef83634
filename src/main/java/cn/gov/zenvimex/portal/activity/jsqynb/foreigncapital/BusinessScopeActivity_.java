/*
 * Subclass of BusinessScopeActivity that wires up its views and launch extras through the
 * AndroidAnnotations view-change notifier. onCreate registers the listener and reads the "detail"
 * extra before the parent runs. The content view is then set, and every setContentView overload
 * fires onViewChanged. onViewChanged looks up the widgets, attaches click handlers that forward to
 * clickAction and finally calls createview, so createview always sees bound fields. IntentBuilder_
 * lets callers start the screen with a ForeignBasicInfo under the same key.
 */
package cn.gov.zenvimex.portal.activity.jsqynb.foreigncapital;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.mode.jsqynb.ForeignBasicInfo;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BusinessScopeActivity_ extends BusinessScopeActivity implements HasViews, OnViewChangedListener {

	/**
	 * Key shared by the builder's detail() and injectExtras_(), so a value put by one is the value
	 * read by the other.
	 */
	public static final String DETAIL_EXTRA = "detail";
	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Makes this instance's notifier current while init_ and the parent onCreate run, so
		// listener registration lands here; the previous notifier is restored right after.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		// Setting the layout after onCreate's notifier swap triggers onViewChanged, which binds
		// views and calls createview.
		setContentView(R.layout.activity_business_scope);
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
		// Each overload notifies after the view tree exists, so lookups in onViewChanged find the
		// inflated widgets.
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

	public static BusinessScopeActivity_.IntentBuilder_ intent(Context context) {
		return new BusinessScopeActivity_.IntentBuilder_(context);
	}

	public static BusinessScopeActivity_.IntentBuilder_ intent(Fragment fragment) {
		return new BusinessScopeActivity_.IntentBuilder_(fragment);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		radioGroup1 = (RadioGroup) hasViews.internalFindViewById(R.id.radio_group_1);
		radioGroup2 = (RadioGroup) hasViews.internalFindViewById(R.id.radio_group_2);
		llRangeBusiness = (LinearLayout) hasViews.internalFindViewById(R.id.ll_range_business);
		// The widget with id et_spec_mameasures is stored in tvSpecialManagement and later also
		// copied into etSpecMameasures.
		tvSpecialManagement = (TextView) hasViews.internalFindViewById(R.id.et_spec_mameasures);
		tvSpecManagement = (TextView) hasViews.internalFindViewById(R.id.tv_spec_management);
		tvListAreas = (TextView) hasViews.internalFindViewById(R.id.tv_list_areas);
		tvSpecMameasures = (TextView) hasViews.internalFindViewById(R.id.tv_spec_mameasures);
		tvIndustryLicense = (TextView) hasViews.internalFindViewById(R.id.tv_industry_license);
		etIndustryLicense = (TextView) hasViews.internalFindViewById(R.id.et_industry_license);
		tvOpsCope = (TextView) hasViews.internalFindViewById(R.id.tv_ops_cope);
		etOpsCope = (TextView) hasViews.internalFindViewById(R.id.et_ops_cope);
		// Lookups return null when the layout lacks the id, so listeners are attached only to
		// widgets that were found.
		if (etIndustryLicense != null) {
			etIndustryLicense.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					BusinessScopeActivity_.this.clickAction(view);
				}
			});
		}
		if (tvSpecialManagement != null) {
			tvSpecialManagement.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					BusinessScopeActivity_.this.clickAction(view);
				}
			});
		}
		// Both fields refer to the same widget from here on.
		etSpecMameasures = tvSpecialManagement;
		// Called last so that the parent's setup code can use every field assigned above.
		createview();
	}

	private void injectExtras_() {
		Bundle extras_ = getIntent().getExtras();
		if (extras_ != null) {
			// Without the key, detail keeps whatever value it already held.
			if (extras_.containsKey(DETAIL_EXTRA)) {
				detail = ((ForeignBasicInfo) extras_.getSerializable(DETAIL_EXTRA));
			}
		}
	}

	@Override
	public void setIntent(Intent newIntent) {
		super.setIntent(newIntent);
		// Re-reads extras so detail follows the newest intent and not the one that first created
		// the screen.
		injectExtras_();
	}

	public static class IntentBuilder_
			extends ActivityIntentBuilder<BusinessScopeActivity_.IntentBuilder_> {

		private Fragment fragmentSupport_;

		public IntentBuilder_(Context context) {
			super(context, BusinessScopeActivity_.class);
		}

		public IntentBuilder_(Fragment fragment) {
			super(fragment.getActivity(), BusinessScopeActivity_.class);
			fragmentSupport_ = fragment;
		}

		@Override
		public PostActivityStarter startForResult(int requestCode) {
			if (fragmentSupport_ != null) {
				fragmentSupport_.startActivityForResult(intent, requestCode);
			}
			else {
				// A non-Activity context cannot receive a result, so it falls back to a plain
				// start and the request code is dropped.
				if (context instanceof Activity) {
					Activity activity = ((Activity) context);
					ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
				}
				else {
					context.startActivity(intent);
				}
			}
			return new PostActivityStarter(context);
		}

		public BusinessScopeActivity_.IntentBuilder_ detail(ForeignBasicInfo detail) {
			return super.extra("detail", detail);
		}

	}

}
