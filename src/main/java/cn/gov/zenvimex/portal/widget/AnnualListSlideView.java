package cn.gov.zenvimex.portal.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The slide-to-delete list of the annual report's list sections.
 */
public class AnnualListSlideView extends ListSlideView {

    public AnnualListSlideView(Context context) {
        super(context);
    }

    public AnnualListSlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
