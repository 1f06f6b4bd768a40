/*
 * Builds the dialog from the layout named sytx_autologin, looked up by name through
 * AppConfig.resourceId. A click on the view sy_auto_cancel is forwarded to the CancelListener
 * given to the constructor.
 */
package com.weldafen.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.weldafen.config.AppConfig;

/**
 * Shown while a login counts down to start by itself; its cancel button stops it.
 */
public class AutiLoginDialog extends Dialog {
	public interface CancelListener {
		void onClick(View view);
	}

	public AutiLoginDialog(Context context, int theme, final CancelListener listener) {
		super(context, theme);
		setContentView(AppConfig.resourceId(context, "sytx_autologin", "layout"));
		findViewById(AppConfig.resourceId(context, "sy_auto_cancel", "id")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick(v);
			}
		});
	}
}
