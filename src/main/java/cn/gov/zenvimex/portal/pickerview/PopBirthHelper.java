package cn.gov.zenvimex.portal.pickerview;

import android.content.Context;

import cn.gov.zenvimex.portal.util.PopDateHelper;

/**
 * A pop-up date picker (birth or expiry dates); its OK button hands the date on as "yyyy-MM-dd".
 */
public class PopBirthHelper extends PopDateHelper {

    public interface OnClickOkListener extends PopDateHelper.OnClickOkListener {
    }

    public PopBirthHelper(Context context) {
        super(context);
    }
}
