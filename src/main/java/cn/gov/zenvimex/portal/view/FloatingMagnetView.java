/*
 * A FrameLayout the user drags, consuming every touch event. ACTION_DOWN records the finger's
 * screen position and the view's position, and each ACTION_MOVE places the view at its start plus
 * the finger's offset. ACTION_UP either slides the view to the nearer side edge, if the finger
 * went past the slop, or reports a tap to the MagnetViewListener.
 */
package cn.gov.zenvimex.portal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 可拖动的浮窗, 松手后吸到最近的左右边; 轻点交给 MagnetViewListener.onClick
 */
public class FloatingMagnetView extends FrameLayout {
    private static final int TOUCH_SLOP = 10;

    private MagnetViewListener mMagnetViewListener;
    private float mDownRawX, mDownRawY, mDownX, mDownY;
    private boolean mMoved;

    public FloatingMagnetView(Context context) {
        this(context, null);
    }

    public FloatingMagnetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setMagnetViewListener(MagnetViewListener magnetViewListener) {
        this.mMagnetViewListener = magnetViewListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownRawX = event.getRawX();
                mDownRawY = event.getRawY();
                mDownX = getX();
                mDownY = getY();
                mMoved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - mDownRawX;
                float dy = event.getRawY() - mDownRawY;
                // The slop is in raw pixels on either axis; once passed, mMoved stays true until
                // the next down, and the view follows even smaller moves.
                if (Math.abs(dx) > TOUCH_SLOP || Math.abs(dy) > TOUCH_SLOP) {
                    mMoved = true;
                }
                setX(mDownX + dx);
                setY(mDownY + dy);
                break;
            case MotionEvent.ACTION_UP:
                if (mMoved) {
                    moveToEdge();
                } else if (mMagnetViewListener != null) {
                    mMagnetViewListener.onClick(this);
                }
                break;
            default:
                break;
        }
        return true;
    }

    public void moveToEdge() {
        View parent = (View) getParent();
        if (parent == null) return;
        float middle = parent.getWidth() / 2f;
        // The view's centre picks the side. In a 1000-pixel-wide parent, a 100-pixel view at x 300
        // has its centre at 350, left of 500, so it animates to x 0.
        float x = getX() + getWidth() / 2f < middle ? 0 : parent.getWidth() - getWidth();
        animate().x(x).setDuration(200).start();
    }

    /**
     * Tells the listener first, then takes the view out of its parent if it has one.
     */
    public void onRemove() {
        if (mMagnetViewListener != null) {
            mMagnetViewListener.onRemove(this);
        }
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
