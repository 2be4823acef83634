/*
 * Shows branch-company entries as rows with the branch name, its credit code and a delete control.
 * Rows come from item_brach through an inflater fetched at construction, and their child views are
 * cached in the nested Viewlayout stored as the row tag. A delete click only hands the row
 * position to the OnRemoveListener, so the owner must update the list and notify the adapter.
 */
package cn.gov.zenvimex.portal.adapter.jsqynb;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.mode.jsqynb.CorpBranch;
import cn.gov.zenvimex.portal.util.OnRemoveListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 分公司
 */
public class BranchAdapter extends BaseAdapter {
    private final Context mtContext;
    private final LayoutInflater layoutInflr;
    private OnRemoveListener mtRemoveListener;
    private int itemtype = 1;

    /**
     * Replaced by the constructor argument; the adapter reads this list but never changes it.
     */
    private List<CorpBranch> arrayList = new ArrayList<CorpBranch>();

    public BranchAdapter(Context context, List<CorpBranch> arrayList) {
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
        // Null and empty lists are treated alike and give zero rows.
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
        // Ids equal positions, so they are not stable across removals.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup arg2) {
        // The branch at this position supplies both text lines of the row.
        CorpBranch corpBranch = arrayList.get(position);
        Viewlayout viewlayout = null;
        // Fresh rows are inflated and their views looked up once; recycled rows reuse the
        // Viewlayout from the tag.
        if (view == null) {
            viewlayout = new Viewlayout();
            view = layoutInflr.inflate(R.layout.item_brach, null);
            viewlayout.mtDelete = (TextView) view.findViewById(R.id.tvDelete);
            viewlayout.investName = (TextView) view.findViewById(R.id.invest_name);
            viewlayout.regNo = (TextView) view.findViewById(R.id.regNo);
            view.setTag(viewlayout);
        } else {
            viewlayout = (Viewlayout) view.getTag();
        }
        viewlayout.investName.setText(corpBranch.getName());
        // The credit code goes into the view held as regNo.
        viewlayout.regNo.setText(corpBranch.getCreditCode());
        // Replaced on each bind because a recycled row would otherwise report the position of the
        // item it first showed.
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

    /**
     * Holds one row's child views so rebinding avoids repeated findViewById calls.
     */
    class Viewlayout {
        TextView investName;
        TextView regNo;
        private TextView mtDelete;
    }

}
