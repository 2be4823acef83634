/*
 * Lists shareholders with their contributions, each row giving the name, a 认缴 line and a 实缴 line,
 * plus a delete control. getView builds both lines from the Shareholder amounts, an optional
 * currency type and dates rewritten by changeChinese. Rows are recycled through the nested
 * Viewlayout held in the tag, and delete clicks pass the position to the OnRemoveListener.
 */
package cn.gov.zenvimex.portal.adapter.jsqynb;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.gov.zenvimex.portal.R;
import cn.gov.zenvimex.portal.mode.jsqynb.Shareholder;
import cn.gov.zenvimex.portal.util.OnRemoveListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 股东及出资情况
 */
public class GdCzAdapter extends BaseAdapter {
    private final Context mtContext;
    private final LayoutInflater layoutInflr;
    private OnRemoveListener mtRemoveListener;
    private int itemtype = 1;

    private List<Shareholder> arrayList = new ArrayList<Shareholder>();

    public GdCzAdapter(Context context, List<Shareholder> arrayList) {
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
        // Null and empty lists both count as zero rows.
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
        Shareholder sh = arrayList.get(position);
        Viewlayout viewlayout = null;
        if (view == null) {
            viewlayout = new Viewlayout();
            // Only a fresh row is inflated and has its four child views looked up.
            view = layoutInflr.inflate(R.layout.item_gdcz, null);
            viewlayout.mtDelete = (TextView) view.findViewById(R.id.tvDelete);
            viewlayout.stcokName = (TextView) view.findViewById(R.id.stcok_name);
            viewlayout.renjiao = (TextView) view.findViewById(R.id.renjiao);
            viewlayout.shijiao = (TextView) view.findViewById(R.id.shijiao);
            view.setTag(viewlayout);
        } else {
            viewlayout = (Viewlayout) view.getTag();
        }
        viewlayout.stcokName.setText(sh.getName());
        // A non-empty currency type is written right after the 万 unit; otherwise the unit stands
        // alone. For example, amount 50 with type X gives "认缴: 50万X , " followed by the converted
        // date.
        if (sh.getCurtype() != null && !sh.getCurtype().isEmpty()) {
            viewlayout.renjiao.setText("认缴: " + sh.getPromisedCoC() + "万" + sh.getCurtype() + " , " + changeChinese(sh.getPromisedCoCDate()));
            viewlayout.shijiao.setText("实缴: " + sh.getActualCoC() + "万" + sh.getCurtype() + " , " + changeChinese(sh.getActualCoCDate()));
        } else {
            viewlayout.renjiao.setText("认缴: " + sh.getPromisedCoC() + "万" + " , " + changeChinese(sh.getPromisedCoCDate()));
            viewlayout.shijiao.setText("实缴: " + sh.getActualCoC() + "万" + " , " + changeChinese(sh.getActualCoCDate()));
        }
        // Rebound every time so the reported position tracks the row's current shareholder.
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
        TextView stcokName;
        TextView renjiao;
        TextView shijiao;
        private TextView mtDelete;
    }

    //日期转中文
    public String changeChinese(String str) {
        // Splits on "-" and joins the first three parts with 年, 月 and 日, so input "Y-M-D" becomes
        // "Y年M月D日". The parts are copied as they are, with no padding or parsing.
        String ss = "";
        // Null or empty input returns an empty string, so a missing date leaves the text after the
        // comma blank.
        if (str != null && !str.isEmpty()) {
            String[] s = str.split("-");
            // Input with fewer than three dash-separated parts throws
            // ArrayIndexOutOfBoundsException, and any parts after the third are dropped.
            ss = s[0] + "年" + s[1] + "月" + s[2] + "日";
        }
        return ss;
    }
}
