/*
 * Shows a list of Debt records, one row per entry, built from the item_guarantee layout. getView
 * reuses recycled rows through the holder kept in each row's tag, then fills in the creditor, the
 * period and the main debt amount with a public or not-public marker. A tap on delete goes to the
 * OnRemoveListener, and a tap on any of three publicity widgets goes to OnPublishLIstenter; both
 * receive the row position. Both listeners are optional and are checked for null only when a click
 * happens, so they can be set after the adapter is built. changeFormat turns dash-separated dates
 * into the year-month-day text used in the period line.
 */
package cn.gov.zenvimex.portal.adapter.jsqynb;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.mode.jsqynb.Debt;
import cn.gov.zenvimex.portal.util.OnRemoveListener;

import java.util.ArrayList;
import java.util.List;

public class GuaranteeAdapter extends BaseAdapter {

    /**
     * Row-type value with a getter and setter; it starts at 1, and getView does not read it.
     */
    private int itemtype = 1;
    private OnRemoveListener mtRemoveListener;
    /**
     * The constructor replaces this with the caller's own list, so the adapter shows that list's
     * current contents whenever the view asks again.
     */
    private List<Debt> arrayList = new ArrayList<Debt>();
    private final LayoutInflater layoutInflr;
    private final Context mtContext;


    private OnPublishLIstenter mtPublishLIstenter;

    /**
     * Holds one inflated row's widgets and is stored as that row's tag, so a recycled row skips
     * the findViewById lookups.
     */
    class Viewlayout {
        private TextView mtDelete;
        TextView debtName;
        TextView zhuzhaiquan;
        TextView lxqx;
        TextView publicityTv;
        LinearLayout layoutPublicity;
        ImageView publicity;


    }

    public GuaranteeAdapter(Context context, List<Debt> list) {
        this.mtContext = context;
        this.arrayList = list;
        // The inflater is fetched once here and reused for every new row.
        this.layoutInflr = (LayoutInflater) mtContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getItemtype() {
        return itemtype;
    }

    public void setItemtype(int itemtype) {
        this.itemtype = itemtype;
    }

    public void setRemoveListener(OnRemoveListener removeListener) {
        this.mtRemoveListener = removeListener;
    }

    public void setPublishListener(OnPublishLIstenter publishLIstenter) {
        this.mtPublishLIstenter = publishLIstenter;
    }

    @Override
    public int getCount() {
        // A null list and an empty list both give zero rows, so the list view shows nothing in
        // either case.
        if (arrayList != null && arrayList.size() > 0) {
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
        Viewlayout holder = null;
        // The item is read before the recycle branch, so position must be a valid index into the
        // current list.
        final Debt space = arrayList.get(position);
        if (convertView == null) {
            holder = new Viewlayout();
            view = layoutInflr.inflate(R.layout.item_guarantee, null);
            holder.mtDelete = (TextView) view.findViewById(R.id.tvDelete);
            holder.debtName = (TextView) view.findViewById(R.id.DEBT_NAME);
            holder.zhuzhaiquan = (TextView) view.findViewById(R.id.zhuzhaiquan);
            holder.lxqx = (TextView) view.findViewById(R.id.lxqx);
            holder.publicity = (ImageView) view.findViewById(R.id.publicity);
            holder.publicityTv = (TextView) view.findViewById(R.id.publicity_t);
            holder.layoutPublicity = (LinearLayout) view.findViewById(R.id.layout_publicity);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (Viewlayout) view.getTag();
        }

        holder.debtName.setText("债权人: " + space.getCreditor());
        // Each end of the period goes through changeFormat, so a value with parts a-b-c shows as
        // a年b月c日, and the two ends are joined by "~".
        holder.lxqx.setText("期限: " + changeFormat(space.getStartDate()) + "~" + changeFormat(space.getEndDate()));
        // isOpen only picks the suffix. The amount is printed as stored, followed by the
        // ten-thousand-yuan unit.
        if (space.isOpen()) {
            holder.zhuzhaiquan.setText("主债权: " + space.getDebtAmount() + "万元" + " 公示");
        } else {
            holder.zhuzhaiquan.setText("主债权: " + space.getDebtAmount() + "万元" + " 不公示");
        }
        // Listeners are set again on every bind, so a recycled row reports the position it shows
        // now, not the position it was first built for.
        holder.mtDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mtRemoveListener != null) {
                    mtRemoveListener.onRemoveItem(position);
                }
            }
        });

        // The icon, its label and the layout around them all send the same publish callback, so a
        // tap anywhere in the publicity area has the same effect.
        holder.publicity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mtPublishLIstenter != null) {
                    mtPublishLIstenter.onPublish(position);
                }
            }
        });
        holder.publicityTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mtPublishLIstenter != null) {
                    mtPublishLIstenter.onPublish(position);
                }
            }
        });
        holder.layoutPublicity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mtPublishLIstenter != null) {
                    mtPublishLIstenter.onPublish(position);
                }
            }
        });
        return view;

    }


    /**
     * Callback for publicity taps; it receives the adapter position of the tapped row.
     */
    public interface OnPublishLIstenter {
        void onPublish(int position);
    }

    /**
     * Splits on "-" and joins the first three parts with 年, 月 and 日; any later parts are dropped.
     * The input needs at least three parts, and an empty string returns null.
     */
    public String changeFormat(String date) {
        if (!date.isEmpty()) {
            String[] date_info = date.split("-");
            return date_info[0] + "年" + date_info[1] + "月" + date_info[2] + "日";
        } else {
            return null;
        }
    }
}
