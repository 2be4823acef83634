/*
 * Lets the user enter an 11-digit mobile number and asks the server whether that number already
 * belongs to a certified user. createview runs once the layout's views are bound. It sets up the
 * title bar and wires the right-hand "next step" button, which calls check only when checkIsEmpty
 * returns true. check signs the mobile parameter, posts it and branches on the reply. A certified
 * number opens popDialog; any other result builds a Register and a Bundle and jumps to
 * Register2ndActivity_.
 */
package cn.gov.zenvimex.portal.activity.home;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.activity.register.Register2ndActivity_;
import cn.gov.zenvimex.portal.base.BaseActivity;
import cn.gov.zenvimex.portal.mode.Check;
import cn.gov.zenvimex.portal.mode.Register;
import cn.gov.zenvimex.portal.mode.Response;
import cn.gov.zenvimex.portal.net.OkHttpRequest;
import cn.gov.zenvimex.portal.net.ResultCallback;
import cn.gov.zenvimex.portal.util.ActivityStack;
import cn.gov.zenvimex.portal.util.CustomDialog;
import cn.gov.zenvimex.portal.util.DialogUtil;
import cn.gov.zenvimex.portal.util.ErrorcodeUtil;
import cn.gov.zenvimex.portal.util.SHA1;

import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.Map;

/**
 * 远程核验
 */
public class RemoteVerificationActivity extends BaseActivity
{
    /**
     * Bound from the layout before createview runs, so createview and the click handler can read
     * it straight away.
     */
    EditText etNumber;//手机号输入框

    void createview()
    {
        ActivityStack.getInstance().addActivityList(this);
        setLeft(0, R.drawable.back);
        setTitleText("远程核验");
        setRight(R.string.next_step, 0, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The request goes out only when the input passes checkIsEmpty, which has already
                // shown the tip for whichever check failed.
                if (checkIsEmpty())
                {
                    check(etNumber.getText().toString());
                }
            }
        });
        etNumber.setInputType(InputType.TYPE_CLASS_PHONE);
        // When a login is detected, the mobile number saved in preferences is filled in; with no
        // stored value getString yields null for the field.
        if (checkLogin())
        {
            etNumber.setText(preferences.getString("mobile", null));
        }
    }


    /**
     * mobile is final because the anonymous callback reads it later to fill the Register and the
     * Bundle.
     */
    private void check(final String mobile)
    {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        // The signature is computed over the map as it stands, so it covers only parameters put
        // before this call, here just mobile.
        params.put("sign", SHA1.signRequestParameters(params));

        new OkHttpRequest.Builder()
                .url("https://zenvimex.gov.cn:19008/yzwH5/home/api/user/mobile")
                .params(params)
                .post(new ResultCallback<Response<Check>>()
                {
                    @Override
                    public void onError(Request request, Exception e)
                    {
                        tip("网络请求失败，请稍后重试");
                    }

                    @Override
                    public void onResponse(Response<Check> response)
                    {
                        // A null response is dropped: no tip and no navigation.
                        if (response != null)
                        {
                            // Only code 1 goes on to read the body; any other code becomes a tip
                            // through ErrorcodeUtil.getErrorMsg.
                            if (response.getCode() == 1)
                            {
                                if (response.getBody().getSuccess())
                                {

                                    if (response.getBody().getSuccess())
                                    {
                                        Check check = response.getBody().getData();
                                        // certified is a string compared with "true"; any other
                                        // text, "TRUE" included, leads to the registration step.
                                        if (check.getCertified().equals("true"))
                                        {
                                            popDialog();
                                        }
                                        else
                                        {
                                            // The Register carries the title, phone and the type
                                            // and smsType codes for Register2ndActivity_, and the
                                            // number is also put under phone_number as a plain
                                            // string.
                                            Bundle bundle = new Bundle();
                                            Register register = new Register();
                                            register.setTitle("远程核验");
                                            register.setPhone(mobile);
                                            register.setType("2");
                                            register.setSmsType("7");
                                            bundle.putString("phone_number", mobile);
                                            bundle.putSerializable("Register", register);
                                            jumpNewActivity(Register2ndActivity_.class, bundle);
                                        }
                                    }
                                }
                                else
                                {
                                    // Error -534 with a message shows the server's own text in a
                                    // DialogUtil dialog; any other error, or -534 without a
                                    // message, shows the ErrorcodeUtil text for that error as a
                                    // tip.
                                    if (response.getBody().getError() == -534 && response.getBody().getMessage() != null)
                                    {
                                        DialogUtil.showDialog(RemoteVerificationActivity.this, response.getBody().getMessage(), true);
                                    }
                                    else
                                    {
                                        tip(ErrorcodeUtil.getErrorCodeMsg(response.getBody().getError(), context));
                                    }
                                }
                            }
                            else
                            {
                                tip(ErrorcodeUtil.getErrorMsg(response.getCode(), context));
                            }
                        }
                    }
                }, RemoteVerificationActivity.this, null);
    }

    /**
     * One-button dialog with the edit field hidden; pressing the button dismisses it and finishes
     * this activity.
     */
    private void popDialog()
    {
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setTitle("您已通过实名认证，无需进行远程核验");
        builder.edtshow(false);
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
                finish();
            }
        });
        builder.create("one").show();
    }

    /**
     * Returns true only for exactly 11 characters. Length is tested first, so an empty field gets
     * the input_phone_length tip; for example "1380013800" (10 characters) fails with that tip and
     * "13800138000" passes.
     */
    private boolean checkIsEmpty()
    {
        boolean pwd = !etNumber.getText().toString().isEmpty();
        boolean numberIsEmpty = false;
        if (etNumber.getText().toString().length() == 11)
        {
            numberIsEmpty = true;
        }
        else
        {
            tip(R.string.input_phone_length);
            return false;
        }
        if (pwd && numberIsEmpty)
        {
            return true;
        }
        else
        {
            tip(R.string.input_phone);
            return false;
        }
    }

}
