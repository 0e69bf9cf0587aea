/*
 * Builds a dialog from the dialog_confirm layout: Builder setters store title, message, button
 * labels and listeners, and create() inflates the layout into a new ConfirmDialog and fills it
 * from those fields. A button whose label is null is hidden, and a shown button gets a click
 * handler only when it has a listener. Handlers pass the dialog and BUTTON_POSITIVE or
 * BUTTON_NEGATIVE to the listener, and nothing here dismisses the dialog, so the listener has to.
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

public class ConfirmDialog extends Dialog {

	public ConfirmDialog(Context context) {
		super(context, AppResources.Style.custom_dialog);
	}

	/**
	 * Setters return the builder so calls chain; create() can run repeatedly and builds a new
	 * dialog from the current fields each time.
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

		public Builder setTitle(String title) {
			this.title = title;
			return this;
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

		public ConfirmDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Final so the click handlers below can capture it and hand it to the listeners.
			final ConfirmDialog dialog = new ConfirmDialog(context);
			View layout = inflater.inflate(AppResources.Layout2.dialog_confirm,
					null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

			((TextView) layout.findViewById(AppResources.Id.title))
					.setText(title);

			// The label alone decides visibility; a label with a null listener gives a visible
			// button that this builder wires to nothing.
			if (positiveText != null) {
				((TextView) layout.findViewById(AppResources.Id.positive_button)).setText(positiveText);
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

			// A message takes precedence; only when it is null does contentView replace every
			// child of the content area.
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
