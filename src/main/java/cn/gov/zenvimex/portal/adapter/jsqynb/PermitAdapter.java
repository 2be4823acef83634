/*
 * Shows License records as item_permit rows, each with the permit name and a "valid until" line.
 * getView inflates a new row or reuses a recycled one through the holder stored in its tag, then
 * binds the text, so no text from an earlier item stays on a reused row. The expiry date always
 * goes through TimeUtil.typeTime, with no check for a dash as the other licence lists do. A delete
 * tap passes the row position to an optional OnRemoveListener. The itemtype value can be read and
 * set, but getView does not use it.
 */
package cn.gov.zenvimex.portal.adapter.jsqynb;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.mode.jsqynb.License;
import cn.gov.zenvimex.portal.util.OnRemoveListener;
import cn.gov.zenvimex.portal.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class PermitAdapter extends BaseAdapter {

    private int itemtype=1;
    private OnRemoveListener mtRemoveListener;
    /**
     * The constructor swaps this for the caller's list, which getCount allows to be null.
     */
    private List<License> arrayList= new ArrayList<License>();
    private final LayoutInflater layoutInflr;
    private final Context mtContext;

    /**
     * Widgets of one permit row, kept as the view tag so recycling skips the lookups.
     */
    class Viewlayout{
        private TextView mtDelete;
        TextView auditName;
        TextView validEndDate;

    }

    public PermitAdapter(Context context,
                         List<License> list){
        this.mtContext=context;
        this.arrayList=list;
        // The inflater is created once here and shared by every row inflated later.
        this.layoutInflr=(LayoutInflater)mtContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getItemtype() {
        return itemtype;
    }

    public void setItemtype(int itemtype) {
        this.itemtype = itemtype;
    }

    //添加删除事件
    public void setRemoveListener(OnRemoveListener removeListener) {
        this.mtRemoveListener = removeListener;
    }

    @Override
    public int getCount() {
        // Null and empty lists both count as zero rows.
        if(arrayList!=null&&arrayList.size()>0){
            return arrayList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int i) {
        return arrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        Viewlayout murecol = null;
        // Read up front, so position must be valid for the current list.
        final License space=arrayList.get(position);
        if(convertView==null){
            murecol=new Viewlayout();
            view=layoutInflr.inflate(R.layout.item_permit, null);
            murecol.mtDelete = (TextView) view.findViewById(R.id.tvDelete);
            murecol.auditName=(TextView)view.findViewById(R.id.AUDIT_NAME);
            murecol.validEndDate=(TextView)view.findViewById(R.id.VALID_END_DATE);
            view.setTag(murecol);
        }else{
            view=convertView;
            murecol=(Viewlayout) view.getTag();
        }
        murecol.auditName.setText(space.getName());
        // The expiry value is passed straight to typeTime whatever its form.
        murecol.validEndDate.setText("有效期至"+ TimeUtil.typeTime(space.getExpiryDate()));
        // Set again on each bind so a recycled row reports the position it now shows.
        murecol.mtDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mtRemoveListener!=null){
                    mtRemoveListener.onRemoveItem(position);
                }
            }
        });

        return view;
    }
}
