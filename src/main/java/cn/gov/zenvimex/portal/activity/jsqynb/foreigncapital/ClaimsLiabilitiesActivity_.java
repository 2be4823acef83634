/*
 * Subclass of ClaimsLiabilitiesActivity that binds its views through the AndroidAnnotations
 * notifier and offers an intent builder to start it. onCreate registers the listener, then sets
 * the layout. Every setContentView overload fires onViewChanged, which assigns the ten label and
 * input fields and then calls createview. This screen reads no extras, so the builder only chooses
 * how to start the activity.
 */
package cn.gov.zenvimex.portal.activity.jsqynb.foreigncapital;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import cn.gov.zenvimex.portal.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClaimsLiabilitiesActivity_ extends ClaimsLiabilitiesActivity implements HasViews, OnViewChangedListener {

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The notifier swap around init_ and the parent onCreate makes registration go to this
		// instance; the previous notifier is put back afterwards.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		// Setting the layout here triggers onViewChanged, so createview runs only once the widgets
		// exist.
		setContentView(R.layout.activity_claims_liabilities);
	}

	@Override
	public <T extends View> T internalFindViewById(int id) {
		return findViewById(id);
	}

	private void init_(Bundle savedInstanceState) {
		// No extras are read here, unlike the business scope screen; all data comes from state the
		// parent class loads.
		OnViewChangedNotifier.registerOnViewChangedListener(this);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Notifying after each overload keeps the field bindings in step with whichever content
		// view was set last.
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

	public static ClaimsLiabilitiesActivity_.IntentBuilder_ intent(Context context) {
		return new ClaimsLiabilitiesActivity_.IntentBuilder_(context);
	}

	public static ClaimsLiabilitiesActivity_.IntentBuilder_ intent(Fragment fragment) {
		return new ClaimsLiabilitiesActivity_.IntentBuilder_(fragment);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		forLoanfloatationTv = (TextView) hasViews.internalFindViewById(R.id.forLoanfloatationTv);
		forLoanfloatation = (EditText) hasViews.internalFindViewById(R.id.forLoanfloatation);
		forLowanrePaymentTv = (TextView) hasViews.internalFindViewById(R.id.forLowanrePaymentTv);
		forLowanrePayment = (EditText) hasViews.internalFindViewById(R.id.forLowanrePayment);
		liabilitiesTotalTv = (TextView) hasViews.internalFindViewById(R.id.liabilitiesTotalTv);
		liabilitiesTotal = (EditText) hasViews.internalFindViewById(R.id.liabilitiesTotal);
		depositamTv = (TextView) hasViews.internalFindViewById(R.id.depositamTv);
		depositam = (EditText) hasViews.internalFindViewById(R.id.depositam);
		credrightTotalTv = (TextView) hasViews.internalFindViewById(R.id.credrightTotalTv);
		credrightTotal = (EditText) hasViews.internalFindViewById(R.id.credrightTotal);
		// Must stay after the lookups above, because createview and initData write to these fields
		// straight away.
		createview();
	}

	public static class IntentBuilder_
			extends ActivityIntentBuilder<ClaimsLiabilitiesActivity_.IntentBuilder_> {

		private Fragment fragmentSupport_;

		public IntentBuilder_(Context context) {
			super(context, ClaimsLiabilitiesActivity_.class);
		}

		public IntentBuilder_(Fragment fragment) {
			super(fragment.getActivity(), ClaimsLiabilitiesActivity_.class);
			fragmentSupport_ = fragment;
		}

		@Override
		public PostActivityStarter startForResult(int requestCode) {
			// When built from a fragment, the result goes back to that fragment rather than to its
			// host activity.
			if (fragmentSupport_ != null) {
				fragmentSupport_.startActivityForResult(intent, requestCode);
			}
			else {
				if (context instanceof Activity) {
					Activity activity = ((Activity) context);
					ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
				}
				else {
					// A context that is not an Activity cannot get a result back, so the activity
					// is started plainly and requestCode is ignored.
					context.startActivity(intent);
				}
			}
			return new PostActivityStarter(context);
		}

	}

}
