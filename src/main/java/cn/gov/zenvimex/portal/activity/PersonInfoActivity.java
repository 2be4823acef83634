/*
 * Shows and edits the signed-in user's profile. afterCreateView fills the fields from cached
 * preferences, then fetches the profile and overwrites both the fields and the cache. The edit
 * button makes address, email, landline and zip code editable. Saving, from that button or the
 * title-bar button, first runs checkReg and then posts only the non-blank fields. Both requests
 * carry access_token plus a sign computed over the parameter map, and pull-to-refresh runs the
 * fetch again. PersonInfoActivity_ assigns the view fields before it calls afterCreateView.
 */
package cn.gov.zenvimex.portal.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.base.BaseActivity;
import cn.gov.zenvimex.portal.mode.Response;
import cn.gov.zenvimex.portal.mode.User;
import cn.gov.zenvimex.portal.net.OkHttpRequest;
import cn.gov.zenvimex.portal.net.ResultCallback;
import cn.gov.zenvimex.portal.util.DialogUtil;
import cn.gov.zenvimex.portal.util.ErrorcodeUtil;
import cn.gov.zenvimex.portal.util.RegexUtils;
import cn.gov.zenvimex.portal.util.SHA1;
import cn.gov.zenvimex.portal.view.PullToRefreshView;

import com.baidu.mobstat.StatService;
import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.Map;

/**
 * 个人资料
 */
public class PersonInfoActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener {

    /**
     * These view references stay null until PersonInfoActivity_ binds the layout, so no method
     * here should run before that.
     */
    PullToRefreshView mPullToRefreshView;

    TextView phone_num;

    TextView name;

    TextView idNumber;

    EditText landline;

    TextView landline_t;

    EditText email;

    TextView email_t;

    EditText address;

    TextView edit_btn;

    TextView zipCode;

    void afterCreateView() {
        setTitleText(getResources().getString(R.string.person_info_title));
        setLeft(0, R.drawable.back);
        // Cached values show at once; getUserInfo(null) then replaces them, passing no refresh
        // view because no pull gesture started this load.
        phone_num.setText(preferences.getString("mobile", ""));
        name.setText(preferences.getString("name", ""));
        idNumber.setText(preferences.getString("idNumber", ""));
        mPullToRefreshView.setLoadMoreEnable(false);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        getUserInfo(null);
        // The title-bar button saves without changing edit mode, and only after validation passes.
        setRight(R.string.complate, 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkReg()) {
                    saveUserInfo();
                }
            }
        });
    }

    void clickAction(View v) {
        if (v.getId() == R.id.edit_btn) {
            // The button's own label holds the mode. 编辑 means read-only, so this branch unlocks
            // the four fields. Any other label means editing is in progress, so the else branch
            // validates and saves.
            if (edit_btn.getText().toString().equals("编辑")) {
                address.setFocusable(true);
                email.setFocusable(true);
                landline.setFocusable(true);
                zipCode.setFocusable(true);
                address.setFocusableInTouchMode(true);
                email.setFocusableInTouchMode(true);
                landline.setFocusableInTouchMode(true);
                zipCode.setFocusableInTouchMode(true);
                address.requestFocus();
                edit_btn.setText("完成");
            } else {
                // On a validation failure the fields stay editable and the label stays 完成, so the
                // user can correct the input.
                if (!checkReg()) {
                    return;
                }
                saveUserInfo();
                // On Android, setFocusable(false) also clears focusable-in-touch-mode, so these
                // calls alone lock the fields again.
                address.setFocusable(false);
                email.setFocusable(false);
                landline.setFocusable(false);
                zipCode.setFocusable(false);
                edit_btn.setText("编辑");
            }
        }
    }


    boolean checkReg() {

        // Both labels are reset first so an earlier warning colour clears. An empty email or
        // landline passes, and only the first failing field is flagged and tipped.
        setFinishColor(email_t);
        setFinishColor(landline_t);
        if (!email.getText().toString().isEmpty() && !RegexUtils.checkEmail(email.getText().toString())) {
            setUnfinishedColor(email_t);
            tip(R.string.email_waring);
            return false;
        }
        if (!landline.getText().toString().isEmpty() && !RegexUtils.isFixedPhone(landline.getText().toString())) {
            setUnfinishedColor(landline_t);
            tip(R.string.landline_waring);
            return false;
        }
        return true;
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        getUserInfo(view);
    }

    /**
     * 获取用户信息
     */
    void getUserInfo(final PullToRefreshView view) {
        // Only the token is signed here, and the token and the sign both travel in the query
        // string.
        Map<String, String> params = new HashMap<>();

        params.put("access_token", preferences.getString("access_token", ""));
        String sign = SHA1.signRequestParameters(params);
        params.put("sign", sign);
        new OkHttpRequest.Builder()
                .url("https://portal.example:19008/yzwH5/home/api/user/profile?access_token=" + params.get("access_token") + "&sign=" + sign)
                .get(new ResultCallback<cn.gov.zenvimex.portal.mode.Response<User>>() {
                    @Override
                    public void onResponse(cn.gov.zenvimex.portal.mode.Response<User> response) {
                        if (response != null) {
                            // A response code of 1 leads to checking the body. On body success the
                            // fields are updated. Error -534 with a message opens a dialog, and
                            // other errors are turned into a tip by ErrorcodeUtil.
                            if (response.getCode() == 1) {
                                if (response.getBody().getSuccess()) {
                                    User user = response.getBody().getData();
                                    if (user != null) {
                                        address.setText(user.getAddress());
                                        email.setText(user.getEmail());
                                        landline.setText(user.getLandline());
                                        zipCode.setText(user.getZipCode());
                                        phone_num.setText(user.getMobile());
                                        name.setText(user.getName());
                                        idNumber.setText(user.getIdNumber());
                                        // Mobile, name and ID are written back to preferences so
                                        // the next open shows them before the fetch returns.
                                        preferences.edit().putString("mobile", user.getMobile())
                                                .putString("name", user.getName())
                                                .putString("idNumber", user.getIdNumber())
                                                .commit();

                                    }
                                } else if (response.getBody().getError() == -534 && response.getBody().getMessage() != null) {
                                    DialogUtil.showDialog(PersonInfoActivity.this, response.getBody().getMessage(), true);
                                } else {
                                    tip(ErrorcodeUtil.getErrorCodeMsg(response.getBody().getError(), context));
                                }

                            } else {
                                tip(ErrorcodeUtil.getErrorMsg(response.getCode(), context));
                            }
                        }
                    }

                    @Override
                    public void onError(Request request, Exception e) {

                    }
                }, this, view);
    }

    /*更新用户信息*/
    void saveUserInfo() {
        // A statistics event spans the save, and both onError and onResponse end it, so each start
        // has a matching end.
        StatService.onEventStart(PersonInfoActivity.this, "profile.update", "更新个人资料");
        Map<String, String> params = new HashMap<>();
        params.put("access_token", preferences.getString("access_token", ""));
        // Blank fields are left out of the map, and so out of the sign, instead of being sent
        // empty; e.g. with only email filled the map holds access_token and email. A value of just
        // spaces is omitted, but non-blank values are sent untrimmed.
        if (!address.getText().toString().trim().isEmpty())
            params.put("address", address.getText().toString());
        if (!zipCode.getText().toString().trim().isEmpty())
            params.put("zipCode", zipCode.getText().toString());
        if (!email.getText().toString().trim().isEmpty()) {
            params.put("email", email.getText().toString());
        }

        if (!landline.getText().toString().trim().isEmpty()) {
            params.put("landline", landline.getText().toString());
        }

        // The sign is computed before it is added, so it covers exactly the fields being sent
        // besides itself.
        String sign = SHA1.signRequestParameters(params);
        params.put("sign", sign);

        new OkHttpRequest.Builder().url("https://portal.example:19008/yzwH5/home/api/user/profile").params(params).post(new ResultCallback<cn.gov.zenvimex.portal.mode.Response<User>>() {
            @Override
            public void onError(Request request, Exception e) {
                StatService.onEventEnd(PersonInfoActivity.this, "profile.update", "更新个人资料");
            }

            @Override
            public void onResponse(cn.gov.zenvimex.portal.mode.Response<User> response) {
                StatService.onEventEnd(PersonInfoActivity.this, "profile.update", "更新个人资料");
                if (response != null) {
                    if (response.getCode() == 1) {
                        // On success the activity closes right after the tip, without reloading
                        // the fields.
                        if (response.getBody().getSuccess()) {
                            tip(getString(R.string.update_success_true));
                            finish();
                        } else {
                            tip(ErrorcodeUtil.getErrorCodeMsg(response.getBody().getError(), context));
                        }
                    } else {
                        tip(ErrorcodeUtil.getErrorMsg(response.getCode(), context));
                    }
                }
            }
        }, PersonInfoActivity.this, null);
    }
}
