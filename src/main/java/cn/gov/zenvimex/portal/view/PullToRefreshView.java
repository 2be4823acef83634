/*
 * A pull-to-refresh container that places one scrolling child between a hidden header label and a
 * hidden footer label. onInterceptTouchEvent records where the press starts and takes over drags
 * that begin at the child's top or bottom edge. onTouchEvent measures the drag, and on release it
 * calls onHeaderFrirstLoading or onFooterLoading, which show a label, set the page and call the
 * listener. While either label is showing, new drags are not intercepted until the matching
 * complete method hides it. Paging state lives here, so listeners read it back through getPage and
 * getPerpage.
 */
package cn.gov.zenvimex.portal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新 / 上拉加载的容器 (纵向), 内含一个可滚动的列表.
 * 下拉: 回到第 1 页, 通知 OnHeaderRefreshListener; 上拉: 还有下一页时页码加 1, 通知 OnFooterRefreshListener.
 * 请求结束时 OkHttpRequest 调 onHeaderRefreshComplete / onFooterRefreshComplete.
 */
public class PullToRefreshView extends LinearLayout {
    /**
     * Measured in raw pixels. The intercept test uses a quarter of it, and integer division makes
     * that 60 / 4 = 15 px.
     */
    private static final int PULL_DISTANCE = 60;

    private int page = 1;
    private int perpage = 10;
    /**
     * -1 means the total is unknown, so onFooterLoading skips its end-of-data check until
     * setTotalCount gives a value of 0 or more.
     */
    private int totalCount = -1;
    private boolean loadMoreEnable = true;
    private boolean headerRefreshing, footerRefreshing;
    /**
     * The raw Y of the last ACTION_DOWN. Both the intercept test and the pull distance are
     * measured from it.
     */
    private float lastY;
    /**
     * Signed drag distance since the press: positive means pulling down, negative means pulling
     * up. It is reset on every release.
     */
    private int pull;

    private final TextView headerView;
    private final TextView footerView;
    private OnHeaderRefreshListener mOnHeaderRefreshListener;
    private OnFooterRefreshListener mOnFooterRefreshListener;

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshView view);
    }

    public interface OnFooterRefreshListener {
        void onFooterRefresh(PullToRefreshView view);
    }

    public PullToRefreshView(Context context) {
        this(context, null);
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        headerView = status(context, "正在刷新...");
        footerView = status(context, "正在加载...");
    }

    private TextView status(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setVisibility(GONE);
        return view;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The header goes at index 0, ahead of the inflated content, and the footer goes at the
        // end. This must happen after inflation so the content child already exists.
        addView(headerView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Returns the first child that is neither label, or null if there is none. A null content
     * counts as "cannot scroll", so a drag at either edge is still taken.
     */
    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerView && child != footerView) return child;
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            // The press is never intercepted, so the child still receives it. The start Y is only
            // recorded here.
            lastY = e.getRawY();
            return false;
        }
        if (e.getAction() == MotionEvent.ACTION_MOVE && !headerRefreshing && !footerRefreshing) {
            float dy = e.getRawY() - lastY;
            View content = content();
            // For example, if the press is at y=200 and the move is at y=220, then dy = 20 > 15,
            // and the drag is taken only if the content cannot scroll further up.
            if (dy > PULL_DISTANCE / 4 && (content == null || !content.canScrollVertically(-1))) return true;
            // An upward drag is taken only when load-more is enabled and the content is already at
            // its bottom.
            if (dy < -PULL_DISTANCE / 4 && loadMoreEnable && (content == null || !content.canScrollVertically(1))) return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_MOVE:
                pull = (int) (e.getRawY() - lastY);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The drag must go beyond the full 60 px. A 40 px pull that was intercepted is
                // simply dropped.
                if (pull > PULL_DISTANCE) {
                    onHeaderFrirstLoading();
                } else if (pull < -PULL_DISTANCE) {
                    onFooterLoading();
                }
                pull = 0;
                return true;
            default:
                return true;
        }
    }

    /**
     * 显示刷新头并从第 1 页刷新
     */
    public void onHeaderFrirstLoading() {
        headerRefreshing = true;
        headerView.setVisibility(VISIBLE);
        // Reset before the listener runs, so the listener reads page 1.
        page = 1;
        if (mOnHeaderRefreshListener != null) {
            mOnHeaderRefreshListener.onHeaderRefresh(this);
        }
    }

    private void onFooterLoading() {
        // Stops at the last page. For example, page 3 × perpage 10 = 30 ≥ totalCount 30, so
        // nothing loads and no footer is shown.
        if (!loadMoreEnable || (totalCount >= 0 && page * perpage >= totalCount)) {
            return;
        }
        footerRefreshing = true;
        footerView.setVisibility(VISIBLE);
        // Incremented before the listener runs, so the listener requests the new page from
        // getPage.
        page++;
        if (mOnFooterRefreshListener != null) {
            mOnFooterRefreshListener.onFooterRefresh(this);
        }
    }

    /**
     * Clears the busy flag so the next drag can be intercepted again.
     */
    public void onHeaderRefreshComplete() {
        headerRefreshing = false;
        headerView.setVisibility(GONE);
    }

    public void onFooterRefreshComplete() {
        footerRefreshing = false;
        footerView.setVisibility(GONE);
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener headerRefreshListener) {
        mOnHeaderRefreshListener = headerRefreshListener;
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener footerRefreshListener) {
        mOnFooterRefreshListener = footerRefreshListener;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPerpage() {
        return perpage;
    }

    public void setPerpage(int perpage) {
        this.perpage = perpage;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setLoadMoreEnable(boolean loadMoreEnable) {
        this.loadMoreEnable = loadMoreEnable;
    }
}
