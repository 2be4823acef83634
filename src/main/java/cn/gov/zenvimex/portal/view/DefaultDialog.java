package cn.gov.zenvimex.portal.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.gov.zenvimex.portal.R;

/**
 * Single-button dialog built only through Builder, styled with R.style.DefaultDialog.
 */
public class DefaultDialog extends Dialog {

	public DefaultDialog(Context context, int theme) {
		super(context, theme);
	}

	public DefaultDialog(Context context) {
		super(context);
	}

	/**
	 * Helper class for creating a custom dialog
	 */
	public static class Builder {

		private Context context;
		private String title;
		private String message;
		private String negative;
		private DialogInterface.OnClickListener negativeButtonClickListener;

		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * Set the Dialog message from String
		 */
		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		/**
		 * Set the Dialog message from resource
		 */
		public
		Builder setMessage(int message) {
			// The cast requires a plain-text resource, because styled text is not a String. The
			// same holds for setTitle and setNegativeButton.
			this.message = (String) context.getText(message);
			return this;
		}

		/**
		 * Set the Dialog title from resource
		 */
		public Builder setTitle(int title) {
			this.title = (String) context.getText(title);
			return this;
		}

		/**
		 * Set the Dialog title from String
		 */
		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		/**
		 * Set the negative button
		 */
		public Builder setNegativeButton(int negative,
				DialogInterface.OnClickListener listener) {
			this.negative = (String) context.getText(negative);
			this.negativeButtonClickListener = listener;
			return this;
		}

		/**
		 * Set the negative button
		 */
		public Builder setNegativeButton(String negative,
				DialogInterface.OnClickListener listener) {
			this.negative = negative;
			this.negativeButtonClickListener = listener;
			return this;
		}

		/**
		 * Each call builds a new dialog from the current fields. A null title shows empty, and a
		 * null message keeps the layout's own text. Without button text the button is hidden and
		 * any listener is ignored.
		 */
		public DefaultDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom Theme
			final DefaultDialog dialog = new DefaultDialog(context,R.style.DefaultDialog);
			View layout = inflater.inflate(R.layout.widget_face_dialog, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			// set the dialog title
			((TextView) layout.findViewById(R.id.dialog_title)).setText(title);
			// set the negative button
			if (negative != null) {
				((TextView) layout.findViewById(R.id.dialog_button))
						.setText(negative);
				// Tapping the button does not dismiss the dialog; the listener gets the dialog and
				// BUTTON_NEGATIVE and must dismiss it itself.
				if (negativeButtonClickListener != null) {
					((TextView) layout.findViewById(R.id.dialog_button))
							.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									negativeButtonClickListener.onClick(dialog,DialogInterface.BUTTON_NEGATIVE);
								}
							});
				}
			} else {
				// if no negative button just set the visibility to GONE
				layout.findViewById(R.id.dialog_button).setVisibility(
						View.GONE);
			}
			// set the content message
			if (message != null) {
				((TextView) layout.findViewById(R.id.dialog_message))
						.setText(message);
			} 
			dialog.setContentView(layout);
			return dialog;
		}
	}
}
