/*
 * Binds each MsgResults into a row showing the entity name, the creation date, the business name,
 * a status label, a clean tip and a read marker. The status label's text colour and left icon
 * depend on which letter group contains the status code. When the status name is null, the label
 * falls back to "未处理" with the colour and drawables captured from the freshly inflated layout.
 * Every view is set on each bind, so recycled rows carry no state from earlier rows.
 */
package cn.gov.zenvimex.portal.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.mode.MsgResults;
import cn.gov.zenvimex.portal.util.TimeUtil;

import java.util.List;

public class MSgListAdapter extends BaseAdapter {

    private Context          context;
    private List<MsgResults> msgList;

    public MSgListAdapter(Context context, List<MsgResults> msgList) {
        this.context=context;
        this.msgList=msgList;
    }

    @Override
    public int getCount() {
        if(msgList!=null&&msgList.size()>0){
            return msgList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int i) {
        return msgList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    class ViewHolder{
        TextView doWork;
        TextView workDate;
        TextView coName;
        TextView msgState;
        TextView tvDeleteTip;
        ImageView ivSign;
        /**
         * These are the status view's text colours as first inflated. They are kept so rows
         * without a status name can restore them after a recycled view was recoloured.
         */
        ColorStateList stateColors;
        /**
         * Holds the left, top, right and bottom compound drawables from the inflated layout, in
         * the order getCompoundDrawables returns them.
         */
        Drawable[] stateDrawables;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder=null;
        MsgResults msg=msgList.get(i);
        if(convertView==null){
            holder=new ViewHolder();
            convertView=LayoutInflater.from(context).inflate(R.layout.item_bs, null);
            holder.doWork=(TextView)convertView.findViewById(R.id.do_work);
            holder.workDate=(TextView)convertView.findViewById(R.id.work_date);
            holder.coName=(TextView)convertView.findViewById(R.id.company_name);
            holder.msgState=(TextView)convertView.findViewById(R.id.msg_state);
            holder.tvDeleteTip=(TextView)convertView.findViewById(R.id.tv_delete_tip);
            holder.ivSign=(ImageView)convertView.findViewById(R.id.iv_sign);
            holder.stateColors=holder.msgState.getTextColors();
            holder.stateDrawables=holder.msgState.getCompoundDrawables();
            convertView.setTag(holder);
        }else{
            holder=(ViewHolder)convertView.getTag();
        }
        holder.coName.setText(msg.getEntityName());
        // Formats createTime through TimeUtil with the pattern yyyy-MM-dd.
        String strTime=TimeUtil.getStrTime(msg.getCreateTime(),"yyyy-MM-dd");
        holder.workDate.setText(strTime);
        // A missing status name shows "未处理" with the layout's own colour and icon.
        if (msg.getStatusName()!=null) {
            // Each icon gets bounds equal to its minimum size, because setCompoundDrawables draws
            // only drawables whose bounds are already set. All five icons are loaded on every bind
            // even though only one is used.
            Drawable ystg=context.getResources().getDrawable(R.drawable.ystg);
            ystg.setBounds(0,0,ystg.getMinimumWidth(),ystg.getMinimumHeight());
            Drawable ys=context.getResources().getDrawable(R.drawable.ys);
            ys.setBounds(0,0,ys.getMinimumWidth(),ys.getMinimumHeight());
            Drawable dq=context.getResources().getDrawable(R.drawable.dq);
            dq.setBounds(0,0,dq.getMinimumWidth(),dq.getMinimumHeight());
            Drawable yq=context.getResources().getDrawable(R.drawable.yq);
            yq.setBounds(0,0,yq.getMinimumWidth(),yq.getMinimumHeight());
            Drawable pass=context.getResources().getDrawable(R.drawable.pass);
            pass.setBounds(0,0,pass.getMinimumWidth(),pass.getMinimumHeight());
            // The groups are tested in order, and contains checks for a substring. So "D" lands in
            // the first group, a code that matches no group, such as "X", takes the final else,
            // and an empty code matches the first group because every string contains the empty
            // string.
            if ("ABDGK".contains(msg.getStatusCode())) {
                holder.msgState.setText(msg.getStatusName());
                holder.msgState.setTextColor(Color.parseColor("#2481fa"));
                holder.msgState.setCompoundDrawables(ys,null,null,null);
            } else if ("EHLW".contains(msg.getStatusCode())) {
                holder.msgState.setText(msg.getStatusName());
                holder.msgState.setTextColor(Color.parseColor("#18c66c"));
                holder.msgState.setCompoundDrawables(ystg,null,null,null);
            } else if ("N".contains(msg.getStatusCode())) {
                holder.msgState.setText(msg.getStatusName());
                holder.msgState.setTextColor(Color.parseColor("#f7b23b"));
                holder.msgState.setCompoundDrawables(dq,null,null,null);
            } else if ("O".contains(msg.getStatusCode())) {
                holder.msgState.setText(msg.getStatusName());
                holder.msgState.setTextColor(Color.parseColor("#51637b"));
                holder.msgState.setCompoundDrawables(yq,null,null,null);
            } else if ("FIJMZS".contains(msg.getStatusCode())) {
                holder.msgState.setText(msg.getStatusName());
                holder.msgState.setTextColor(Color.parseColor("#f05a49"));
                holder.msgState.setCompoundDrawables(pass,null,null,null);
            }else{
                holder.msgState.setText(msg.getStatusName());
                holder.msgState.setTextColor(Color.parseColor("#0f8cee"));
                // Codes outside every group reuse the yq icon with their own colour.
                holder.msgState.setCompoundDrawables(yq,null,null,null);
            }
        }else{
            holder.msgState.setText("未处理");
            holder.msgState.setTextColor(holder.stateColors);
            // Passing the four saved drawables back in order restores the layout's original icons
            // on a recycled row.
            holder.msgState.setCompoundDrawables(holder.stateDrawables[0],holder.stateDrawables[1],
                    holder.stateDrawables[2],holder.stateDrawables[3]);
        }
        holder.doWork.setText(msg.getBusinessName());
        // isClean controls the delete tip and isIfRead controls the marker. Both are set in either
        // case so recycled rows are reset.
        if (msg.isClean()) {
            holder.tvDeleteTip.setVisibility(View.VISIBLE);
        } else {
            holder.tvDeleteTip.setVisibility(View.GONE);
        }
        if(msg.isIfRead()){
            holder.ivSign.setVisibility(View.VISIBLE);
        }else{
            holder.ivSign.setVisibility(View.GONE);
        }
        return convertView;
    }
}
