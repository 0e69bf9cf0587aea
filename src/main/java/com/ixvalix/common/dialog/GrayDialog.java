/*
 * Same builder flow as the confirm dialog but with the dialog_gray_yellow layout: setters store
 * message, button labels and listeners, and create() builds a new GrayDialog and fills it from
 * them. A null label hides its button, and listeners get the dialog together with BUTTON_POSITIVE
 * or BUTTON_NEGATIVE; dismissing is left to them.
 */
package com.ixvalix.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvalix.common.AppResources;

public class GrayDialog extends Dialog {

	public GrayDialog(Context context) {
		super(context, AppResources.Style.custom_dialog);
	}

	/**
	 * Setters chain; each create() call makes a fresh dialog from the current fields.
	 */
	public static class Builder {

		private Context context;
		private String title;
		private String message;
		private String positiveText;
		private String negativeText;
		private android.content.DialogInterface.OnClickListener positiveListener;
		private android.content.DialogInterface.OnClickListener negativeListener;
		private View contentView;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setPositiveButton(String positive,
				android.content.DialogInterface.OnClickListener ol) {
			positiveText = positive;
			positiveListener = ol;
			return this;
		}

		public Builder setNegativeButton(String nagative,
				android.content.DialogInterface.OnClickListener ol) {
			negativeText = nagative;
			negativeListener = ol;
			return this;
		}

		public GrayDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Final so the click handlers can pass this dialog to the listeners.
			final GrayDialog dialog = new GrayDialog(context);
			View layout = inflater.inflate(AppResources.Layout2.dialog_gray_yellow,
					null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

			((TextView) layout.findViewById(AppResources.Id.title))
					.setText(title);

			if (positiveText != null) {
				((TextView) layout.findViewById(AppResources.Id.positive_button)).setText(positiveText);
				// Without a listener the labelled button stays visible but gets no handler from
				// this builder.
				if (this.positiveListener != null) {
					((TextView) layout
							.findViewById(AppResources.Id.positive_button))
							.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									positiveListener.onClick(dialog,
											DialogInterface.BUTTON_POSITIVE);
								}
							});
				}
			} else {
				layout.findViewById(AppResources.Id.positive_button).setVisibility(
						View.GONE);
			}

			if (negativeText != null) {
				((TextView) layout.findViewById(AppResources.Id.negative_button))
						.setText(negativeText);
				if (this.negativeListener != null) {
					((TextView) layout
							.findViewById(AppResources.Id.negative_button))
							.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									negativeListener.onClick(dialog,
											DialogInterface.BUTTON_NEGATIVE);
								}
							});
				}
			} else {
				layout.findViewById(AppResources.Id.negative_button).setVisibility(
						View.GONE);
			}

			// message wins over contentView; when contentView is used, it replaces all children of
			// the content area at full size.
			if (message != null) {
				((TextView) layout.findViewById(AppResources.Id.message))
						.setText(message);
			} else if (contentView != null) {
				// if no message set
				((LinearLayout) layout.findViewById(AppResources.Id.content)).removeAllViews();
				((LinearLayout) layout.findViewById(AppResources.Id.content)).addView(contentView,
						new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
								ViewGroup.LayoutParams.FILL_PARENT));
			}
			dialog.setContentView(layout);
			return dialog;
		}
	}

}
