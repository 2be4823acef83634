package cn.gov.zenvimex.portal.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The slide-to-delete list of the report's investors (natural and non-natural persons).
 */
public class ReportListSlideView extends ListSlideView {

    public ReportListSlideView(Context context) {
        super(context);
    }

    public ReportListSlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
