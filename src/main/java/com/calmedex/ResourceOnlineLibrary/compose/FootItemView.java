/*
 * A frame holding a centred grey "+" label that fills it. The frame passes its own clicks to the
 * listener set last.
 */
package com.calmedex.ResourceOnlineLibrary.compose;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The footer ("more") cell of the local template grid: a "+" that tells its listener when
 * clicked.
 */
public class FootItemView extends FrameLayout {

	public interface FootViewItemClickLisener {
		void footViewClick(View v);
	}

	private FootViewItemClickLisener listener;

	public FootItemView(Context context) {
		super(context);
		TextView plus = new TextView(context);
		plus.setText("+");
		plus.setTextSize(32);
		plus.setTextColor(Color.DKGRAY);
		plus.setGravity(Gravity.CENTER);
		plus.setBackgroundColor(0xFFEEEEEE);
		addView(plus, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// The listener field is read at click time, so a listener set or replaced after
		// construction still applies. With none set, a click does nothing.
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.footViewClick(v);
				}
			}
		});
	}

	public void setFootViewItemLisener(FootViewItemClickLisener listener) {
		this.listener = listener;
	}
}
