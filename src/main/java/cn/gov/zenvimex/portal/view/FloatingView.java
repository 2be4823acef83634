/*
 * Keeps one floating view for the whole app behind a lazily created singleton, and moves it
 * between the content frames of pages. A caller sets a context and, optionally, a layout, icon and
 * layout params, then calls add, which builds the view once and, for an Activity context, puts it
 * in that page's content frame. attach and detach move the view as pages change, tracking the
 * current frame in mContainer. remove takes the view down and clears the view, container and
 * context.
 */
package cn.gov.zenvimex.portal.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 全局浮窗 (单例): add 造出浮窗, attach 把它挂到页面的内容区, show/hide 切换显示
 */
public class FloatingView implements IFloatingView {
    /**
     * volatile lets the double-checked creation in get() publish a fully built instance to other
     * threads.
     */
    private static volatile FloatingView mInstance;

    private FloatingMagnetView mEnFloatingView;
    private FrameLayout mContainer;
    private Context mContext;
    private int mLayoutId;
    private int mIconRes;
    private ViewGroup.LayoutParams mLayoutParams;

    private FloatingView() {
    }

    public static FloatingView get() {
        if (mInstance == null) {
            synchronized (FloatingView.class) {
                if (mInstance == null) {
                    mInstance = new FloatingView();
                }
            }
        }
        return mInstance;
    }

    public FloatingView setContext(Context context) {
        mContext = context;
        return this;
    }

    /**
     * Clears the context too, so setContext must be called again before add will build a new view.
     */
    @Override
    public FloatingView remove() {
        if (mEnFloatingView != null) {
            if (mContainer != null) {
                mContainer.removeView(mEnFloatingView);
            }
            mEnFloatingView = null;
        }
        mContainer = null;
        mContext = null;
        return this;
    }

    @Override
    public FloatingView add() {
        synchronized (this) {
            // A view already built or set through customView makes add a no-op, as does a missing
            // context.
            if (mEnFloatingView != null || mContext == null) {
                return this;
            }
            // A layout id set by customView(int) is only read here: a non-zero id picks the
            // EnFloatingView constructor taking that layout. A non-zero icon stored by icon() is
            // applied afterwards.
            EnFloatingView view = mLayoutId == 0 ? new EnFloatingView(mContext) : new EnFloatingView(mContext, mLayoutId);
            if (mIconRes != 0) {
                view.setIconImage(mIconRes);
            }
            mEnFloatingView = view;
            // Params given to layoutParams() win; otherwise the view is wrap-sized in the frame's
            // bottom-end corner.
            mEnFloatingView.setLayoutParams(mLayoutParams != null ? mLayoutParams : defaultParams());
            // With a non-Activity context, the view is built but placed nowhere until attach is
            // called.
            if (mContext instanceof Activity) {
                addViewToWindow(getActivityRoot((Activity) mContext));
            }
        }
        return this;
    }

    private FrameLayout.LayoutParams defaultParams() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM | Gravity.END;
        return params;
    }

    private FrameLayout getActivityRoot(Activity activity) {
        return activity == null ? null : (FrameLayout) activity.getWindow().getDecorView().findViewById(android.R.id.content);
    }

    private void addViewToWindow(FrameLayout container) {
        if (container == null || mEnFloatingView == null) return;
        // A view has at most one parent, so it leaves any previous one before joining container,
        // which then becomes mContainer.
        if (mEnFloatingView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mEnFloatingView.getParent()).removeView(mEnFloatingView);
        }
        container.addView(mEnFloatingView);
        mContainer = container;
    }

    @Override
    public FloatingView attach(Activity activity) {
        attach(getActivityRoot(activity));
        return this;
    }

    @Override
    public FloatingView attach(FrameLayout container) {
        // When there is nothing to move, or the view is already in this container, only mContainer
        // is updated; a null container clears it.
        if (container == null || mEnFloatingView == null || mEnFloatingView.getParent() == container) {
            mContainer = container;
            return this;
        }
        addViewToWindow(container);
        return this;
    }

    @Override
    public FloatingView detach(Activity activity) {
        detach(getActivityRoot(activity));
        return this;
    }

    @Override
    public FloatingView detach(FrameLayout container) {
        // The view is removed only if it really sits in this container, and mContainer is
        // forgotten only when it is that container. Detaching a page after a newer page took the
        // view leaves the newer page untouched.
        if (mEnFloatingView != null && container != null && mEnFloatingView.getParent() == container) {
            container.removeView(mEnFloatingView);
        }
        if (mContainer == container) {
            mContainer = null;
        }
        return this;
    }

    @Override
    public FloatingMagnetView getView() {
        return mEnFloatingView;
    }

    @Override
    public FloatingView icon(int resId) {
        mIconRes = resId;
        if (mEnFloatingView instanceof EnFloatingView) {
            ((EnFloatingView) mEnFloatingView).setIconImage(resId);
        }
        return this;
    }

    @Override
    public FloatingView customView(FloatingMagnetView viewGroup) {
        // Replaces the held view without placing it or giving it params, so attach must put it on
        // screen, and add does nothing while it is held.
        mEnFloatingView = viewGroup;
        return this;
    }

    @Override
    public FloatingView customView(int r) {
        mLayoutId = r;
        return this;
    }

    @Override
    public FloatingView layoutParams(ViewGroup.LayoutParams params) {
        // Kept for views built later, and applied to the current view at once.
        mLayoutParams = params;
        if (mEnFloatingView != null) {
            mEnFloatingView.setLayoutParams(params);
        }
        return this;
    }

    @Override
    public FloatingView listener(MagnetViewListener magnetViewListener) {
        // The listener is not stored, only passed to an existing view, so call this after add or
        // customView.
        if (mEnFloatingView != null) {
            mEnFloatingView.setMagnetViewListener(magnetViewListener);
        }
        return this;
    }

    @Override
    public FloatingView show() {
        // show and hide only switch visibility; the view stays in its container.
        if (mEnFloatingView != null) {
            mEnFloatingView.setVisibility(View.VISIBLE);
        }
        return this;
    }

    @Override
    public FloatingView hide() {
        if (mEnFloatingView != null) {
            mEnFloatingView.setVisibility(View.GONE);
        }
        return this;
    }
}
