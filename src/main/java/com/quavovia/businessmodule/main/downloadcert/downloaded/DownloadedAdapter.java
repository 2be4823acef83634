/*
 * Binds CertInfo entries to list rows. Each row shows the name, an organization label derived from
 * xxCa, and one button whose label and click target depend on the entry's status string. Statuses
 * "0", "1", "2" and "4" get a download button that opens the apply, detail or download-info
 * screen. Status "3" gets a select button, which sends QR data from map to AuthorizeLogin, when
 * the hosting context is ChooseCertActivity, and a manage button, which opens PersonActivity,
 * anywhere else. A Handler shows a success or failure dialog for message codes 1 and 2, then opens
 * the class named in BasePath.returnPath.
 */
package com.quavovia.businessmodule.main.downloadcert.downloaded;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.quavovia.businessmodule.PersonActivity;
import com.quavovia.businessmodule.R;
import com.quavovia.businessmodule.base.BasePath;
import com.quavovia.businessmodule.main.authorizelogin.AuthorizeLogin;
import com.quavovia.businessmodule.main.downloadcert.DownloadCertActivity;
import com.quavovia.businessmodule.main.downloadcert.DownloadCertInfoActivity;
import com.quavovia.businessmodule.main.downloadcert.DownloadedCertInfoActivity;
import com.quavovia.businessmodule.utils.CommConstant;
import com.quavovia.businessmodule.utils.OrganizationCode;

import java.util.List;
import java.util.Map;

public class DownloadedAdapter extends BaseAdapter {

    /**
     * Shared by reference with the caller; getCount and getItem read it directly, so changes to it
     * show up on the next refresh.
     */
    private List<CertInfo> list;
    /**
     * Null when the two-argument constructor is used; the select handler checks for this before
     * building its intent.
     */
    private Map<String, String> map;
    /**
     * Shown in the failure dialog and passed back as the "code" extra by both handler dialogs.
     */
    private String errorCode = "";

    /**
     * Overwritten in getView with the list's own context, so the class-name test and every
     * startActivity call use the activity hosting the list.
     */
    private Context context;

    public DownloadedAdapter() {
    }

    /**
     * Used where there are no QR values to forward, so map stays null.
     */
    public DownloadedAdapter(List<CertInfo> list, Context context) {
        this.context = context;
        this.list = list;
        for (int i = 0; i < list.size(); i++) {
            final CertInfo certInfo = list.get(i);
        }
    }

    /**
     * Used by ChooseCertActivity; map carries "qrContent" and "qrSystem" for the select button.
     */
    public DownloadedAdapter(List<CertInfo> list, Map<String, String> map, Context context) {
        this.context = context;
        this.list = list;
        this.map = map;
        for (int i = 0; i < list.size(); i++) {
            final CertInfo certInfo = list.get(i);
        }
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    /**
     * The row id is the position itself, since CertInfo has no separate id here.
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches a row's three views in the row's tag, so recycled rows skip findViewById.
     */
    class ViewHolder {
        TextView tv_name;
        TextView tv_ca_mechanism;
        Button btn_confirm;

    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        context = parent.getContext();
        // A null convertView means a fresh row, which is inflated and given a holder; otherwise
        // the holder stored in the tag is reused.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ph_gr_downloaded_cert, null);
            TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            TextView tv_ca_mechanism = (TextView) convertView.findViewById(R.id.tv_ca_mechanism);
            Button btn_confirm = (Button) convertView.findViewById(R.id.btn_confirm);

            holder.tv_name = tv_name;
            holder.tv_ca_mechanism = tv_ca_mechanism;
            holder.btn_confirm = btn_confirm;

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The row position is used directly as the list index.
        final CertInfo certInfo = list.get(position);

        holder.tv_name.setText(certInfo.getName());
        // The displayed text is the result of OrganizationCode.organizationCode applied to the
        // xxCa field, not the raw value.
        holder.tv_ca_mechanism.setText(OrganizationCode.organizationCode(certInfo.getXxCa()));

        // Declared final so the click listeners below can capture it for this row.
        final String status = certInfo.getStatus();
        // These four statuses share the download label but split again inside the click handler.
        if (status.equals("0") || status.equals("1") || status.equals("2") || status.equals("4")) {
            holder.btn_confirm.setText("下载");
            // The listener is set on every bind, so a recycled button always acts on the row it is
            // currently showing.
            holder.btn_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (status.equals("0")) {
                        //跳转到申请证书界面
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("returnPath", BasePath.returnPath);
                        intent.putExtra("bundle", bundle);
                        intent.setClass(context, DownloadCertActivity.class);
                        context.startActivity(intent);
                    } else if (status.equals("1")) {
                        //跳转到证书详情界面
                        CommConstant.token = certInfo.getToken();
                        Intent intent = new Intent();

                        Bundle bundle = new Bundle();
                        // Status "1" sends p10 to the detail screen, while status "2" sends
                        // certEntity instead; both send the status value itself.
                        bundle.putString("status", "1");
                        bundle.putString("userName", certInfo.getName());
                        bundle.putString("idCard", certInfo.getIdcard());
                        bundle.putString("phoneNum", certInfo.getPhone());
                        bundle.putString("areaCode", certInfo.getXxCa());
                        bundle.putString("p10", certInfo.getP10());
                        intent.putExtra("bundle",bundle);

                        intent.setClass(context, DownloadedCertInfoActivity.class);
                        context.startActivity(intent);
                    } else if (status.equals("2")) {
                        //跳转到证书详情界面
                        CommConstant.token = certInfo.getToken();
                        Intent intent = new Intent();

                        Bundle bundle = new Bundle();
                        bundle.putString("status", "2");
                        bundle.putString("userName", certInfo.getName());
                        bundle.putString("idCard", certInfo.getIdcard());
                        bundle.putString("phoneNum", certInfo.getPhone());
                        bundle.putString("areaCode", certInfo.getXxCa());
                        bundle.putString("certEntity", certInfo.getCertEntity());
                        intent.putExtra("bundle",bundle);

                        intent.setClass(context, DownloadedCertInfoActivity.class);
                        context.startActivity(intent);
                    } else if (status.equals("4")) {
                        // Status "4" sends no status key and opens DownloadCertInfoActivity rather
                        // than the detail screen.
                        CommConstant.token = certInfo.getToken();
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("userName", certInfo.getName());
                        bundle.putString("idCard", certInfo.getIdcard());
                        bundle.putString("areaCode", certInfo.getXxCa());
                        bundle.putString("phoneNum", certInfo.getPhone());
                        intent.putExtra("bundle", bundle);
                        intent.setClass(context, DownloadCertInfoActivity.class);
                        context.startActivity(intent);
                    }
                }
            });
        } else if (status.equals("3")) {
            Log.d("打印class",context.getClass().getSimpleName());
            // The check compares the simple class name as a string, so if ChooseCertActivity were
            // renamed, its rows would get the manage button instead.
            if (context.getClass().getSimpleName().equals("ChooseCertActivity")){
                holder.btn_confirm.setText("选择");
                holder.btn_confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Without a map, from the two-argument constructor, the select button does
                        // nothing.
                        if (map!=null) {
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putString("qr_qrContent", map.get("qrContent"));
                            bundle.putString("qr_qrSystem", map.get("qrSystem"));
                            bundle.putString("login_type", "person");
                            bundle.putString("userName", certInfo.getName());
                            bundle.putString("idCard", certInfo.getIdcard());
                            bundle.putString("phoneNum", certInfo.getPhone());
                            bundle.putString("returnPath", BasePath.returnPath);
                            // putExtras copies the keys straight into the intent's extras, unlike
                            // the other branches, which nest them under "bundle", so
                            // AuthorizeLogin reads them at the top level.
                            intent.putExtras(bundle);
                            intent.setClass(context, AuthorizeLogin.class);
                            context.startActivity(intent);
                        }
                    }
                });
            }else{
                // The manage path passes the token inside the bundle instead of through
                // CommConstant.token.
                holder.btn_confirm.setText("管理");
                holder.btn_confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();

                        Bundle bundle = new Bundle();
                        bundle.putString("userName", certInfo.getName());
                        bundle.putString("idCard", certInfo.getIdcard());
                        bundle.putString("phoneNum", certInfo.getPhone());
                        bundle.putString("token", certInfo.getToken());
                        intent.putExtra("bundle", bundle);

                        intent.setClass(context, PersonActivity.class);
                        context.startActivity(intent);
                    }
                });
            }

        }

        return convertView;
    }

    /**
     * A Handler built without a Looper binds to the thread that constructs the adapter, so the
     * dialogs appear on that thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Code 1 shows a success dialog and code 2 a failure dialog with errorCode; other
                // codes are ignored.
                case 1:
                    new AlertDialog.Builder(context).setTitle("证书注销").setMessage("成功").setPositiveButton("确定", new
                            DialogInterface
                            .OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putString("code", errorCode);
                            intent.putExtra("bundle", bundle);
                            // setClassName uses this context's package with the fully qualified
                            // class name stored in BasePath.returnPath.
                            intent.setClassName(context, BasePath.returnPath);
                            context.startActivity(intent);

                        }
                    }).show();

                    break;
                case 2:
                    new AlertDialog.Builder(context).setTitle("注销失败").setMessage("错误代码：" + errorCode).setPositiveButton("确定", new DialogInterface
                            .OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putString("code", errorCode);
                            intent.putExtra("bundle", bundle);
                            intent.setClassName(context, BasePath.returnPath);
                            context.startActivity(intent);
                        }
                    }).show();

                    break;
            }
        }
    };
}
