/*
 * Shows one company's menu of license features. onCreate reads companyName, companyCode and
 * returnPath from the "bundle" extra, and onClick turns each tile tap into an Intent that forwards
 * some of those values, plus CommConstant.phone_id for some screens, to a feature activity. Two
 * flows go through CaptureActivity: request code 10001 (the scanner tile or the popup menu) parses
 * a login QR and opens AuthorizeLogin, and 10002 parses a signed payload and opens
 * VerifyLicenseActivity. Invalid scans in both flows post handler message 1, which shows a toast
 * and starts a fresh CompanyActivity with the same three values. Before an authorize login, an
 * initialised IM client is logged out on a background task and released.
 */
package com.quavovia.businessmodule;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.quavovia.businessmodule.base.BaseTitleActivity;
import com.quavovia.businessmodule.main.authorizelogin.AuthorizeLogin;
import com.quavovia.businessmodule.main.backupsRecovery.backups.LicenseBackupsActivity;
import com.quavovia.businessmodule.main.checklicense.QueryLicenseActivity;
import com.quavovia.businessmodule.main.downloadlicense.cancellicense.CancelLicenseActivity;
import com.quavovia.businessmodule.main.keepFileLicense.KeepFileLicenseActivity;
import com.quavovia.businessmodule.main.modifypin.ModifyPinActivity;
import com.quavovia.businessmodule.main.replacePhone.ReplacePhoneActivity;
import com.quavovia.businessmodule.main.replacePhoneNum.ReplacePhoneNumActivity;
import com.quavovia.businessmodule.main.showlicense.ShowLicenseActivity;
import com.quavovia.businessmodule.main.verifyLicense.VerifyLicenseActivity;
import com.quavovia.businessmodule.mobilesdk.event.IMClientManager;
import com.quavovia.businessmodule.utils.CommConstant;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import net.openmob.mobileimsdk.android.ClientCoreSDK;
import net.openmob.mobileimsdk.android.core.LocalUDPDataSender;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Registers itself as the one click listener for every tile, so onClick tells the tiles apart by
 * view id rather than by listener instance.
 */
public class CompanyActivity extends BaseTitleActivity implements View.OnClickListener {
    /**
     * Scanner tile; a tap starts CaptureActivity with request code 10001, the same code the popup
     * menu item uses, so both paths share one result handler.
     */
    private FrameLayout mScanner;
    private FrameLayout mHandlerManage;
    private FrameLayout mSignatrue;//签名
    private FrameLayout mCheckLicense;
    private FrameLayout mAuthorizeQuery;
    private FrameLayout mDelegationAuthorization;
    private FrameLayout mModifyPin;//修改密码功能
    private FrameLayout mShowLicense;//显示证书
    private FrameLayout mKeepFileLicense;//证书归档
    private FrameLayout mVerifyLicense;//验证认证
    private FrameLayout mCancelLicense;//注销授权
    private FrameLayout mReplacePhone;//替换设备
    private FrameLayout mBackupsRecovery;
    private FrameLayout mReplacePhoneNum;
    /**
     * The empty defaults only hold until onCreate overwrites them; onClick, both scan handlers and
     * handler message 1 read these three fields, so they are the screen's shared state.
     */
    private String companyName = "";
    private String companyCode = "";
    private String returnPath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, otherwise they return null
        // and the following setOnClickListener calls throw.
        setContentView(R.layout.ph_fragment_company);
        setLeftBtnDisplay(R.drawable.ph_selector_back);
        setRightBtnGone();
        // Callers must nest the values inside an extra named "bundle" rather than as top-level
        // extras; handler message 1 builds its Intent the same way so the restarted screen can
        // read them.
        Bundle b = getIntent().getBundleExtra("bundle");
        companyName = b.getString("companyName");
        companyCode = b.getString("companyCode");
        returnPath = b.getString("returnPath");
        // The title is the company name passed in, not a fixed string.
        setTitleText(companyName, true);
        setLeftText("返回");
        mHandlerManage = (FrameLayout) findViewById(R.id.handler_manage);
        mHandlerManage.setOnClickListener(this);
        mSignatrue = (FrameLayout) findViewById(R.id.signatrue);
        mSignatrue.setOnClickListener(this);
        mCheckLicense = (FrameLayout) findViewById(R.id.checkLicense);
        mCheckLicense.setOnClickListener(this);
        mAuthorizeQuery = (FrameLayout) findViewById(R.id.authorizeQuery);
        mAuthorizeQuery.setOnClickListener(this);
        mDelegationAuthorization = (FrameLayout) findViewById(R.id.delegationAuthorization);
        mDelegationAuthorization.setOnClickListener(this);
        mModifyPin = (FrameLayout) findViewById(R.id.modifyPin);
        mModifyPin.setOnClickListener(this);
        mShowLicense = (FrameLayout) findViewById(R.id.showLicense);
        mShowLicense.setOnClickListener(this);
        mKeepFileLicense = (FrameLayout) findViewById(R.id.keepFileLicense);
        mKeepFileLicense.setOnClickListener(this);
        mVerifyLicense = (FrameLayout) findViewById(R.id.verifyLicense);
        mVerifyLicense.setOnClickListener(this);
        mCancelLicense = (FrameLayout) findViewById(R.id.cancelLicense);
        mCancelLicense.setOnClickListener(this);
        mReplacePhone = (FrameLayout) findViewById(R.id.replacePhone);
        mReplacePhone.setOnClickListener(this);
        mBackupsRecovery = (FrameLayout) findViewById(R.id.backupsRecovery);
        mBackupsRecovery.setOnClickListener(this);
        mReplacePhoneNum = (FrameLayout) findViewById(R.id.replacePhoneNum);
        mReplacePhoneNum.setOnClickListener(this);
        mScanner = (FrameLayout) findViewById(R.id.scanner_action);
        mScanner.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each branch compares against one tile id; an id matching no branch does nothing.
        int id = v.getId();
        if (id == R.id.checkLicense) {
            Intent intentCheckLicense = new Intent();
            Bundle bCheckLicense = new Bundle();
            bCheckLicense.putString("companyCode", companyCode);
            // phone_id is read from the static CommConstant at tap time, so the screen receives
            // whatever value it holds at that moment.
            bCheckLicense.putString("phoneID", CommConstant.phone_id);
            bCheckLicense.putString("returnPath", returnPath);
            intentCheckLicense.putExtra("bundle", bCheckLicense);
            // The application context is used to build the Intent; the activity is started from
            // this screen with startActivity.
            intentCheckLicense.setClass(getApplication(), QueryLicenseActivity.class);
            startActivity(intentCheckLicense);
        } else if (id == R.id.cancelLicense) {
            Intent intentCancelLicense = new Intent();
            Bundle bCancelLicense = new Bundle();
            bCancelLicense.putString("companyName", companyName);
            bCancelLicense.putString("companyCode", companyCode);
            bCancelLicense.putString("phoneID", CommConstant.phone_id);
            bCancelLicense.putString("returnPath", returnPath);
            intentCancelLicense.putExtra("bundle", bCancelLicense);
            intentCancelLicense.setClass(getApplication(), CancelLicenseActivity.class);
            startActivity(intentCancelLicense);
        } else if (id == R.id.modifyPin) {
            Intent intentModifyPin = new Intent();
            Bundle bModifyPin = new Bundle();
            bModifyPin.putString("companyCode", companyCode);
            bModifyPin.putString("returnPath", returnPath);
            intentModifyPin.putExtra("bundle", bModifyPin);
            intentModifyPin.setClass(getApplication(), ModifyPinActivity.class);
            startActivity(intentModifyPin);
        } else if (id == R.id.backupsRecovery) {
            // The backups screen is opened with no extras at all, unlike the company-specific
            // screens around it.
            Intent intentBackupsRecovery = new Intent(getApplication(), LicenseBackupsActivity.class);
            startActivity(intentBackupsRecovery);
        } else if (id == R.id.replacePhone) {
            Intent intentReplacePhone = new Intent();
            Bundle bReplacePhone = new Bundle();
            bReplacePhone.putString("companyName", companyName);
            bReplacePhone.putString("companyCode", companyCode);
            bReplacePhone.putString("phoneID", CommConstant.phone_id);
            bReplacePhone.putString("returnPath", returnPath);
            intentReplacePhone.putExtra("bundle", bReplacePhone);
            intentReplacePhone.setClass(getApplication(), ReplacePhoneActivity.class);
            startActivity(intentReplacePhone);
        } else if (id == R.id.replacePhoneNum) {
            Intent intentReplacePhoneNum = new Intent();
            Bundle bReplacePhoneNum = new Bundle();
            bReplacePhoneNum.putString("companyCode", companyCode);
            bReplacePhoneNum.putString("returnPath", returnPath);
            intentReplacePhoneNum.putExtra("bundle", bReplacePhoneNum);
            intentReplacePhoneNum.setClass(getApplication(), ReplacePhoneNumActivity.class);
            startActivity(intentReplacePhoneNum);
        } else if (id == R.id.showLicense) {
            Intent intentShowLicense = new Intent();
            Bundle bShowLicense = new Bundle();
            bShowLicense.putString("companyCode", companyCode);
            bShowLicense.putString("returnPath", returnPath);
            intentShowLicense.putExtra("bundle", bShowLicense);
            intentShowLicense.setClass(getApplication(), ShowLicenseActivity.class);
            startActivity(intentShowLicense);
        } else if (id == R.id.keepFileLicense) {
            Intent intentKeepFileLicense = new Intent();
            Bundle bKeepFileLicense = new Bundle();
            bKeepFileLicense.putString("companyCode", companyCode);
            bKeepFileLicense.putString("returnPath", returnPath);
            intentKeepFileLicense.putExtra("bundle", bKeepFileLicense);
            intentKeepFileLicense.setClass(getApplication(), KeepFileLicenseActivity.class);
            startActivity(intentKeepFileLicense);
        } else if (id == R.id.verifyLicense) {
            //跳转到验证认证扫描二维码页面
            Intent intentVerifyLicense = new Intent(getApplication(), CaptureActivity.class);
            // The scan result comes back through onActivityResult under 10002, which treats the
            // text as a signed payload rather than a login QR.
            startActivityForResult(intentVerifyLicense, 10002);
        } else if (id == R.id.scanner_action) {
            //跳转到扫描二维码页面
            Intent i = new Intent(getApplication(), CaptureActivity.class);
            // Same request code as the popup menu item, so either entry point ends in the login
            // branch of onActivityResult.
            startActivityForResult(i, 10001);
        }
    }

    @Override
    protected void onRightClick(View view) {
        // The popup is anchored to the tapped title-bar view.
        PopupMenu popup = new PopupMenu(this, view);
        //inflating menu from xml resource
        popup.getMenuInflater().inflate(R.menu.main, popup.getMenu());
        // Only action_scanner is forced visible; other items in R.menu.main keep the visibility
        // set in the menu XML.
        popup.getMenu().findItem(R.id.action_scanner).setVisible(true);
        //adding click listener
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Only the scanner item starts anything, but true is returned for every item, so
                // each tap counts as handled.
                if (item.getItemId() == R.id.action_scanner) {
                    Intent intent = new Intent(CompanyActivity.this, CaptureActivity.class);
                    startActivityForResult(intent, 10001);
                }
                return true;
            }
        });
        popup.setOnDismissListener(new PopupMenu.OnDismissListener() {
            @Override
            public void onDismiss(PopupMenu menu) {
            }
        });
        popup.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes the result to the base class first, before this screen's own request codes are
        // checked.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10001) {
            // With null data or with no extras, the result is dropped without any message.
            if (data != null) {
                //处理扫描结果
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                // result_type 1 carries the decoded text in result_string and 2 is reported as an
                // invalid scan; any other value, including the 0 getInt returns when the key is
                // absent, is ignored.
                if (bundle.getInt("result_type") == 1) {
                    String content = bundle.getString("result_string");
                    String qr_qrContent = "";
                    String qr_qrSystem = "";
                    try {
                        // Worked example: for abc&parm={"random":"r1","sysName":"s1"} indexOf
                        // gives 3, and adding 6, the length of "&parm=", cuts at 9, leaving only
                        // the JSON; text without the marker is parsed whole.
                        int num = content.indexOf("&parm=");
                        if (num >= 0) {
                            content = content.substring(num + 6);
                        }
                        // A null result_string throws at indexOf, a non-object value fails the
                        // cast, and a missing random or sysName key makes getString throw; each of
                        // these lands in the catch below.
                        JSONObject jsonObj = (JSONObject) new JSONTokener(content).nextValue();
                        qr_qrContent = jsonObj.getString("random");
                        qr_qrSystem = jsonObj.getString("sysName");

                        // The logout runs only when the IM client reports it is initialised;
                        // doLogout returns as soon as the task is queued, so AuthorizeLogin starts
                        // before the logout completes.
                        if (IMClientManager.getInstance(CompanyActivity.this).isInit()) {
                            doLogout();
                            doExit();
                        }
                    } catch (Exception e) {
                        // Posting message 1 defers the toast and restart to the handler, and the
                        // return stops the AuthorizeLogin Intent from being built with empty
                        // values.
                        handler.sendEmptyMessage(1);
                        return;
                    }
                    Intent intentAuthorizeLogin = new Intent();
                    Bundle bAuthorizeLogin = new Bundle();
                    bAuthorizeLogin.putString("qr_qrContent", qr_qrContent);
                    bAuthorizeLogin.putString("qr_qrSystem", qr_qrSystem);
                    bAuthorizeLogin.putString("login_type", "company");
                    bAuthorizeLogin.putString("companyName", companyName);
                    bAuthorizeLogin.putString("companyCode", companyCode);
                    bAuthorizeLogin.putString("returnPath", returnPath);
                    // Unlike the menu screens, these values go as top-level extras through
                    // putExtras, not under "bundle", and login_type marks the company screen as
                    // the caller.
                    intentAuthorizeLogin.putExtras(bAuthorizeLogin);
                    intentAuthorizeLogin.setClass(CompanyActivity.this, AuthorizeLogin.class);
                    startActivity(intentAuthorizeLogin);
                    // Finishing this screen means backing out of AuthorizeLogin does not return
                    // here.
                    finish();
                } else if (bundle.getInt("result_type") == 2) {
                    handler.sendEmptyMessage(1);
                }
            }
        } else if (requestCode == 10002) {
            if (data != null) {
                //处理扫描结果
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                if (bundle.getInt("result_type") == 1) {
                    String content = bundle.getString("result_string");
                    // This local companyCode shadows the field, so VerifyLicenseActivity receives
                    // the code from the scanned payload, not the one this screen was opened with.
                    String companyCode = "";//机构码
                    String phoneID = "";//手机设备ID
                    String originalText = "";//原文
                    String signature = "";//签名
                    try {
                        // No "&parm=" stripping here: the whole scanned text must be one JSON
                        // object holding all four keys, or the catch reports an invalid scan.
                        JSONObject jsonObj = (JSONObject) new JSONTokener(content).nextValue();
                        companyCode = jsonObj.getString("companyCode");
                        phoneID = jsonObj.getString("phoneID");
                        originalText = jsonObj.getString("originalText");
                        signature = jsonObj.getString("signature");
                    } catch (Exception e) {
                        handler.sendEmptyMessage(1);
                        return;
                    }
                    Intent intentVerifyLicense = new Intent();
                    Bundle bVerifyLicense = new Bundle();
                    bVerifyLicense.putString("companyCode", companyCode);
                    bVerifyLicense.putString("phoneID", phoneID);
                    bVerifyLicense.putString("originalText", originalText);
                    bVerifyLicense.putString("signature", signature);
                    intentVerifyLicense.putExtras(bVerifyLicense);
                    intentVerifyLicense.setClass(getApplication(), VerifyLicenseActivity.class);
                    // This screen stays open, so returning from verification lands back here.
                    startActivity(intentVerifyLicense);
                } else if (bundle.getInt("result_type") == 2) {
                    handler.sendEmptyMessage(1);
                }
            }
        }
    }

    /**
     * Built with the no-argument constructor while the activity is created on the main thread, so
     * it uses the main Looper and the toast and restart run on the UI thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Only what == 1 is handled: it shows an invalid-QR toast and opens a new
                    // CompanyActivity with the current company values under "bundle", without
                    // finishing this instance.
                    Toast.makeText(CompanyActivity.this, "请扫描有效的二维码", Toast.LENGTH_LONG).show();
                    Intent intent = new Intent();
                    Bundle b = new Bundle();
                    b.putString("companyName", companyName);
                    b.putString("companyCode", companyCode);
                    b.putString("returnPath", returnPath);
                    intent.putExtra("bundle", b);
                    intent.setClass(getApplication(), CompanyActivity.class);
                    startActivity(intent);
                    break;
            }
        }
    };

    @Override
    protected void onLeftClick() {
        // The left title button closes the screen without setting a result.
        finish();
    }

    private void doExit() {
    }

    /**
     * 退出登陆(注销)。
     */
    private void doLogout() {
        // refreshMyid only logs whether ClientCoreSDK reports a server connection; it is called
        // before, during and after the logout, which gives a connection trace in the log.
        refreshMyid();

        AsyncTask<Object, Integer, Integer> loginTask = new AsyncTask<Object, Integer, Integer>(

        ) {
            @Override
            protected Integer doInBackground(Object... args) {
                // The -1 stays as the result if sendLoginout throws, and onPostExecute then
                // reports it as a failure.
                int code = -1;
                try {
                    code = LocalUDPDataSender.getInstance(CompanyActivity.this).sendLoginout();/*logout*/
                } catch (Exception e) {
                    Log.w("发送sendLoginout", e);
                }
                // This runs on the background thread after the send attempt whatever its outcome,
                // so release and resetInitFlag tear the client down even when the logout message
                // was not sent.
                refreshMyid();
                IMClientManager.getInstance(CompanyActivity.this).release();
                IMClientManager.getInstance(CompanyActivity.this).resetInitFlag();
                Log.d("错误码", String.valueOf(code));
                return code;
            }

            @Override
            protected void onPostExecute(Integer code) {
                refreshMyid();
                // Only 0 counts as success and is just logged; any other code, including -1 from
                // an exception, is shown to the user in a short toast.
                if (code == 0) {
                    Log.d(PersonActivity.class.getSimpleName(), "注销登陆请求已完成！");
                } else {
                    Toast.makeText(getApplicationContext(), "注销登陆请求发送失败。错误码是：" + code + "！", Toast.LENGTH_SHORT).show();
                }
            }
        };

        // execute returns at once, so the caller never waits for the logout to finish.
        loginTask.execute();
    }

    public void refreshMyid() {
        // Changes no state and returns nothing; the two branches differ only in the text they log.
        if (!ClientCoreSDK.getInstance().isConnectedToServer()) {
            Log.d("通信情况", "不通");
        } else {
            Log.d("通信情况", "通");
        }
    }
}
