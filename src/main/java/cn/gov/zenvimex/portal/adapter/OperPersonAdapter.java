/*
 * Lists IndividualBizParticipant entries as a type label and a name. The row at the selected
 * position is highlighted in black, and every other row gets the layout's own background back.
 * Taps on a row's delete view go to an OnRemoveListener with the row position. The list and the
 * selection are only read, so changes appear on the next getView.
 */
package cn.gov.zenvimex.portal.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.model.IndividualBizParticipant;
import cn.gov.zenvimex.portal.util.OnRemoveListener;

import java.util.List;

public class OperPersonAdapter extends BaseAdapter {

    private Context                       context;
    private List<IndividualBizParticipant> msgList;
    private OnRemoveListener              mRemoveListener;
    /**
     * -1 selects no row.
     */
    private int                           selectedPosition=-1;

    public OperPersonAdapter(Context context, List<IndividualBizParticipant> msgList) {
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
        return 0;
    }

    class ViewHolder{
        TextView end_time_text;
        TextView end_time_val;
        TextView mDelete;
        /**
         * Holds the view's background as first inflated. It is restored on unselected rows so a
         * recycled, highlighted view loses its black fill.
         */
        Drawable defaultBackground;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder=null;
        IndividualBizParticipant msg=msgList.get(position);
        if(convertView==null){
            holder=new ViewHolder();
            convertView=LayoutInflater.from(context).inflate(R.layout.item_operate, null);
            holder.end_time_text=(TextView)convertView.findViewById(R.id.end_time_text);
            holder.end_time_val=(TextView)convertView.findViewById(R.id.end_time_val);
            holder.mDelete=(TextView)convertView.findViewById(R.id.tvDelete);
            holder.defaultBackground=convertView.getBackground();
            convertView.setTag(holder);
        }else{
            holder=(ViewHolder)convertView.getTag();
        }
        // 选中某列后刷新该列背景色
        if(selectedPosition==position){
            // setBackgroundDrawable takes a Drawable, so the colour is wrapped in a ColorDrawable.
            // The same view gets defaultBackground back when it later shows an unselected row.
            convertView.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.black)));
        }else{
            convertView.setBackgroundDrawable(holder.defaultBackground);
        }
        // Rebinding on each call keeps the captured position in step with the row this view now
        // shows. While no listener is set, a tap does nothing.
        holder.mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mRemoveListener!=null)
                    mRemoveListener.onRemoveItem(position);
            }
        });
        // getType goes to the label view and getName to the value view.
        holder.end_time_text.setText(msg.getType());
        holder.end_time_val.setText(msg.getName());
        return convertView;
    }
}
