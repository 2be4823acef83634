/*
 * Sets a ListView's height to the sum of its items' measured heights plus the dividers between
 * them, so the whole list shows at once.
 */
package cn.gov.zenvimex.portal.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * @Description:屏幕适配以初始化常用UI控件
 */
public class AdaptiveUtil {

    /**
     * 根据子项的多少来调节listview的高度
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        int i;
        int len;
        for ( i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            // Each item view is built fresh with no recycled view, only to be measured.
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // For three 50-pixel items and 2-pixel dividers this gives 150 + 2 × 2 = 154; an empty
        // adapter gives 0.
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

}
