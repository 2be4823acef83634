/*
 * Lists ForeignOption entries by name, each row with a delete control; unlike ForeignOptionAdapter
 * it does not read the checked flag. Rows from item_general_select are inflated through an
 * inflater fetched at construction, and their views are cached in the nested Viewlayout stored in
 * the tag. A delete click hands the position to the OnRemoveListener so the owner can remove the
 * option and refresh.
 */
package cn.gov.zenvimex.portal.adapter.jsqynb;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.mode.jsqynb.ForeignOption;
import cn.gov.zenvimex.portal.util.OnRemoveListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 多选
 */
public class GeneralSelectAdapter extends BaseAdapter {
    private final Context mtContext;
    private final LayoutInflater layoutInflr;
    private OnRemoveListener mtRemoveListener;
    private int itemtype = 1;

    /**
     * The constructor overwrites this initial list with its argument, which may be null.
     */
    private List<ForeignOption> arrayList = new ArrayList<ForeignOption>();

    public GeneralSelectAdapter(Context context, List<ForeignOption> arrayList) {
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
        // A null list counts as empty, giving zero rows.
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
        // The position is used as the id, so ids are not stable once items are removed.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup arg2) {
        // Only the option name is shown; no other ForeignOption field is read here.
        ForeignOption foreignOption = arrayList.get(position);
        Viewlayout viewlayout = null;
        // Fresh rows are inflated and searched once; recycled rows supply their Viewlayout from
        // the tag.
        if (view == null) {
            viewlayout = new Viewlayout();
            view = layoutInflr.inflate(R.layout.item_general_select, null);
            viewlayout.mtDelete = (TextView) view.findViewById(R.id.tvDelete);
            viewlayout.investName = (TextView) view.findViewById(R.id.invest_name);
            view.setTag(viewlayout);
        } else {
            viewlayout = (Viewlayout) view.getTag();
        }
        viewlayout.investName.setText(foreignOption.getName());
        // A new listener per bind keeps the click's position tied to the option now shown in the
        // row.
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
     * Caches the name and delete views of one row.
     */
    class Viewlayout {
        TextView investName;
        private TextView mtDelete;
    }

}
