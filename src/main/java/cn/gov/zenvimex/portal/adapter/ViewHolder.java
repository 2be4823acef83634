/*
 * Caches the child views of one inflated list row so repeated lookups skip findViewById. getHolder
 * either inflates a new row, whose constructor stores the holder in the row's tag, or takes that
 * holder back out of a recycled row and updates its position. Callers then bind data through
 * getView or the chained setters and hand getConvertView back to the list.
 */
package cn.gov.zenvimex.portal.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 对所对当前节点的view对象的缓存
 */
public class ViewHolder {
    /**
     * Maps a view id to the child view found for it, filled lazily by getView.
     */
    private SparseArray<View> mViews;
    private int mPosition;
    private View mConvertView;
    private Context mContext;

    public ViewHolder(Context context, int layoutId, ViewGroup parent, int position) {
        mViews = new SparseArray<View>();
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        mPosition = position;
        // Tagging the row with its holder is what lets getHolder recover it from a recycled view.
        mConvertView.setTag(this);
    }

    /**
     * For a recycled row only the position changes; the cached child views stay valid because they
     * belong to that same row.
     */
    public static ViewHolder getHolder(Context context, View convertView, int layoutId,ViewGroup parent, int position) {
        if (convertView == null) {
            return new ViewHolder(context, layoutId, parent, position);
        } else {
            // The recycled view must have been built by this class, otherwise its tag is not a
            // ViewHolder and the cast fails.
            ViewHolder holder = (ViewHolder) convertView.getTag();
            holder.mPosition=position;
            return holder;
        }
    }

    public View getConvertView(){
        return mConvertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        // A null entry, such as an id absent from the layout, is looked up again on every call.
        View v = mViews.get(viewId);
        if (v == null) {
            v = mConvertView.findViewById(viewId);
            mViews.put(viewId, v);
        }
        return (T) v;
    }

    /**
     * Each setter returns the holder so calls chain, for example setText(a, s).setImageResource(b,
     * r).
     */
    public ViewHolder setText(int viewId, String text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public ViewHolder setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    public ViewHolder setImageBitmap(int viewId, Bitmap bm) {
        ImageView view = getView(viewId);
        view.setImageBitmap(bm);
        return this;
    }
}
