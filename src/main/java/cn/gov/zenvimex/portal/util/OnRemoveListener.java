package cn.gov.zenvimex.portal.util;

/**
 * Told by a list adapter that the row at a position asks to be removed (its delete button).
 */
public interface OnRemoveListener {
    void onRemoveItem(int position);
}
