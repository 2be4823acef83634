/*
 * Lets the user set one yes/no value on a CorporationCustomInfo received through the intent and
 * returns the edited object as the activity result. createview sets up the title bar, ties the
 * radio group to sustainedLosses, with "1" for radio_yes and "2" for radio_no, and checks the
 * button that matches the stored value. The complete button returns the object under the same
 * "corporationCustomInfo" key with RESULT_OK and closes the screen.
 */
package cn.gov.zenvimex.portal.activity.jsqynb.branch;

import android.content.Intent;
import android.view.View;
import android.widget.RadioGroup;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.base.BaseActivity;
import cn.gov.zenvimex.portal.mode.jsqynb.CorporationCustomInfo;

/**
 * 经营状况补充信息
 * */
public class BranchOperationSupplementActivity extends BaseActivity {

    RadioGroup radioGroup;

    private CorporationCustomInfo corporationCustomInfo;

    void createview(){
        setLeft(0, R.drawable.back);
        setTitleText("经营补充信息");
        setRight(R.string.complete, 0, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The result carries the same model instance that the radio listener has been
                // updating.
                if (checkIsFinsh()){
                    Intent intent=new Intent();
                    intent.putExtra("corporationCustomInfo",corporationCustomInfo);
                    setResult(RESULT_OK,intent);
                    finish();
                }
            }
        });

        // The listener is attached before the model is read, but in this method it only fires from
        // the check calls below, which run after corporationCustomInfo is assigned.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.radio_yes:
                        corporationCustomInfo.setSustainedLosses("1");
                        break;
                    case R.id.radio_no:
                        corporationCustomInfo.setSustainedLosses("2");
                        break;
                }

            }
        });

        // The caller must supply this extra; if it is missing, the cast yields null and the
        // getSustainedLosses call below throws NullPointerException.
        corporationCustomInfo= (CorporationCustomInfo) getIntent().getSerializableExtra("corporationCustomInfo");

        // Any stored value other than "1" shows as no. When no value is stored, the model defaults
        // to "1", and the yes button is checked.
        if (corporationCustomInfo.getSustainedLosses()!=null) {
            if (corporationCustomInfo.getSustainedLosses().equals("1")) {
                radioGroup.check(R.id.radio_yes);
            } else {
                radioGroup.check(R.id.radio_no);
            }
        }else {
            corporationCustomInfo.setSustainedLosses("1");
            radioGroup.check(R.id.radio_yes);
        }
    }

    private boolean checkIsFinsh(){

        return true;
    }


}
