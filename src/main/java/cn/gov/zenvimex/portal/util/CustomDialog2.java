/*
 * Shows the dialog_custom layout with a title, optional HTML text and up to two buttons. The
 * values are stored by the setters and only applied in onCreate. Buttons never close the dialog
 * themselves; they only call the listeners.
 */
package cn.gov.zenvimex.portal.util;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.gov.zenvimex.portal.R;

/**
 * 带标题、正文与 是/否 两键的提示框; 按键只通知监听者
 */
public class CustomDialog2 extends Dialog {
    private CharSequence title;
    private String content;
    private String yesText, noText;
    private OnYesClickListener yesListener;
    private OnNoClickListener noListener;

    public interface OnYesClickListener {
        void confirm();
    }

    public interface OnNoClickListener {
        void cancel();
    }

    public CustomDialog2(Activity activity) {
        super(activity);
    }

    @Override
    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setOnYesClickListener(String text, OnYesClickListener listener) {
        this.yesText = text;
        this.yesListener = listener;
    }

    public void setOnNoClickListener(String text, OnNoClickListener listener) {
        this.noText = text;
        this.noListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs on the first show, so the setters must be called before that; later calls
        // do not change the views.
        setContentView(R.layout.dialog_custom);
        ((TextView) findViewById(R.id.dialog_title)).setText(title);
        TextView message = (TextView) findViewById(R.id.dialog_message);
        // The content is parsed as HTML, so markup such as <br> and <b> is rendered.
        message.setText(content == null ? null : Html.fromHtml(content));
        message.setVisibility(content == null ? View.GONE : View.VISIBLE);
        findViewById(R.id.dialog_edit).setVisibility(View.GONE);
        // The "yes" action uses the dialog_negative view and "no" uses dialog_positive, the
        // reverse of the view names.
        TextView yes = (TextView) findViewById(R.id.dialog_negative);
        TextView no = (TextView) findViewById(R.id.dialog_positive);
        // A null text hides that button; its listener may still be null and is then skipped on a
        // tap.
        yes.setVisibility(yesText == null ? View.GONE : View.VISIBLE);
        yes.setText(yesText);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (yesListener != null) yesListener.confirm();
            }
        });
        no.setVisibility(noText == null ? View.GONE : View.VISIBLE);
        no.setText(noText);
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noListener != null) noListener.cancel();
            }
        });
        if (getWindow() != null) {
            // Same 80% screen width as CustomDialog, set after the content so that it applies to
            // the window.
            getWindow().setLayout((int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.8),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
