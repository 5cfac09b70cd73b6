/*
 * A filter list item that records a name and a selected flag and, when its child views are
 * present, shows them through an icon, a name label, a selector image and a mask over the icon.
 */
package com.obrora.activity.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrora.activity.R;

public class FilterManageItemView extends LinearLayout {
	private ImageView  img_Icon;
	private TextView   tv_Name;
	private ImageView  img_selector;
	private RelativeLayout layout_itemBg;
	private FrameLayout icon_mask;
	private boolean itemSelected = false;
	private int txtSelectedColor = R.color.white;
	private int txtUnselectedColor = R.color.line_gray;
	private String filterName;

	public FilterManageItemView(Context context) {
		super(context);
		initView();
	}

	public FilterManageItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	/**
	 * 初始化视图
	 */
	private void initView(){
		LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService
	      (Context.LAYOUT_INFLATER_SERVICE);
	}
	

	public void setIcon(int drawableId){
		if(img_Icon != null){
			img_Icon.setImageResource(drawableId);
		}
	}
	
	public void setItemName(String name){
		// Stored before the null check, so getFilterName returns the name even when no label view
		// exists.
		this.filterName = name;
		if(tv_Name != null){
			tv_Name.setText(name);
		}
	}
	
	/**
	 * 设置此项是否被选中
	 * @param isSelected
	 */
	public void setItemSelected(boolean isSelected){
		// Colours change only when both the label and the mask exist: selected gives white text
		// and a transparent mask, unselected gives dark gray text and the transparent_black_50
		// mask.
		if (tv_Name != null && icon_mask != null) {
			if(isSelected){
				tv_Name.setTextColor(getResources().getColor(txtSelectedColor));
				icon_mask.setBackgroundResource(R.color.transparent);
			}else{
				tv_Name.setTextColor(getResources().getColor(R.color.solid_dark_gray));
				icon_mask.setBackgroundResource(R.color.transparent_black_50);
			}
		}
		// Recorded whatever child views exist, so getItemSelected reflects the last call; it
		// starts as false.
		this.itemSelected = isSelected;
		if(img_selector!= null){
			// setSelected switches the image to the selected state of any state-list drawable it
			// shows.
			img_selector.setSelected(isSelected);	
		}
	}
	
	public boolean getItemSelected(){
		return itemSelected;
	}
	
	public String getFilterName(){
		return filterName;
	}

}
