/*
 * Lists audit institution entries, one text line per entry plus a delete control. It inflates
 * item_audits rows through a LayoutInflater fetched once in the constructor and caches their child
 * views in the nested Viewlayout held in the row tag. Delete clicks go to the OnRemoveListener as
 * a position so the owner can drop the entry and refresh.
 */
package cn.gov.zenvimex.portal.adapter.jsqynb;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.mode.jsqynb.AuditInfo;
import cn.gov.zenvimex.portal.util.OnRemoveListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 审计机构
 */
public class AuditAdapter extends BaseAdapter {
    private final Context mtContext;
    /**
     * Obtained once from the context's system service and reused for every row.
     */
    private final LayoutInflater layoutInflr;
    private OnRemoveListener mtRemoveListener;
    private int itemtype = 1;

    /**
     * The empty initial list is replaced by whatever the constructor receives, including null.
     */
    private List<AuditInfo> arrayList = new ArrayList<AuditInfo>();

    public AuditAdapter(Context context, List<AuditInfo> arrayList) {
        this.mtContext = context;
        this.arrayList = arrayList;
        layoutInflr = (LayoutInflater) mtContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getItemtype() {
        return itemtype;
    }

    public void setItemtype(int mtitemtype) {
        this.itemtype = mtitemtype;
    }

    public void setRemoveListener(OnRemoveListener mtRemoveListener) {
        this.mtRemoveListener = mtRemoveListener;
    }

    @Override
    public int getCount() {
        // A null or an empty list both yield zero rows, so with a null list the list view asks for
        // no rows.
        if (arrayList != null && arrayList.size() > 0) {
            return arrayList.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup arg2) {
        // The item is read before the row is resolved, so the position must be within the list.
        AuditInfo auditInfo = arrayList.get(position);
        Viewlayout viewlayout = null;
        // Only new rows are inflated and searched; recycled rows bring their Viewlayout along in
        // the tag.
        if (view == null) {
            viewlayout = new Viewlayout();
            view = layoutInflr.inflate(R.layout.item_audits, null);
            viewlayout.mtDelete = (TextView) view.findViewById(R.id.tvDelete);
            viewlayout.webName = (TextView) view.findViewById(R.id.auditinstitution);
            view.setTag(viewlayout);
        } else {
            viewlayout = (Viewlayout) view.getTag();
        }
        viewlayout.webName.setText(auditInfo.getAuditinstitution());
        // Set on every bind so the position a click reports belongs to the item just shown.
        viewlayout.mtDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mtRemoveListener != null) {
                    mtRemoveListener.onRemoveItem(position);
                }
            }
        });
        return view;
    }

    class Viewlayout {
        TextView webName;
        TextView webUrl;
        private TextView mtDelete;
    }

}
