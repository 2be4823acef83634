/*
 * Builds a dialog from the shared dialog_custom layout. The builder collects title, message,
 * button texts and listeners, and create fills in the layout. The type string decides whether the
 * second button and the message text are shown. Buttons with no text are hidden. A tap on a button
 * with no listener dismisses the dialog; a button with a listener leaves closing to it.
 */
package cn.gov.zenvimex.portal.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import cn.gov.zenvimex.portal.R;

/**
 * 提示框, 由 Builder 建出: create("one") 只有确定键 (negative), create("two") 另有取消键 (positive),
 * create("other") 另显示正文 (setMessage); 按键不自动关闭, 由监听者 dismiss
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    public CustomDialog(Context context) {
        super(context);
    }

    /**
     * Values set here are read only in create, so every setter must be called before create.
     */
    public static class Builder {
        private final Context context;
        private String title;
        private String message;
        /**
         * Controls the dialog_edit view only; its text is never read by this builder.
         */
        private boolean edtshow;
        private String positiveButtonText;
        private String negativeButtonText;
        private DialogInterface.OnClickListener positiveButtonClickListener;
        private DialogInterface.OnClickListener negativeButtonClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setTitle(int title) {
            this.title = context.getString(title);
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * 是否显示输入框
         */
        public Builder edtshow(boolean show) {
            this.edtshow = show;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveButtonText = text;
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setPositiveButton(int text, DialogInterface.OnClickListener listener) {
            return setPositiveButton(context.getString(text), listener);
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeButtonText = text;
            this.negativeButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(int text, DialogInterface.OnClickListener listener) {
            return setNegativeButton(context.getString(text), listener);
        }

        public CustomDialog create(String type) {
            return create(type, Gravity.CENTER);
        }

        /**
         * @param titleGravity 标题的对齐 (如 Gravity.LEFT = 3)
         */
        public CustomDialog create(String type, int titleGravity) {
            final CustomDialog dialog = new CustomDialog(context);
            // Requesting the feature must happen before setContentView, or Android throws.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_custom, null);
            TextView titleView = (TextView) layout.findViewById(R.id.dialog_title);
            titleView.setText(title);
            titleView.setGravity(titleGravity);
            TextView messageView = (TextView) layout.findViewById(R.id.dialog_message);
            // Any type other than "other" hides the message, even when one was set.
            if ("other".equals(type) && message != null) {
                messageView.setText(message);
            } else {
                messageView.setVisibility(View.GONE);
            }
            layout.findViewById(R.id.dialog_edit).setVisibility(edtshow ? View.VISIBLE : View.GONE);
            // The negative button appears for every type, as long as it has text.
            bind(dialog, (TextView) layout.findViewById(R.id.dialog_negative), negativeButtonText,
                    negativeButtonClickListener, DialogInterface.BUTTON_NEGATIVE);
            // Only "two" shows the positive button; an unknown type behaves like "one".
            if ("two".equals(type)) {
                bind(dialog, (TextView) layout.findViewById(R.id.dialog_positive), positiveButtonText,
                        positiveButtonClickListener, DialogInterface.BUTTON_POSITIVE);
            } else {
                layout.findViewById(R.id.dialog_positive).setVisibility(View.GONE);
            }
            dialog.setContentView(layout);
            if (dialog.getWindow() != null) {
                // The window is 80% of the screen width, for example 864 px on a 1080 px screen,
                // with height fitting the content.
                int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
                dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            return dialog;
        }

        /**
         * A null text hides the button and leaves it without a click handler.
         */
        private void bind(final CustomDialog dialog, TextView button, String text,
                          final DialogInterface.OnClickListener listener, final int which) {
            if (text == null) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    } else {
                        // A button with no listener still closes the dialog.
                        dialog.dismiss();
                    }
                }
            });
        }
    }
}
