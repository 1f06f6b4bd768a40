/*
 * Builds an update prompt from the sytx_updata layout and sets its message text. Clicks on both
 * buttons go to one UpdataListener, which tells them apart by the view it receives.
 */
package com.weldafen.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.weldafen.config.AppConfig;

/**
 * Tells of a newer version: button_updata takes it, next_button_updata (not on a forced update)
 * skips it. Both go to the listener.
 */
public class UpdataDialog extends Dialog {
	public interface UpdataListener {
		void onClick(View v);
	}

	public UpdataDialog(Context context, int theme, String text, boolean forced, final UpdataListener listener) {
		super(context, theme);
		setContentView(AppConfig.resourceId(context, "sytx_updata", "layout"));
		((TextView) findViewById(AppConfig.resourceId(context, "updata_text", "id"))).setText(text);
		View.OnClickListener click = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick(v);
			}
		};
		findViewById(AppConfig.resourceId(context, "button_updata", "id")).setOnClickListener(click);
		View next = findViewById(AppConfig.resourceId(context, "next_button_updata", "id"));
		next.setOnClickListener(click);
		// GONE takes the skip button out of the layout, not just out of sight, so a forced update
		// shows no skip button.
		next.setVisibility(forced ? View.GONE : View.VISIBLE);
	}
}
