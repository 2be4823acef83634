/*
 * Wraps SelfEmpAddMemberActivity so its fields are filled before the parent's onCreate runs and
 * its widgets are bound once the layout is set. init_ copies up to five intent extras into fields,
 * namely type, postion, a serialized IndividualBizParticipant and the two id_card paths.
 * setContentView then fires the notifier, and onViewChanged binds the views, routes seven click
 * targets to the shared clickAction, and finally calls afterCreateView. setIntent repeats the
 * extra injection. IntentBuilder_ writes the same keys, so a caller that uses it always matches
 * what injectExtras_ reads.
 */
package cn.gov.zenvimex.portal.activity.startBusiness;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.model.IndividualBizParticipant;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SelfEmpAddMemberActivity_
    extends SelfEmpAddMemberActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Keys shared by IntentBuilder_ when writing and by injectExtras_ when reading; changing one
     * string breaks any sender that builds the Intent by hand with the old key.
     */
    public final static String TYPE_EXTRA = "type";
    public final static String POSTION_EXTRA = "postion";
    /**
     * The field mIndividualBizParticipant travels under the short key "detail", not under a key
     * named after the field.
     */
    public final static String M_INDIVIDUAL_BIZ_PARTICIPANT_EXTRA = "detail";
    public final static String ID_CARD_ZM_PATH_EXTRA = "id_card_zm_path";
    public final static String ID_CARD_FM_PATH_EXTRA = "id_card_fm_path";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier is made current only for init_ and the parent onCreate, so the static
        // listener registration lands on this instance.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the notifier is restored; the setContentView override below
        // fires it, which binds views and calls afterCreateView.
        setContentView(R.layout.activity_self_emp_add_member);
    }

    @Override
	public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Extras are injected before super.onCreate, so the parent's onCreate can already read
        // type, postion and the other fields.
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Firing after inflation means every lookup in onViewChanged searches the newly set
        // layout.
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

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup is cast to the widget type expected here; if a layout id names a different
        // widget class the cast throws, and an id absent from the layout leaves the field null.
        manage_layout = ((LinearLayout) hasViews.internalFindViewById(R.id.manage_layout));
        name = ((EditText) hasViews.internalFindViewById(R.id.name));
        name_t = ((TextView) hasViews.internalFindViewById(R.id.name_t));
        documents_num = ((EditText) hasViews.internalFindViewById(R.id.documents_num));
        documents_num_t = ((TextView) hasViews.internalFindViewById(R.id.documents_num_t));
        educationLevel_status = ((TextView) hasViews.internalFindViewById(R.id.educationLevel_status));
        educationLevel_status_t = ((TextView) hasViews.internalFindViewById(R.id.educationLevel_status_t));
        sex_val = ((TextView) hasViews.internalFindViewById(R.id.sex_val));
        ecode_val = ((EditText) hasViews.internalFindViewById(R.id.ecode_val));
        ecode_val_t = ((TextView) hasViews.internalFindViewById(R.id.ecode_val_t));
        nation_val = ((TextView) hasViews.internalFindViewById(R.id.nation_val));
        nation_val_t = ((TextView) hasViews.internalFindViewById(R.id.nation_val_t));
        polity = ((TextView) hasViews.internalFindViewById(R.id.polity));
        polity_t = ((TextView) hasViews.internalFindViewById(R.id.polity_t));
        job_status = ((TextView) hasViews.internalFindViewById(R.id.job_status));
        job_status_t = ((TextView) hasViews.internalFindViewById(R.id.job_status_t));
        phone_num = ((EditText) hasViews.internalFindViewById(R.id.phone_num));
        phone_num_t = ((TextView) hasViews.internalFindViewById(R.id.phone_num_t));
        address_val = ((EditText) hasViews.internalFindViewById(R.id.address_val));
        address_val_t = ((TextView) hasViews.internalFindViewById(R.id.address_val_t));
        idCard_t = ((TextView) hasViews.internalFindViewById(R.id.idCard_t));
        // The two ID image fields map to the ids image_result and image_result2, not to ids that
        // match their own names.
        ID_Positive = ((ImageView) hasViews.internalFindViewById(R.id.image_result));
        ID_Opposite = ((ImageView) hasViews.internalFindViewById(R.id.image_result2));
        sign_date = ((EditText) hasViews.internalFindViewById(R.id.sign_date));
        expiry_date = ((EditText) hasViews.internalFindViewById(R.id.expiry_date));
        // These two views are kept only as locals because they serve only as click targets and are
        // never stored in fields.
        View view_sex_info = hasViews.internalFindViewById(R.id.sex_info);
        View view_educationLevel__statusInfo = hasViews.internalFindViewById(R.id.educationLevel_status_info);
        // Each listener is attached only when its view was found, so a layout without that id
        // skips it instead of throwing; all seven forward to the same clickAction, which tells
        // them apart from the view passed in.
        if (nation_val!= null) {
            nation_val.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    clickAction(view);
                }

            });
        }
        if (polity!= null) {
            polity.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    clickAction(view);
                }

            });
        }
        if (job_status!= null) {
            job_status.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    clickAction(view);
                }

            });
        }
        if (view_sex_info!= null) {
            view_sex_info.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    clickAction(view);
                }

            });
        }
        if (ID_Positive!= null) {
            ID_Positive.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    clickAction(view);
                }

            });
        }
        if (ID_Opposite!= null) {
            ID_Opposite.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    clickAction(view);
                }

            });
        }
        if (view_educationLevel__statusInfo!= null) {
            view_educationLevel__statusInfo.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    clickAction(view);
                }

            });
        }
        // Runs last, after every field is bound and every listener is attached, so it may use any
        // of them; calling setContentView again repeats the binding and calls it again.
        afterCreateView();
    }

    private void injectExtras_() {
        // No extras at all leaves every field at its previous value.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // Each key is read only if present, so a missing key keeps the field's earlier value
            // instead of setting it to null; after setIntent, stale values can therefore remain.
            if (extras_.containsKey(TYPE_EXTRA)) {
                type = extras_.getString(TYPE_EXTRA);
            }
            if (extras_.containsKey(POSTION_EXTRA)) {
                postion = extras_.getString(POSTION_EXTRA);
            }
            if (extras_.containsKey(M_INDIVIDUAL_BIZ_PARTICIPANT_EXTRA)) {
                // The stored object must be an IndividualBizParticipant, otherwise this cast
                // throws.
                mIndividualBizParticipant = ((IndividualBizParticipant) extras_.getSerializable(M_INDIVIDUAL_BIZ_PARTICIPANT_EXTRA));
            }
            if (extras_.containsKey(ID_CARD_ZM_PATH_EXTRA)) {
                id_card_zm_path = extras_.getString(ID_CARD_ZM_PATH_EXTRA);
            }
            if (extras_.containsKey(ID_CARD_FM_PATH_EXTRA)) {
                id_card_fm_path = extras_.getString(ID_CARD_FM_PATH_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A new Intent refreshes the fields from its extras, but only for the keys it carries.
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SelfEmpAddMemberActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), SelfEmpAddMemberActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A fragment launch sends the result to the fragment; an Activity context uses
            // ActivityCompat with the builder's options; any other context uses plain
            // startActivity, which ignores requestCode.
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
         * Overrides the inherited type method, so on this builder it stores the value as the
         * "type" extra that injectExtras_ reads back.
         */
        @Override
        public IntentBuilder_ type(String type) {
            return super.extra(TYPE_EXTRA, type);
        }

        public IntentBuilder_ postion(String postion) {
            return super.extra(POSTION_EXTRA, postion);
        }

        /**
         * Puts the object in as a serializable extra under "detail"; injectExtras_ casts it back
         * with getSerializable.
         */
        public IntentBuilder_ mIndividualBizParticipant(IndividualBizParticipant mIndividualBizParticipant) {
            return super.extra(M_INDIVIDUAL_BIZ_PARTICIPANT_EXTRA, mIndividualBizParticipant);
        }

        public IntentBuilder_ id_card_zm_path(String id_card_zm_path) {
            return super.extra(ID_CARD_ZM_PATH_EXTRA, id_card_zm_path);
        }

        public IntentBuilder_ id_card_fm_path(String id_card_fm_path) {
            return super.extra(ID_CARD_FM_PATH_EXTRA, id_card_fm_path);
        }

    }

}
