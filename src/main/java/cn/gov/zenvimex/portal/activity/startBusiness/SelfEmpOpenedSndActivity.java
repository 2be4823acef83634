/*
 * Collects the second step of a self-employed business application and submits it. mRegisterInfo
 * is the shared state. afterCreateView seeds the screen from it, and each row opens a sub-screen
 * under its own request code. onActivityResult writes each answer back, and then showState
 * refreshes the labels. The operator and the family members stay apart in operator, names and
 * idNos until submit merges them into one participant list. Submitting runs checkIsEmpty first,
 * then posts mRegisterInfo as JSON with a sign digest and the stored access token.
 */
package cn.gov.zenvimex.portal.activity.startBusiness;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.base.BaseActivity;
import cn.gov.zenvimex.portal.mode.BusinessOnline;
import cn.gov.zenvimex.portal.mode.GthRegisterInfo;
import cn.gov.zenvimex.portal.mode.Response;
import cn.gov.zenvimex.portal.model.BusinessSite;
import cn.gov.zenvimex.portal.model.IndividualBizParticipant;
import cn.gov.zenvimex.portal.net.OkHttpRequest;
import cn.gov.zenvimex.portal.net.ResultCallback;
import cn.gov.zenvimex.portal.util.ActivityStack;
import cn.gov.zenvimex.portal.util.ErrorcodeUtil;
import cn.gov.zenvimex.portal.util.SHA1;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 个体户开业 second step: the form hub. Operating form (single or family), the operator, family
 * members, capital and staff, the business place, the business scope and an online store each
 * come back from their own screen into mRegisterInfo; "提交" posts the application and goes on to
 * SelfEmpOpenedThrActivity_.
 */
public class SelfEmpOpenedSndActivity extends BaseActivity {

    TextView txTitleRight, familyManageVal, manageVal, manageValT, familyVal, familyValT, singleManageVal, corpName;
    TextView totalNumT, employeesNumT, rangeState, rangeValT, tvRangeScope, businessT, placeBusinessState, preferredRegionName;
    LinearLayout familyLayout, manageLayout;
    ImageView familyYes, singleYes;
    EditText totalNum, employeesNum;
    RadioGroup rgType;
    RadioButton rbStore;

    GthRegisterInfo mRegisterInfo;
    String districtName;

    /**
     * True when the family form is chosen. showState reads it, and submit sends family member rows
     * only while it is true.
     */
    private boolean family = false;
    /**
     * The operator participant, kept apart from family members. It is null until it is loaded from
     * a returned application or chosen in the member screen.
     */
    private IndividualBizParticipant operator;
    /**
     * Family member names and ID numbers, paired by index: names.get(i) goes with idNos.get(i).
     */
    private ArrayList<String> names = new ArrayList<>();
    private ArrayList<String> idNos = new ArrayList<>();
    /**
     * Kept only to hand back to the place and store screens, so they reopen with what was entered.
     */
    private ArrayList<String> pathList = new ArrayList<>();
    private String detailAddress;

    void afterCreateView() {
        ActivityStack.getInstance().addActivityList(this);
        setLeft(0, R.drawable.back);
        setTitleText(getString(R.string.self_emp_open_title));
        setRight(R.string.submit, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is sent only when every required field passes.
                if (checkIsEmpty()) submit();
            }
        });
        // A missing extra starts an empty application, so the getters below work on a fresh
        // object.
        if (mRegisterInfo == null) mRegisterInfo = new GthRegisterInfo();
        corpName.setText(mRegisterInfo.getName());
        preferredRegionName.setText(districtName);
        // A returned application comes back with what was filled in before.
        if (mRegisterInfo.getParticipants() != null) {
            for (IndividualBizParticipant p : mRegisterInfo.getParticipants()) {
                // Splits participants by type. Those whose type equals the family string go into
                // the paired lists; any other becomes the operator, so the last non-family entry
                // wins. Example: operator A with family B and C gives operator A, names [B, C] and
                // family true.
                if (getString(R.string.family_str).equals(p.getType())) {
                    names.add(p.getName());
                    idNos.add(p.getIdNumber());
                } else {
                    operator = p;
                }
            }
            family = !names.isEmpty();
        }
        if (mRegisterInfo.getRegisteredCapital() != null) totalNum.setText(mRegisterInfo.getRegisteredCapital().toPlainString());
        if (mRegisterInfo.getNumberOfMembers() != null) employeesNum.setText(String.valueOf(mRegisterInfo.getNumberOfMembers()));
        if (mRegisterInfo.getBusinessScope() != null) tvRangeScope.setText(mRegisterInfo.getBusinessScope());
        // The checked state is restored before the listener is attached, so restoring it does not
        // open the store screen.
        rbStore.setChecked(mRegisterInfo.getIsOnline());
        rgType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any change in the group updates isOnline. Choosing the store option also opens
                // the store screen at once.
                mRegisterInfo.setIsOnline(rbStore.isChecked());
                if (rbStore.isChecked()) openStore();
            }
        });
        showState();
    }

    void clickAction(View v) {
        // The request code chosen in each case tells onActivityResult which part of the state to
        // update.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.select_type_family:
                // Switching form only flips family. Names already entered stay, and they are sent
                // again if family is chosen again.
                family = true;
                showState();
                break;
            case R.id.select_type_manage:
                family = false;
                showState();
                break;
            case R.id.manage_layout:
                bundle.putString("type", "manage");
                // The current operator is passed as detail only when one exists.
                if (operator != null) bundle.putSerializable("detail", operator);
                jumpNewActivityForResult(SelfEmpAddMemberActivity_.class, 100, bundle);
                break;
            case R.id.family_layout:
                bundle.putStringArrayList("names", names);
                bundle.putStringArrayList("idNos", idNos);
                jumpNewActivityForResult(FamilyMembersActivity_.class, 101, bundle);
                break;
            case R.id.layout_place_business:
                bundle.putSerializable("BusinessSite", mRegisterInfo.getBusinessSite());
                bundle.putStringArrayList("pathList", pathList);
                bundle.putString("districtName", districtName);
                bundle.putString("detailAddress", detailAddress);
                jumpNewActivityForResult(PlaceBusinessActivity_.class, 102, bundle);
                break;
            case R.id.layout_range_business:
                // Sends the store choice as "1" or "0" along with the whole application.
                bundle.putString("store", rbStore.isChecked() ? "1" : "0");
                bundle.putSerializable("RegisterInfo", mRegisterInfo);
                jumpNewActivityForResult(RangeBussinessActivity_.class, 103, bundle);
                break;
        }
    }

    private void openStore() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("BusinessSite", mRegisterInfo.getBusinessSite());
        bundle.putStringArrayList("pathList", pathList);
        // A missing store list is sent as an empty ArrayList, so the extra is never null. The cast
        // is needed because putSerializable takes a Serializable and List is not one.
        bundle.putSerializable("businessOnlineList", mRegisterInfo.getBusinessOnline() == null ? new ArrayList<BusinessOnline>() : (Serializable) mRegisterInfo.getBusinessOnline());
        jumpNewActivityForResult(OnlineStoreActivity_.class, 104, bundle);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or empty results change nothing and leave the labels as they were.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == 100) {
                operator = (IndividualBizParticipant) data.getSerializableExtra("newOperate");
                // The returned operator is stamped with the operator type, so it is not taken for
                // a family member when the application is reopened.
                operator.setType(getString(R.string.manage_str));
            } else if (requestCode == 101) {
                names = data.getStringArrayListExtra("names");
                idNos = data.getStringArrayListExtra("idNos");
            } else if (requestCode == 102 || requestCode == 104) {
                mRegisterInfo.setBusinessSite((BusinessSite) data.getSerializableExtra("BusinessSite"));
                if (data.getStringArrayListExtra("pathList") != null) pathList = data.getStringArrayListExtra("pathList");
                if (data.hasExtra("detailAddress")) detailAddress = data.getStringExtra("detailAddress");
                if (data.hasExtra("businessOnlineList")) mRegisterInfo.setBusinessOnline((List<BusinessOnline>) data.getSerializableExtra("businessOnlineList"));
            } else if (requestCode == 103) {
                // The scope string drives both the scope label and the filled state that showState
                // and checkIsEmpty test.
                mRegisterInfo.setBusinessScope(data.getStringExtra("range_val"));
                mRegisterInfo.setIfAudit(data.getStringExtra("ifAudit"));
                mRegisterInfo.setAuditType(data.getStringExtra("auditType"));
                tvRangeScope.setText(mRegisterInfo.getBusinessScope());
            }
            showState();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Derives every label from state. The two check marks are always opposite, and the family row
     * shows only in family form. The member count reads like "2人" for two names.
     */
    private void showState() {
        familyYes.setImageResource(family ? R.drawable.select_true : R.drawable.select_false);
        singleYes.setImageResource(family ? R.drawable.select_false : R.drawable.select_true);
        familyLayout.setVisibility(family ? View.VISIBLE : View.GONE);
        manageVal.setText(operator == null ? "" : operator.getName());
        familyVal.setText(names.isEmpty() ? "" : names.size() + "人");
        // Filled means only non-null here, so an empty scope string also shows as filled.
        placeBusinessState.setText(getString(mRegisterInfo.getBusinessSite() == null ? R.string.not_filled : R.string.filled));
        rangeState.setText(getString(mRegisterInfo.getBusinessScope() == null ? R.string.not_filled : R.string.filled));
    }

    private boolean checkIsEmpty() {
        boolean ok = true;
        // Resets all six labels first so marks from an earlier attempt clear. Every check then
        // runs, so all missing fields are marked at once instead of stopping at the first.
        for (TextView t : new TextView[]{manageValT, familyValT, totalNumT, employeesNumT, rangeValT, businessT}) setFinishColor(t);
        if (operator == null) { setUnfinishedColor(manageValT); ok = false; }
        // Family members are required only in family form.
        if (family && names.isEmpty()) { setUnfinishedColor(familyValT); ok = false; }
        // Capital must parse as a BigDecimal: "1200.50" passes, while empty text or "12a" throws
        // and marks the label.
        try { new BigDecimal(totalNum.getText().toString()); } catch (NumberFormatException e) { setUnfinishedColor(totalNumT); ok = false; }
        // The staff count is checked here only for being non-empty.
        if (employeesNum.getText().toString().isEmpty()) { setUnfinishedColor(employeesNumT); ok = false; }
        if (mRegisterInfo.getBusinessScope() == null) { setUnfinishedColor(rangeValT); ok = false; }
        if (mRegisterInfo.getBusinessSite() == null) { setUnfinishedColor(businessT); ok = false; }
        if (!ok) tip(R.string.input_error);
        return ok;
    }

    private void submit() {
        List<IndividualBizParticipant> participants = new ArrayList<>();
        // The operator always comes first, followed by family members only when family is true.
        // For example, an operator plus names [B, C] gives three participants.
        participants.add(operator);
        for (int i = 0; family && i < names.size(); i++) {
            IndividualBizParticipant p = new IndividualBizParticipant();
            p.setName(names.get(i));
            p.setIdNumber(idNos.get(i));
            p.setType(getString(R.string.family_str));
            participants.add(p);
        }
        mRegisterInfo.setParticipants(participants);
        // Both numbers are parsed again from the text fields, so the values sent are what is on
        // screen at submit time.
        mRegisterInfo.setRegisteredCapital(new BigDecimal(totalNum.getText().toString()));
        mRegisterInfo.setNumberOfMembers(Integer.valueOf(employeesNum.getText().toString()));
        String json = new Gson().toJson(mRegisterInfo);
        // The sign is computed over the same json string that becomes the request body, so the two
        // match.
        String sign = SHA1.SHA1Digest(json + "YOUR_SIGN_SECRET");
        // The access token comes from preferences; if none is stored, an empty value is sent.
        String param = "?access_token=" + preferences.getString("access_token", "") + "&sign=" + sign;
        new OkHttpRequest.Builder()
                .url("https://portal.example:19008/yzwH5/home/api/businesses/gth" + param)
                .json(json)
                .postJson(new ResultCallback<Response<String>>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        tip(R.string.fail_other_msg);
                    }

                    @Override
                    public void onResponse(Response<String> response) {
                        // Checks from the outside in: no response, then a response code other than
                        // 1, then a body whose success flag is false. Only when all three pass
                        // does it broadcast refresh_work, open the third step and close this
                        // screen.
                        if (response == null) {
                            tip(R.string.fail_other_msg);
                        } else if (response.getCode() != 1) {
                            tip(ErrorcodeUtil.getErrorMsg(response.getCode(), context));
                        } else if (!response.getBody().getSuccess()) {
                            tip(ErrorcodeUtil.getErrorCodeMsg(response.getBody().getError(), context));
                        } else {
                            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("refresh_work"));
                            jumpNewActivity(SelfEmpOpenedThrActivity_.class);
                            finish();
                        }
                    }
                }, this, null);
    }
}
