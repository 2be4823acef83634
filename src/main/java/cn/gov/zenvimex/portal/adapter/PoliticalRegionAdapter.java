/*
 * Lists PoliticalRegion entries by short name in a one-text row, reusing recycled rows through a
 * ViewHolder stored in the tag. A null or empty list shows no rows, and every row reports id 0.
 */
package cn.gov.zenvimex.portal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.mode.PoliticalRegion;

import java.util.List;

public class PoliticalRegionAdapter extends BaseAdapter {

    private Context                    context;
    private List<PoliticalRegion>      msgList;

    public PoliticalRegionAdapter(Context context, List<PoliticalRegion> msgList) {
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
        TextView fileName;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder=null;
        // The region's short name is the only field shown.
        PoliticalRegion msg=msgList.get(position);
        if(convertView==null){
            holder=new ViewHolder();
            convertView=LayoutInflater.from(context).inflate(R.layout.item_politicalregion, null);
            // Cached in the holder so recycled rows skip the findViewById lookup.
            holder.fileName=(TextView)convertView.findViewById(R.id.file_name_text);
            convertView.setTag(holder);
        }else{
            holder=(ViewHolder)convertView.getTag();
        }

        holder.fileName.setText(msg.getShortName());
        return convertView;
    }
}
