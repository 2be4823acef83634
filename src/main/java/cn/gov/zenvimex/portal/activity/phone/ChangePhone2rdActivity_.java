/*
 * Makes the second step a working screen using the AndroidAnnotations helpers. It copies five
 * intent extras (type, id_number, newMobile, expiryInMinutes and digits) into the parent's fields
 * and binds the tip, number, code input and resend views. It also offers IntentBuilder_ with one
 * setter per extra. onCreate makes a private notifier current only while init_ and super.onCreate
 * run, and then sets the layout. The setContentView override fires onViewChanged, which binds the
 * views and then calls creteView. As a result, initValue sees both the extras and the views in
 * place.
 */
package cn.gov.zenvimex.portal.activity.phone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

public final class ChangePhone2rdActivity_ 
	extends ChangePhone2rdActivity
	implements HasViews, OnViewChangedListener {

	/**
	 * These keys match the ones ChangePhone1stActivity puts into its Bundle. A mismatch would
	 * leave the fields null, and initValue would fall back to the short tip.
	 */
	public final static String TYPE_EXTRA = "type";
	public final static String ID_NUMBER_EXTRA = "id_number";
	public final static String NEW_MOBILE_EXTRA = "newMobile";
	public final static String EXPIRY_IN_MINUTES_EXTRA = "expiryInMinutes";
	public final static String DIGITS_EXTRA = "digits";
	/**
	 * Notified by each setContentView override. Its only listener is this activity, registered in
	 * init_.
	 */
	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Makes this notifier current so registerOnViewChangedListener in init_ attaches to it.
		// The previous one is restored after super.onCreate.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
		// Inflating here fires onViewChanged through the override below, so creteView runs during
		// onCreate.
		setContentView(R.layout.activity_change_phone2rd);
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
		// Notifies after super.setContentView so the views can be found in onViewChanged.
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

	public static ChangePhone2rdActivity_.IntentBuilder_ intent(Context context) {
		return new ChangePhone2rdActivity_.IntentBuilder_(context);
	}

	public static ChangePhone2rdActivity_.IntentBuilder_ intent(Fragment fragment) {
		return new ChangePhone2rdActivity_.IntentBuilder_(fragment);
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		tvTip = (TextView) hasViews.internalFindViewById(R.id.tv_tip);
		phoneNum = (TextView) hasViews.internalFindViewById(R.id.phone_num);
		inputMsgCode = (EditText) hasViews.internalFindViewById(R.id.input_msg_code);
		resetSend = (TextView) hasViews.internalFindViewById(R.id.reset_send);
		// The listener is attached only if reset_send exists. Its clicks go to the parent's click,
		// which handles only that id.
		if (resetSend!= null) {
			resetSend.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					ChangePhone2rdActivity_.this.click(view);
				}
			});
		}
		// Runs after all four views are assigned, since creteView calls initValue, which writes to
		// them.
		creteView();
	}

	private void injectExtras_() {
		// A null extras bundle skips all five fields. A missing key keeps the field's previous
		// value.
		Bundle extras_ = this.getIntent().getExtras();
		if (extras_!= null) {
			if (extras_.containsKey(TYPE_EXTRA)) {
				type = extras_.getString(TYPE_EXTRA);
			}
			if (extras_.containsKey(ID_NUMBER_EXTRA)) {
				idNumber = extras_.getString(ID_NUMBER_EXTRA);
			}
			if (extras_.containsKey(NEW_MOBILE_EXTRA)) {
				newMobile = extras_.getString(NEW_MOBILE_EXTRA);
			}
			if (extras_.containsKey(EXPIRY_IN_MINUTES_EXTRA)) {
				expiryInMinutes = extras_.getString(EXPIRY_IN_MINUTES_EXTRA);
			}
			if (extras_.containsKey(DIGITS_EXTRA)) {
				digits = extras_.getString(DIGITS_EXTRA);
			}
		}
	}

	@Override
	public void setIntent(Intent newIntent) {
		// Re-reading keeps the five fields in step with a replacement intent. Views already
		// showing older values are not refreshed here.
		super.setIntent(newIntent);
		injectExtras_();
	}

	public static class IntentBuilder_
		extends ActivityIntentBuilder<ChangePhone2rdActivity_.IntentBuilder_>
	{

		private Fragment fragmentSupport_;

		public IntentBuilder_(Context context) {
			super(context, ChangePhone2rdActivity_.class);
		}

		public IntentBuilder_(Fragment fragment) {
			// Uses the fragment's host activity as the context, so the fragment must be attached.
			super(fragment.getActivity(), ChangePhone2rdActivity_.class);
			fragmentSupport_ = fragment;
		}

		@Override
		public PostActivityStarter startForResult(int requestCode) {
			// The fragment is preferred so it receives the result. Otherwise an Activity context
			// starts for result with lastOptions. Any other Context only starts the activity,
			// without a result.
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
		public ChangePhone2rdActivity_.IntentBuilder_ type(String value) {
			return super.extra(TYPE_EXTRA, value);
		}

		public ChangePhone2rdActivity_.IntentBuilder_ idNumber(String value) {
			return super.extra(ID_NUMBER_EXTRA, value);
		}

		/**
		 * Sets the number that the second step shows, resends to and submits as new_mobile.
		 */
		public ChangePhone2rdActivity_.IntentBuilder_ newMobile(String value) {
			return super.extra(NEW_MOBILE_EXTRA, value);
		}

		public ChangePhone2rdActivity_.IntentBuilder_ expiryInMinutes(String value) {
			return super.extra(EXPIRY_IN_MINUTES_EXTRA, value);
		}

		public ChangePhone2rdActivity_.IntentBuilder_ digits(String value) {
			return super.extra(DIGITS_EXTRA, value);
		}

	}

}
