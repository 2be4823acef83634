package cn.gov.zenvimex.portal.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

import cn.gov.zenvimex.portal.R;

/**
 * A list whose rows slide open to the left: a horizontal swipe over a row shows that row's
 * delete button (R.id.tvDelete, gone until then). Only one row is open at a time; a tap while a
 * row is open closes it instead of clicking the item.
 */
public class ListSlideView extends ListView {

    private final int touchSlop;
    private float downX, downY;
    private boolean sliding;
    private View openDelete;

    public ListSlideView(Context context) {
        this(context, null);
    }

    public ListSlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                sliding = false;
                if (openDelete != null) {
                    slideBack();
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                if (!sliding && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    sliding = true;
                    int position = pointToPosition((int) downX, (int) downY);
                    View row = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
                    View delete = row == null ? null : row.findViewById(R.id.tvDelete);
                    if (dx < 0 && delete != null) {
                        delete.setVisibility(VISIBLE);
                        openDelete = delete;
                    }
                }
                if (sliding) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (sliding) {
                    sliding = false;
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    /** Closes the open row, if any. */
    public void slideBack() {
        if (openDelete != null) {
            openDelete.setVisibility(GONE);
            openDelete = null;
        }
    }
}
