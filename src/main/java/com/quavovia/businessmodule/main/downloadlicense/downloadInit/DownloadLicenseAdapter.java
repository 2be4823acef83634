/*
 * Binds a list of License records to list rows, each showing the company name, the issuing
 * organization derived from the area code, and one button whose label and click target depend on
 * the license's state string. States "0" to "2" get a download button, "3" a cancel button that
 * opens CancelLicenseActivity, and "4" either a select button that hands QR data to AuthorizeLogin
 * or a manage button that opens CompanyActivity. The choice for state "4" depends on the simple
 * class name of the hosting context. The context field is rebound in every getView call, and both
 * the click listeners and the Handler start activities from it.
 */
package com.quavovia.businessmodule.main.downloadlicense.downloadInit;

import android.app.Activity;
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

import com.quavovia.businessmodule.CompanyActivity;
import com.quavovia.businessmodule.R;
import com.quavovia.businessmodule.base.BasePath;
import com.quavovia.businessmodule.main.authorizelogin.AuthorizeLogin;
import com.quavovia.businessmodule.main.downloadlicense.DownloadLicenseActivity;
import com.quavovia.businessmodule.main.downloadlicense.cancellicense.CancelLicenseActivity;
import com.quavovia.businessmodule.utils.CommConstant;
import com.quavovia.businessmodule.utils.OrganizationCode;

import java.util.List;
import java.util.Map;

public class DownloadLicenseAdapter extends BaseAdapter {
    private String errorCode="";
    /**
     * Overwritten with the parent's context on each getView call, so listeners and the handler
     * always use the context that last bound a row.
     */
    private Context context;
    private List<License> list;
    /**
     * Read only by the select button for qrContent and qrSystem; only the three-argument
     * constructor sets it, so the two-argument form leaves it null.
     */
    private Map<String,String> map;

    public DownloadLicenseAdapter() {

    }

    /**
     * Keeps the caller's list by reference rather than copying it, so getCount and getView see
     * whatever the list holds at call time.
     */
    public DownloadLicenseAdapter(List<License> list, Context context){
        this.context=context;
        this.list=list;
        for(int i=0;i<list.size();i++){
            License license=list.get(i);
        }
    }

    public DownloadLicenseAdapter(List<License> list,Map<String,String> map, Context context){
        this.context=context;
        this.list=list;
        this.map=map;
        for(int i=0;i<list.size();i++){
            License license=list.get(i);
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are row positions, so an id refers to whichever license sits at that index when it
        // is read.
        return position;
    }

    /**
     * Reuses a recycled row when possible, then rewrites both TextViews and the button's label and
     * listener from the license at this position.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
         context=parent.getContext();
        ViewHolder holder=null;
        if(convertView==null){
            holder=new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ph_gr_downloaded_cert,null);
            TextView tv_name=(TextView) convertView.findViewById(R.id.tv_name);
            TextView tv_ca_mechanism=(TextView) convertView.findViewById(R.id.tv_ca_mechanism);
            Button btn_confirm=(Button) convertView.findViewById(R.id.btn_confirm);
            holder.tv_name=tv_name;
            holder.tv_ca_mechanism=tv_ca_mechanism;
            holder.btn_confirm=btn_confirm;
            // Storing the holder in the view's tag lets recycled rows skip the findViewById
            // lookups.
            convertView.setTag(holder);
        }else{

            holder=(ViewHolder)convertView.getTag();
        }
        // Declared final so the anonymous click listeners below can capture this row's license.
        final License license=list.get(position);
        holder.tv_name.setText(license.getCompanyName());
        // The area code is mapped to an organization name; the list screen always supplies
        // "320000".
        holder.tv_ca_mechanism.setText(OrganizationCode.organizationCode(license.getAreaCode()));
        // getState() must not return null, because equals is called on it directly.
        final String status=license.getState();
        // Each branch sets both the label and the listener; for a state outside "0" to "4" no
        // branch runs, and a recycled row keeps its previous button setup.
        if(status.equals("0")||status.equals("1")||status.equals("2")){
            holder.btn_confirm.setText("下载");
            holder.btn_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //判断不同的状态，跳到不同的页面
                    if(status.equals("0")){
                        // State "0" opens DownloadLicenseActivity with no extras.
                        Intent intent=new Intent(context,DownloadLicenseActivity.class);
                        context.startActivity(intent);
                    }else if(status.equals("1")){
                    }
                    else if(status.equals("2")){
                    }
                }
            });
        }else if(status.equals("3")){
            holder.btn_confirm.setText("注销");
            holder.btn_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //去注销页面的操作
                    Intent intent=new Intent();
                    // Company name, org code, the phone id constant and the shared return path are
                    // nested under the extra key "bundle" rather than added as top-level extras.
                    Bundle bundle=new Bundle();
                    bundle.putString("companyName", license.getCompanyName());
                    bundle.putString("companyCode",license.getOrgCode());
                    bundle.putString("phoneID", CommConstant.phone_id);
                    bundle.putString("returnPath", BasePath.returnPath);
                    intent.putExtra("bundle",bundle);
                    intent.setClass(context,CancelLicenseActivity.class);
                    context.startActivity(intent);
                }
            });
        }else if(status.equals("4")){
            Log.d("打印class",context.getClass().getSimpleName());
            //动态改变按钮的，管理，选择
            if(context.getClass().getSimpleName().equals("ChooseLicenceList")){
                holder.btn_confirm.setText("选择");
                holder.btn_confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent();
                        Bundle bundle=new Bundle();
                        // Both values come from the map, which only the three-argument constructor
                        // fills.
                        bundle.putString("qr_qrContent", map.get("qrContent"));
                        bundle.putString("qr_qrSystem",  map.get("qrSystem"));
                        bundle.putString("login_type","company");

                        bundle.putString("companyName", license.getCompanyName());
                        bundle.putString("companyCode",license.getOrgCode());
                        bundle.putString("returnPath", BasePath.returnPath);
                        // putExtras copies the bundle's entries as top-level extras, unlike the
                        // cancel and manage branches, which nest the bundle under "bundle".
                        intent.putExtras(bundle);
                        intent.setClass(context,AuthorizeLogin.class);
                        // The context must be an Activity, since the next step casts it to finish
                        // the choosing screen once AuthorizeLogin has been started.
                        context.startActivity(intent);
                        ((Activity)context).finish();
                    }
                });
            }else{
                holder.btn_confirm.setText("管理");
                holder.btn_confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //页面跳转到企业管理展示的CompanyActivity
                        Intent intent=new Intent();
                        Bundle bundle=new Bundle();
                        // Only company name, org code and return path are passed; unlike the
                        // cancel branch, no phone id is added.
                        bundle.putString("companyName", license.getCompanyName());
                        bundle.putString("companyCode",license.getOrgCode());
                        bundle.putString("returnPath", BasePath.returnPath);
                        intent.putExtra("bundle",bundle);
                        intent.setClass(context,CompanyActivity.class);
                        context.startActivity(intent);
                    }
                });
            }
        }
        return convertView;
    }
    /**
     * Caches a row's views so recycled rows can be rebound without looking them up again.
     */
    class ViewHolder{
        TextView tv_name;
        TextView tv_ca_mechanism;
        Button btn_confirm;
    }
    //显示执照注销结果
    Handler handler=new Handler(){
        // Created with the default constructor, so it runs on the looper of the thread that built
        // the adapter. For what 1 it shows the result dialog and also starts CompanyActivity at
        // once, and the OK button starts it again. For what 2 it starts CompanyActivity only from
        // the OK button. Any other value is ignored.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    new AlertDialog.Builder(context)
                            .setTitle("执照注销")
                            .setMessage("成功")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener(){
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent=new Intent(context,CompanyActivity.class);
                                    context.startActivity(intent);
                                }
                            })
                            .show();
                    // Runs as soon as show() returns, without waiting for the user to answer the
                    // dialog.
                    Intent intent=new Intent(context,CompanyActivity.class);
                    context.startActivity(intent);
                    break;
                case 2:
                    new AlertDialog.Builder(context)
                            .setTitle("执照注销")
                            .setMessage("成功")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener(){
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent=new Intent(context,CompanyActivity.class);
                                    context.startActivity(intent);
                                }
                            })
                            .show();
                    break;
            }
        }
    };
}
