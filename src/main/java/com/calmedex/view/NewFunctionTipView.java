/*
 * Builds a tip panel that shows a background image, a "try" button and a close button. setData
 * stores the drawables, text and colour, then calls init, which inflates the layout into this view
 * and applies the stored values through the public setters. Each button logs an event under the
 * tag string and passes true or false to TipCallback. With no callback set, a click does nothing
 * and logs nothing.
 */
package com.calmedex.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.brinedor.ad.StaticFlurryEvent;
import com.obrora.activity.R;

import java.util.HashMap;

import unnamed.ButtonBackgroundDrawable;

public class NewFunctionTipView extends LinearLayout {

	private Drawable bgDrawable;
	private Drawable closeDrawable;
	private Drawable tryDrawable;
	private int textColor;
	private String text;
	private Button tryButton;
	private Button closeButton;
	private View imgBgView;
	/**
	 * Used as the event name for click logging. setTag(String) overloads View.setTag(Object), so a
	 * call with a String argument sets this field and not the view's tag.
	 */
	private String tag = "";

	public interface TipCallback {
		void onResult(Boolean isOK);
	}

	TipCallback callBack;

	public void setCallback(TipCallback callBack) {
		this.callBack = callBack;
	}

	public NewFunctionTipView(Context context) {
		super(context);
	}

	public NewFunctionTipView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The constructors inflate nothing, so the panel stays empty until this method is called.
	 */
	public void setData(Drawable _bgDrawable, Drawable _closeDrawable,
			Drawable _tryDrawable, String _text, int color) {
		this.bgDrawable = _bgDrawable;
		this.closeDrawable = _closeDrawable;
		this.tryDrawable = _tryDrawable;
		this.textColor = color;
		this.text = _text;
		init();
	}

	public void init() {
		LayoutInflater layoutInflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// With attachToRoot true, the inflated views become children of this LinearLayout, which
		// is why findViewById below can find them.
		layoutInflater.inflate(R.layout.view_new_function_tip, this, true);
		View layoutView = findViewById(R.id.bg_View);
		// Swallow touches so they don't reach views underneath the tip
		layoutView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		imgBgView = findViewById(R.id.bg_img_view);
		// Each setter checks its target view for null, so a setter called before init does
		// nothing, and values reach the views here through the fields.
		setBgImageDrawable(bgDrawable);
		tryButton = (Button) findViewById(R.id.tryButton);
		setTryButtonDrawable(tryDrawable, text, textColor);
		tryButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				// Logs a map whose "event" key holds "tryClicked", then reports true. The close
				// button does the same with "closeClicked" and false.
				if (callBack != null) {
					HashMap<String, String> eventDic = new HashMap<String, String>();
					eventDic.put("event", "tryClicked");
					StaticFlurryEvent.logEvent(tag, eventDic);
					callBack.onResult(true);
				}

			}
		});

		closeButton = (Button) findViewById(R.id.closeButton);
		setCloseDrawable(closeDrawable);
		closeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (callBack != null) {
					HashMap<String, String> eventDic = new HashMap<String, String>();
					eventDic.put("event", "closeClicked");
					StaticFlurryEvent.logEvent(tag, eventDic);
					callBack.onResult(false);
				}
			}
		});

	}

	public void setTag(String _tag) {
		this.tag = _tag;
	}

	public void setBgImageDrawable(Drawable drawable) {
		if (imgBgView != null) {
			imgBgView.setBackgroundDrawable(drawable);
		}
	}

	public void setCloseDrawable(Drawable drawable) {
		if (closeButton != null) {
			// A new wrapper is built on each call, so changing the drawable later replaces the
			// background completely.
			ButtonBackgroundDrawable drawableButton = new ButtonBackgroundDrawable(drawable);
			closeButton.setBackgroundDrawable(drawableButton);
		}
	}

	public void setTryButtonDrawable(Drawable drawable, String text, int color) {
		if (tryButton != null) {
			ButtonBackgroundDrawable drawableButton = new ButtonBackgroundDrawable(drawable);
			tryButton.setBackgroundDrawable(drawableButton);
			tryButton.setText(text);
			tryButton.setTextColor(color);
		}
	}
}
