/*
 * Shows why a trade name was rejected as a restricted word and lets the user either go on or go
 * back. The fields are filled from the launching intent before createview runs. createview writes
 * the reason, basis and holder into restrictedContent as HTML lines. clickAction then either
 * forwards the register info, district name and similar-name count to the duplicate check, or
 * finishes so the previous screen can change the name.
 */
package cn.gov.zenvimex.portal.activity.startBusiness;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.base.BaseActivity;
import cn.gov.zenvimex.portal.mode.GthRegisterInfo;
import cn.gov.zenvimex.portal.mode.UnusedWord;
import cn.gov.zenvimex.portal.util.ActivityStack;

/**
 * 限用字号: the trade name matched a restricted word (type "1"). It shows why, by which rule and
 * whose it is; "继续" goes on to the similar-name check, "修改字号" returns to change it.
 */
public class RestrictedWordActivity extends BaseActivity {

    TextView restrictedContent;

    UnusedWord unusedWord;
    GthRegisterInfo gthRegisterInfo;
    String districtName;
    int similarTotal;

    /**
     * Needs restrictedContent bound and unusedWord injected before it runs, because it reads both
     * directly.
     */
    void createview() {
        ActivityStack.getInstance().addActivityList(this);
        setLeft(0, R.drawable.back);
        setTitleText(getString(R.string.restricted_word_title));
        restrictedContent.setText(Html.fromHtml("该字号属于限制使用的字号"
                + "<br/>理由：" + unusedWord.getReason()
                + "<br/>依据：" + unusedWord.getAccording()
                + "<br/>权属人：" + unusedWord.getNameHoleder()));
    }

    void clickAction(View v) {
        switch (v.getId()) {
            case R.id.btn_continue:
                // Passes the three values on unchanged, so the next check works on the same
                // application and count.
                Bundle bundle = new Bundle();
                bundle.putSerializable("GthRegisterInfo", gthRegisterInfo);
                bundle.putString("districtName", districtName);
                bundle.putInt("similarTotal", similarTotal);
                jumpNewActivity(DuplicateCheckActivity_.class, bundle);
                break;
            case R.id.btn_modify:
                finish();
                break;
        }
    }
}
