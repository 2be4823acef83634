package cn.gov.zenvimex.portal.util;

import android.content.Context;
import android.view.View;

/**
 * The end-date picker of an ID card: a date as "yyyy-MM-dd", or "长期" (long-term).
 */
public class PopExpiryDateHelper extends PopDateHelper {

    public interface OnClickOkListener extends PopDateHelper.OnClickOkListener {
    }

    public PopExpiryDateHelper(Context context) {
        super(context);
        addButton("长期", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pick("长期");
            }
        });
    }
}
