/*
 * Makes the first step a working screen using the AndroidAnnotations helpers. It copies the "type"
 * and "id_number" intent extras into the parent's fields, binds the phone input and the start
 * button, and offers IntentBuilder_ for launching. In onCreate a private OnViewChangedNotifier is
 * made current while init_ registers this activity and super.onCreate runs, and then the previous
 * one is restored. setContentView then inflates the layout and fires onViewChanged, which binds
 * the views and finally calls the parent's createView.
 */
package cn.gov.zenvimex.portal.activity.phone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import cn.gov.zenvimex.portal.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChangePhone1stActivity_ extends ChangePhone1stActivity
	implements HasViews, OnViewChangedListener {

	/**
	 * These extra keys match the keys the parent puts into the Bundle for the next step.
	 */
	public final static String TYPE_EXTRA = "type";
	public final static String ID_NUMBER_EXTRA = "id_number";
	/**
	 * Holds the listener registered in init_. Every setContentView override notifies it after
	 * inflation.
	 */
	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Makes this notifier current so the static registration in init_ attaches to it instead
		// of to another activity's notifier.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		// This runs after the previous notifier is restored. The override still notifies
		// onViewChangedNotifier_ directly, so onViewChanged runs here.
		setContentView(R.layout.activity_change_phone1st);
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
		// Notifying only after super.setContentView means the views exist when onViewChanged looks
		// them up.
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

	public static ChangePhone1stActivity_.IntentBuilder_ intent(Context context) {
		return new ChangePhone1stActivity_.IntentBuilder_(context);
	}

	public static ChangePhone1stActivity_.IntentBuilder_ intent(Fragment fragment) {
		return new ChangePhone1stActivity_.IntentBuilder_(fragment);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		etNumber = (EditText) hasViews.internalFindViewById(R.id.edit_phone);
		View layoutStart = hasViews.internalFindViewById(R.id.layout_start);
		// The click listener is attached only if layout_start exists in the layout. createView
		// runs either way.
		if (layoutStart!= null) {
			layoutStart.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						ChangePhone1stActivity_.this.click(view);
					}
				});
		}
		// Called last, after etNumber is assigned, so the parent's setup and later clicks can use
		// it.
		createView();
	}

	private void injectExtras_() {
		// A null extras bundle skips everything. A missing key leaves its field unchanged, which
		// is null on first creation.
		Bundle extras_ = this.getIntent().getExtras();
		if (extras_!= null) {
			if (extras_.containsKey(TYPE_EXTRA)) {
				type = extras_.getString(TYPE_EXTRA);
			}
			if (extras_.containsKey(ID_NUMBER_EXTRA)) {
				idNumber = extras_.getString(ID_NUMBER_EXTRA);
			}
		}
	}

	@Override
	public void setIntent(Intent newIntent) {
		// Re-reads the extras so type and idNumber follow a replacement intent.
		super.setIntent(newIntent);
		injectExtras_();
	}

	public static class IntentBuilder_
		extends ActivityIntentBuilder<IntentBuilder_>
	{

		private Fragment fragmentSupport_;

		public IntentBuilder_(Context context) {
			super(context, ChangePhone1stActivity_.class);
		}

		public IntentBuilder_(Fragment fragment) {
			// Uses the fragment's host activity as the context. getActivity returns null if the
			// fragment is not attached.
			super(fragment.getActivity(), ChangePhone1stActivity_.class);
			fragmentSupport_ = fragment;
		}

		@Override
		public PostActivityStarter startForResult(int requestCode) {
			// The fragment is preferred so the result goes back to it. Otherwise an Activity
			// context starts for result with lastOptions. Any other Context can only start the
			// activity, and the request code is dropped.
			if (fragmentSupport_!= null) {
				fragmentSupport_.startActivityForResult(intent, requestCode);
			} else {
				if (context instanceof Activity) {
					ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
				} else {
					context.startActivity(intent);
				}
			}
			return new PostActivityStarter(context);
		}

		@Override
		public ChangePhone1stActivity_.IntentBuilder_ type(String value) {
			return super.extra(TYPE_EXTRA, value);
		}

		public ChangePhone1stActivity_.IntentBuilder_ idNumber(String value) {
			return super.extra(ID_NUMBER_EXTRA, value);
		}

	}

}
