/*
 * Runs the annual-report login screen: the user enters a registration number and a liaison
 * certificate number, and the app posts them with a SHA-1 signature to the corp agent details
 * endpoint. On success it stores econKind, adminMain, a parent organization id and an enterprise
 * type label in preferences, then opens VerificationCodeActivity_ with the returned detail. The
 * view fields are filled in by the LoginAnnualActivity_ subclass, which calls createview once they
 * are bound. Two text watchers keep the field icons current, and any change to the registration
 * number clears the certificate number.
 */
package cn.gov.zenvimex.portal.activity.jsqynb;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.base.BaseActivity;
import cn.gov.zenvimex.portal.mode.jsqynb.CorpAagentDetail;
import cn.gov.zenvimex.portal.mode.jsqynb.ResponseDetail;
import cn.gov.zenvimex.portal.net.OkHttpRequest;
import cn.gov.zenvimex.portal.net.ResultCallback;
import cn.gov.zenvimex.portal.util.ActivityStack;
import cn.gov.zenvimex.portal.util.AnnualErrorcodeUtil;
import cn.gov.zenvimex.portal.util.MaxTextLengthFilter;
import cn.gov.zenvimex.portal.util.ShA1Util;
import cn.gov.zenvimex.portal.util.SharedPredUtil;

import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.Map;

public class LoginAnnualActivity extends BaseActivity {

    /**
     * Set by LoginAnnualActivity_.onViewChanged before createview runs, so createview and later
     * callbacks can use these fields without null checks.
     */
    EditText regNo;
    EditText liaisonCertNo;
    ImageView usernameLogo;
    ImageView idCardLogo;

    /**
     * Called at the end of LoginAnnualActivity_.onViewChanged, so all four view fields are bound
     * when it runs.
     */
    void createview() {
        setTitleText(R.string.login_title);
        ActivityStack.getInstance().addActivityList(this);
        // The saved number is filled in before the watcher below is attached, so this prefill does
        // not clear liaisonCertNo.
        regNo.setText(preferences.getString("regNo",""));

        initLogoBg();
        // Any edit of the registration number redraws both icons and empties the certificate
        // field, so a certificate number typed for one company is never sent with another.
        regNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                initLogoBg();
                liaisonCertNo.setText(null);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        liaisonCertNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                initLogoBg();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        liaisonCertNo.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 6 is EditorInfo.IME_ACTION_DONE
                if (actionId == 6)
                    findCorpNameAndLiaison();
                // Returning true for the done action consumes it; any other action returns false
                // and falls through to the default editor handling.
                return actionId == 6;
            }
        });
        // Limits the registration number to 30 through the project's MaxTextLengthFilter, which is
        // also given the field itself.
        regNo.setFilters(new InputFilter[]{new MaxTextLengthFilter(30,regNo)});

    }

    /**
     * Shows the _1 drawable for an empty field and the _2 drawable for a filled one, checking each
     * field on its own; it runs at startup and on each text change.
     */
    void initLogoBg() {
        if (regNo.getText().toString().isEmpty()) {
            usernameLogo.setImageResource(R.drawable.annual_user_1);
        } else {
            usernameLogo.setImageResource(R.drawable.annual_user_2);
        }
        if (liaisonCertNo.getText().toString().isEmpty()) {
            idCardLogo.setImageResource(R.drawable.annual_id_card_1);
        } else {
            idCardLogo.setImageResource(R.drawable.annual_id_card_2);
        }

    }

    /**
     * Shared click handler for all three buttons that LoginAnnualActivity_ wires; it dispatches on
     * the view id, and ids not listed do nothing.
     */
    void clickAction(View v) {
        switch (v.getId()) {
            case R.id.change_liaison:
                jumpNewActivity(ChangeLiaisonActivity_.class);
                break;
            case R.id.login_button:
                findCorpNameAndLiaison();
                break;
            case R.id.register_button:
                jumpNewActivity(RegisterAnnualActivity_.class);
                break;
            default:
                break;
        }
    }

    /**
     * Reached from the login button and from the keyboard done action; both fields must be
     * non-empty, or a tip is shown and no request is sent.
     */
    void findCorpNameAndLiaison() {
        if (regNo.getText().toString().isEmpty() || liaisonCertNo.getText().toString().isEmpty()) {
            tip(R.string.login_input_empty);
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("corp_identifier", regNo.getText().toString());
        map.put("agent_id_number", liaisonCertNo.getText().toString());
        // The signature is built from only the two input parameters, before "sign" is added, so
        // the sign value is never part of its own input; the digest of that string is then sent as
        // "sign".
        String sign = ShA1Util.signRequestParameters(map);
        map.put("sign", ShA1Util.shA1Digest(sign));
        new OkHttpRequest.Builder().url("https://portal.example:8081/api/corps/agents/details")
                .params(map)
                .post(new ResultCallback<ResponseDetail<CorpAagentDetail>>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        // Network or parse failure shows the exception text; String.valueOf prints
                        // "null" if no exception object is passed.
                        errorDialog(String.valueOf(e));
                    }

                    @Override
                    public void onResponse(ResponseDetail<CorpAagentDetail> response) {
                        // A null response ends silently with no tip or dialog.
                        if (response != null) {
                            // Two error levels: a code other than 1 is mapped by getErrorCodeMsg,
                            // while code 1 with success false is mapped from the body's error by
                            // getErrorMsg.
                            if (response.getCode() == 1) {
                                if (response.getBody().getSuccess()) {
                                    // The label is computed here, before the try, and saved
                                    // through SharedPredUtil further down.
                                    String nbType = getEnterpriseType(response.getBody().getData().getAdminMain(), response.getBody().getData().getEconKind());
                                    try {
                                        preferences.edit().putString("econKind", response.getBody().getData().getEconKind()).putString("adminMain", response.getBody().getData().getAdminMain()).apply();
                                        // Maps the first four digits of orgCode to the parent organization id
                                        Map<String, String> regOrg = new HashMap<>();
                                        regOrg.put("3201", "877");
                                        regOrg.put("3202", "1022");
                                        regOrg.put("3203", "1151");
                                        regOrg.put("3204", "1331");
                                        regOrg.put("3205", "1402");
                                        regOrg.put("3206", "1586");
                                        regOrg.put("3207", "1689");
                                        regOrg.put("3208", "1780");
                                        regOrg.put("3209", "1900");
                                        regOrg.put("3210", "2012");
                                        regOrg.put("3211", "2080");
                                        regOrg.put("3212", "2156");
                                        regOrg.put("3213", "2234");
                                        String orgCode = response.getBody().getData().getOrgCode();
                                        // Only codes longer than four characters are used, so a
                                        // code of exactly four characters stores nothing. Example:
                                        // "32010012" gives prefix "3201", and "877" is stored as
                                        // parentOrgId. A prefix missing from the table makes
                                        // regOrg.get return null, and that null is passed to
                                        // putString.
                                        if (!TextUtils.isEmpty(orgCode)&&orgCode.length()>4) {
                                            String prefierOrg = orgCode.substring(0, 4);
                                            preferences.edit().putString("parentOrgId", regOrg.get(prefierOrg)).apply();
                                        }
                                    } catch (Exception e) {
                                        Log.d("LoginActivity","onResponse"+e.getMessage());
                                    }


                                    SharedPredUtil.setEnterpriseType(context, nbType);
                                    CorpAagentDetail detail = response.getBody().getData();
                                    Bundle bundle = new Bundle();
                                    // The whole detail object goes to the next screen as a
                                    // Serializable extra under "userbean".
                                    bundle.putSerializable("userbean", detail);
                                    jumpNewActivity(VerificationCodeActivity_.class, bundle);
                                } else {
                                    errorDialog(AnnualErrorcodeUtil.getErrorMsg(response.getBody().getError(), context));
                                }
                            } else {
                                errorDialog(AnnualErrorcodeUtil.getErrorCodeMsg(response.getCode(), context));
                            }
                        }
                    }
                }, this, null);
    }

    /**
     * Maps the adminMain code and, for some codes, the econKind code to a Chinese enterprise-type
     * label. Both arguments are compared with equals, so they must be non-null. Codes that match
     * no branch, such as adminMain "99", return the empty string set at the start.
     */
    private String getEnterpriseType(String adminMain, String econKind) {
        String type = "";
        // For adminMain "08", econKind 11, 17, 49, 50 or 181 picks the first label and any other
        // econKind picks the second.
        if (adminMain.equals("08")) {
            if (econKind.equals("11") || econKind.equals("17") || econKind.equals("49") || econKind.equals("50") || econKind.equals("181")) {
                type = "非私营公司";
            } else
                type = "私营公司";
        } else if (adminMain.equals("06") || adminMain.equals("14") || (adminMain.equals("10") && (econKind.equals("209") || econKind.equals("169") || econKind.equals("119") || econKind.equals("222") || econKind.equals("223") || econKind.equals("224")))) {
            // Within this group, "14" wins first, then "10" with one of the six listed econKinds;
            // only "06" reaches the final else.
            if (adminMain.equals("14"))
                return "外商投资合伙企业";
            else if (adminMain.equals("10") && (econKind.equals("209") || econKind.equals("169") || econKind.equals("119") || econKind.equals("222") || econKind.equals("223") || econKind.equals("224")))
                return "非公司外商投资企业";
            else
                type = "非私营其他企业";
        } else if (adminMain.equals("10") && (!econKind.equals("209") || !econKind.equals("169") || !econKind.equals("119") || !econKind.equals("222") || !econKind.equals("223") || !econKind.equals("224"))) {
            return "外商投资企业";
        } else if (adminMain.equals("03") || adminMain.equals("05") || adminMain.equals("07") || adminMain.equals("09") || adminMain.equals("11") || adminMain.equals("13") || adminMain.equals("15") || adminMain.equals("18")) {
            // "07", "11", "15" and "18" share one label and "13" has its own; "09" depends on
            // econKind, and "03", "05" and any other "09" give the private-branch label.
            if (adminMain.equals("07") || adminMain.equals("11") || adminMain.equals("13") || adminMain.equals("15") || adminMain.equals("18")) {
                if (adminMain.equals("13")) {
                    return "外国企业经营活动";
                } else {
                    return "非私营分支机构";
                }
            } else if (adminMain.equals("09") && (econKind.equals("11") || econKind.equals("17") || econKind.equals("49") || econKind.equals("50") || econKind.equals("181"))) {
                return "非私营分支机构";
            } else {
                return "私营分支机构";
            }
        } else if (adminMain.equals("02") || adminMain.equals("04")) {
            return "私营其他企业";
        } else if (adminMain.equals("12"))
            return "常驻代表机构";
        else if (adminMain.equals("01"))
            return "个体工商户";
        else if (adminMain.equals("30"))
            return "农民专业合作社";
        else if (adminMain.equals("31"))
            return "农民专业合作社分支机构";
        // Only the "08" and "06" cases and unmatched codes reach this line; every other branch
        // returns directly.
        return type;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        regNo.setText(preferences.getString("regNo",""));
    }
}
