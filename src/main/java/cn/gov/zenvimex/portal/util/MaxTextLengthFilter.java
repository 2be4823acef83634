package cn.gov.zenvimex.portal.util;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

/**
 * Keeps a field's text at most max characters: input beyond that is cut off.
 */
public class MaxTextLengthFilter implements InputFilter {

    private final int max;
    public MaxTextLengthFilter(int max, EditText editText) {
        this.max = max;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        int keep = max - (dest.length() - (dend - dstart));
        if (keep <= 0) {
            return "";
        }
        if (keep >= end - start) {
            return null;
        }
        return source.subSequence(start, start + keep);
    }
}
