/*
 * Extends AddStockRightActivity to fill its fields from the launch intent and the
 * activity_add_stock_right layout, then call createiview. In onCreate this instance's notifier is
 * installed, this activity registers on it, and the "detail" and "postion" extras are injected
 * before super.onCreate; the previous notifier is then restored. The later setContentView fires
 * onViewChanged, which binds the view fields, hooks the date row to clickAction and calls
 * createiview with everything set. IntentBuilder_ starts the screen from a Context or a Fragment
 * using the same extra keys.
 */
package cn.gov.zenvimex.portal.activity.jsqynb;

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
import cn.gov.zenvimex.portal.mode.jsqynb.StockChange;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AddStockRightActivity_ extends AddStockRightActivity
      implements HasViews, OnViewChangedListener {

   /**
    * Keys shared with IntentBuilder_; the position key is spelled "postion".
    */
   public static final String DETAIL_EXTRA = "detail";
   public static final String POSTION_EXTRA = "postion";
   private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

   @Override
   public void onCreate(Bundle savedInstanceState) {
      // Makes this instance's notifier current so the registration in init_ attaches to it; the
      // old notifier is put back after super.onCreate.
      OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
      init_(savedInstanceState);
      super.onCreate(savedInstanceState);
      OnViewChangedNotifier.replaceNotifier(previousNotifier);
      // Triggers onViewChanged through the overridden setContentView, so the fields are bound and
      // createiview runs here.
      setContentView(R.layout.activity_add_stock_right);
   }

   @Override
   public <T extends View> T internalFindViewById(int id) {
      // Returns null when the id is absent from the current layout.
      return ((T) (this.findViewById(id)));
   }

   private void init_(Bundle savedInstanceState) {
      OnViewChangedNotifier.registerOnViewChangedListener(this);
      injectExtras_();
   }

   @Override
   public void setContentView(int layoutResID) {
      super.setContentView(layoutResID);
      // Notifies after super so the new views can be found; calling setContentView again rebinds
      // the fields and reruns createiview.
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

   public static AddStockRightActivity_.IntentBuilder_ intent(Context context) {
      return new AddStockRightActivity_.IntentBuilder_(context);
   }

   @SuppressWarnings("static-access")
   public static AddStockRightActivity_.IntentBuilder_ intent(Fragment supportFragment) {
      return new AddStockRightActivity_.IntentBuilder_(supportFragment);
   }

   @Override
   public void onViewChanged(HasViews hasViews) {
      // An id missing from the layout leaves its field null.
      stockName = hasViews.internalFindViewById(R.id.STOCK_NAME);
      changeDate = hasViews.internalFindViewById(R.id.CHANGE_DATE);
      changeBefore = hasViews.internalFindViewById(R.id.CHANGE_BEFORE);
      changeAfter = hasViews.internalFindViewById(R.id.CHANGE_AFTER);
      stockNameTv = hasViews.internalFindViewById(R.id.STOCK_NAME_T);
      changeDateTv = hasViews.internalFindViewById(R.id.CHANGE_DATE_T);
      changeBeforeTv = hasViews.internalFindViewById(R.id.CHANGE_BEFORE_T);
      changeAfterTv = hasViews.internalFindViewById(R.id.CHANGE_AFTER_T);
      View view_CHANGE_DATE = hasViews.internalFindViewById(R.id.ll_CHANGE_DATE);

      // Only the date row gets a listener, and only if the layout has it; clickAction picks its
      // case by view id.
      if (view_CHANGE_DATE != null) {
         view_CHANGE_DATE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               AddStockRightActivity_.this.clickAction(view);
            }
         });
      }
      // Runs last, after all fields and the listener are set.
      createiview();
   }

   private void injectExtras_() {
      // With no extras nothing changes; a missing key keeps the field's current value.
      android.os.Bundle extras_ = getIntent().getExtras();
      if (extras_!= null) {
         if (extras_.containsKey(DETAIL_EXTRA)) {
            // The extra must be a StockChange, as detail() stores it, or the cast fails.
            detail = ((StockChange) extras_.getSerializable(DETAIL_EXTRA));
         }
         if (extras_.containsKey(POSTION_EXTRA)) {
            postion = (extras_.getInt(POSTION_EXTRA));
         }
      }
   }

   @Override
   public void setIntent(Intent newIntent) {
      // The fields follow the new intent, but the form is not refilled because createiview does
      // not run again.
      super.setIntent(newIntent);
      injectExtras_();
   }

   public static class IntentBuilder_
         extends ActivityIntentBuilder<AddStockRightActivity_.IntentBuilder_> {

      private Fragment fragmentSupport_;

      public IntentBuilder_(Context context) {
         super(context, AddStockRightActivity_.class);
      }

      public IntentBuilder_(Fragment fragment) {
         super(fragment.getActivity(), AddStockRightActivity_.class);
         fragmentSupport_ = fragment;
      }

      @Override
      public PostActivityStarter startForResult(int requestCode) {
         // A fragment gets the result first. Otherwise an Activity context starts for a result
         // with lastOptions, and a plain Context starts without a request code, so no result comes
         // back.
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

      /**
       * Stores detail under DETAIL_EXTRA; a non-null value puts the screen in edit mode.
       */
      public AddStockRightActivity_.IntentBuilder_ detail(StockChange detail) {
         return super.extra(DETAIL_EXTRA, detail);
      }

      /**
       * Stored as an int under POSTION_EXTRA and returned in the result only when editing.
       */
      public AddStockRightActivity_.IntentBuilder_ postion(int postion) {
         return super.extra(POSTION_EXTRA, postion);
      }
   }
}
