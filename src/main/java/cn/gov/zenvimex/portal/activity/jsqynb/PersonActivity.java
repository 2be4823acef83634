/*
 * Shows the logged-in account's details read from preferences and the app version, with rows for
 * changing the liaison, reading about the app and logging out. createview fills each text view and
 * adds the activity to ActivityStack, so logout can close it along with the others. clickAction
 * routes row taps. promptDialog confirms logout by finishing the stacked activities, dropping the
 * in-memory report, clearing the stored info and opening the login screen.
 */
package cn.gov.zenvimex.portal.activity.jsqynb;

import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.base.BaseActivity;
import cn.gov.zenvimex.portal.util.ActivityStack;
import cn.gov.zenvimex.portal.util.CustomDialog;
import cn.gov.zenvimex.portal.util.SharedPredUtil;

public class PersonActivity extends BaseActivity {

    TextView corpName;
    TextView regNo;
    TextView enterpriseType;
    TextView liaisonCertNo;
    TextView liaisonMan; //联络员
    TextView liaisonPhone;  //联络员电话
    TextView version;  //版本
    void createview() {
        setLeft(0, R.drawable.back);
        setTitleText(R.string.person_title);
        ActivityStack.getInstance().addActivityList(this);
        corpName.setText(preferences.getString("CORP_NAME", ""));
        regNo.setText(preferences.getString("regNo",""));
        // Three foreign-investment type strings are shown under different display names. Any other
        // stored type is shown as stored, including the empty default.
        if(preferences.getString("EnterpriseType","").equals("外商投资企业")){
            enterpriseType.setText("非私营公司");
        }else if(preferences.getString("EnterpriseType","").equals("外商投资合伙企业")||preferences.getString("EnterpriseType","").equals("非公司外商投资企业")){
            enterpriseType.setText("非私营其他企业");
        }else if(preferences.getString("EnterpriseType","").equals("外国企业经营活动")){
            enterpriseType.setText("非私营分支机构");
        }else{
            enterpriseType.setText(preferences.getString("EnterpriseType",""));
        }
        liaisonCertNo.setText(preferences.getString("liaisonCertNo",""));
        liaisonMan.setText(preferences.getString("LIAISON_MAN",""));
        String liaisonPhoneNumber=preferences.getString("LIAISON_PHONE","");
        liaisonPhone.setText(liaisonPhoneNumber);
        try {
            // Shown as V<versionName>#<versionCode>. If the package lookup throws, the version
            // text is left as the layout set it.
            version.setText("V"+getVersionName()+"#"+getVersionCode());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Both lookups query the package manager for this app's own package; getPackageInfo declares
     * NameNotFoundException, so both helpers declare throws Exception.
     */
    private String getVersionName() throws Exception {
        // 获取packagemanager的实例
        PackageManager packageManager = context.getPackageManager();
        // 按当前应用包名获取包信息
        PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
        return packInfo.versionName;
    }
    private int getVersionCode() throws Exception {
        // 获取packagemanager的实例
        PackageManager packageManager = context.getPackageManager();
        // 按当前应用包名获取包信息
        PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
        return packInfo.versionCode;
    }
    void clickAction(View v) {
        switch (v.getId()) {
            case R.id.layout_logout:
                promptDialog();
                break;
            case R.id.layout_change:
                jumpNewActivity(ChangeLiaisonManActivity_.class);
                break;
            case R.id.layout_about:
                jumpNewActivity(AboutAnnualActivity_.class);
                break;

            default:

                break;
        }
    }


    void promptDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.setTitle(R.string.logout);
        builder.edtshow(false);
        // Confirm is bound to the negative button and cancel to the positive one, so swapping them
        // changes which button logs out.
        builder.setNegativeButton(R.string.sure,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        // The stacked activities are finished before the login screen is started,
                        // so the new login activity is not closed by this call.
                        ActivityStack.getInstance().finishActivities();
                        annualReportInfo=null;
                        SharedPredUtil.clearInfoPart(context);
                        jumpNewActivity(LoginAnnualActivity_.class);
                        dialog.dismiss();
                    }
                });

        builder.setPositiveButton(R.string.cancel,
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                    }
                });
        builder.create("two").show();
    }

}
