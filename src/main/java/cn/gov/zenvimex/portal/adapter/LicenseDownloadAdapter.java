/*
 * Shows each MsgResults as a row with the entity name and the operator name. Taps on a row's
 * download area go to a Callback with that row's MsgResults. setCallbackListener must be called
 * before any download area is tapped, because the click handler calls the callback directly.
 */
package cn.gov.zenvimex.portal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.mode.MsgResults;

import java.util.List;
import java.util.Map;

public class LicenseDownloadAdapter extends BaseAdapter {

    private Context              context;
    private List<MsgResults>     msgList;
    private Callback             mCallback;
    private int                  selectedPosition = -1;
    private Map<Integer, Boolean> isSelected;

    public LicenseDownloadAdapter(Context context, List<MsgResults> msgList) {
        this.context=context;
        this.msgList=msgList;
    }

    public void setSelectedPosition(int position) {
        selectedPosition=position;
    }

    public void setCallbackListener(Callback mCallback) {
        this.mCallback=mCallback;
    }

    @Override
    public int getCount() {
        // A null list and an empty list both give 0 rows.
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
        TextView   entityName;
        TextView   name;
        LinearLayout down;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder=null;
        MsgResults msg=msgList.get(position);
        // A holder is built only for a freshly inflated row. Recycled rows reuse the holder stored
        // in their tag, so both texts are set again below.
        if(convertView==null){
            holder=new ViewHolder();
            convertView=LayoutInflater.from(context).inflate(R.layout.item_license, null);
            holder.entityName=(TextView)convertView.findViewById(R.id.entityName);
            holder.name=(TextView)convertView.findViewById(R.id.name);
            holder.down=(LinearLayout) convertView.findViewById(R.id.down);
            convertView.setTag(holder);
        }else{
            holder=(ViewHolder)convertView.getTag();
        }
        holder.entityName.setText(msg.getEntityName());
        // Operator may be null. In that case the name view is cleared for this row.
        if (msg.getOperator()!=null) {
            holder.name.setText(msg.getOperator().getName());
        } else {
            holder.name.setText("");
        }

        // The listener is rebound on each bind so a recycled view captures its current position.
        // The item is read from msgList at click time, so the handler sees the list as it is when
        // tapped.
        holder.down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCallback.click(msgList.get(position));
            }
        });

        return convertView;
    }

    /**
     * Receives the MsgResults of the row whose download area was tapped.
     */
    public interface Callback {
        void click(MsgResults msg);
    }
}
