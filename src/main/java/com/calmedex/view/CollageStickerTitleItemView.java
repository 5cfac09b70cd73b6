/*
 * Shows one sticker list entry as a text label whose selection state is passed on to its TextView,
 * so the label's state-based appearance follows the item. setTieZhiListInfo shows the entry's
 * display name and resets the item to unselected.
 */
package com.calmedex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obrora.activity.R;
import com.calmedex.model.res.collage.TTieZhiListInfo;

public class CollageStickerTitleItemView extends FrameLayout {

	private String TAG = "CollageStickerTitleItemView";

	public CollageStickerTitleItemView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	public CollageStickerTitleItemView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CollageStickerTitleItemView(Context context) {
		this(context, null);
	}

	private void initView() {
		inflate(getContext(), R.layout.view_collage_sticker_title_item,this);
		textView = (TextView) findViewById(com.brinedor.inapppay.R.id.text_view);
		this.setSelected(false);
	}

	TTieZhiListInfo tieZhiListInfo;
	TextView textView;
	
	/**
	 * The info must be non-null. Binding always clears the selection, so a caller that wants the
	 * item highlighted must call setSelected(true) after binding.
	 */
	public void setTieZhiListInfo(TTieZhiListInfo tieZhiListInfo) {
		this.tieZhiListInfo = tieZhiListInfo;
		textView.setText(tieZhiListInfo.getDisplayName());
		setSelected(false);
	}
	
	public TTieZhiListInfo getTieZhiListInfo() {
		return tieZhiListInfo;
	}
	
	@Override
	public void setSelected(boolean selected) {
		super.setSelected(selected);
		// textView is assigned before initView calls this method, so the forward is valid from
		// construction on.
		textView.setSelected(selected);
	}
	
}
