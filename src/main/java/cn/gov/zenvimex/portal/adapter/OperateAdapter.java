/*
 * Shows IndividualBizParticipant entries in the item_bs row layout, with the type in the do_work
 * view and the name in the company_name view. The selected row gets a black background and every
 * other row a white one. Taps on a row's delete view report the row position to an
 * OnRemoveListener.
 */
package cn.gov.zenvimex.portal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.model.IndividualBizParticipant;
import cn.gov.zenvimex.portal.util.OnRemoveListener;

import java.util.List;

public class OperateAdapter extends BaseAdapter {

    private Context                       context;
    private List<IndividualBizParticipant> msgList;
    private OnRemoveListener              mRemoveListener;
    /**
     * -1 selects no row, so every row starts white.
     */
    private int                           selectedPosition=-1;

    public OperateAdapter(Context context, List<IndividualBizParticipant> msgList) {
        this.context=context;
        this.msgList=msgList;
    }

    public void setRemoveListener(OnRemoveListener mRemoveListener) {
        this.mRemoveListener=mRemoveListener;
    }

    public void setSelectedPosition(int position) {
        selectedPosition=position;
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
        // Every row reports id 0.
        return 0;
    }

    class ViewHolder{
        TextView doWork;
        TextView workDate;
        TextView coName;
        TextView msgState;
        TextView mDelete;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder=null;
        IndividualBizParticipant msg=msgList.get(position);
        if(convertView==null){
            holder=new ViewHolder();
            convertView=LayoutInflater.from(context).inflate(R.layout.item_bs, null);
            holder.doWork=(TextView)convertView.findViewById(R.id.do_work);
            holder.workDate=(TextView)convertView.findViewById(R.id.work_date);
            holder.coName=(TextView)convertView.findViewById(R.id.company_name);
            holder.msgState=(TextView)convertView.findViewById(R.id.msg_state);
            holder.mDelete=(TextView)convertView.findViewById(R.id.tvDelete);
            convertView.setTag(holder);
        }else{
            holder=(ViewHolder)convertView.getTag();
        }
        // 选中某列后刷新该列背景色
        if(selectedPosition==position){
            // Both branches set a fixed colour, so a recycled row never keeps an earlier
            // highlight. Unlike OperPersonAdapter, this adapter does not restore the layout's own
            // background.
            convertView.setBackgroundColor(context.getResources().getColor(R.color.black));
        }else{
            convertView.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
        // Rebound on each call so the captured position matches the row this recycled view shows.
        // While no listener is set, a tap does nothing.
        holder.mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mRemoveListener!=null)
                    mRemoveListener.onRemoveItem(position);
            }
        });
        // Only the do_work and company_name views are filled; the other views keep whatever the
        // layout or an earlier bind left.
        holder.doWork.setText(msg.getType());
        holder.coName.setText(msg.getName());
        return convertView;
    }
}
