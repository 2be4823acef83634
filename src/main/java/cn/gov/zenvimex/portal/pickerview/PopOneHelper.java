/*
 * Wraps a PopupWindow that holds a plain ListView of strings and is shown at the bottom of the
 * screen. Tapping a row closes the popup and passes that row's text to the listener. The items
 * live in one list that the adapter also reads, so setListItem only refills it and refreshes the
 * adapter.
 */
package cn.gov.zenvimex.portal.pickerview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * A pop-up list of choices at the bottom of the screen; a tapped item is handed on. Callers dim
 * the window while it shows; closing it brings the window back to full alpha.
 */
public class PopOneHelper {

    public interface OnClickOkListener {
        void onClickOk(String item);
    }

    /**
     * The same list instance backs the adapter; it is edited in place and never replaced.
     */
    private final List<String> listItem = new ArrayList<>();
    private final ArrayAdapter<String> adapter;
    private final PopupWindow popupWindow;
    private OnClickOkListener onClickOkListener;

    public PopOneHelper(Context context, final Window window) {
        ListView listView = new ListView(context);
        listView.setBackgroundColor(Color.WHITE);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, listItem);
        listView.setAdapter(adapter);
        // The last argument makes the popup focusable, so the back key and touches outside it can
        // close it.
        popupWindow = new PopupWindow(listView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable is set so that touching outside can dismiss the popup on older
        // Android versions.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores full opacity on every dismiss, whether it came from a tap, an outside
                // touch or the back key.
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.alpha = 1f;
                window.setAttributes(lp);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The popup is closed before the listener runs, so the listener may open other UI
                // without this popup still on top.
                popupWindow.dismiss();
                if (onClickOkListener != null) {
                    onClickOkListener.onClickOk(listItem.get(position));
                }
            }
        });
    }

    public void setListItem(List<String> items) {
        listItem.clear();
        // Copies the given items; a null list throws here.
        listItem.addAll(items);
        adapter.notifyDataSetChanged();
    }

    public void setOnClickOkListener(OnClickOkListener onClickOkListener) {
        this.onClickOkListener = onClickOkListener;
    }

    public void show(View view) {
        // The view only supplies the window to attach to; the popup is placed at the bottom with
        // no offset.
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }
}
