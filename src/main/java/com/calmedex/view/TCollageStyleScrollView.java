/*
 * Builds a horizontally scrolling strip of icon buttons. init places a single horizontal
 * LinearLayout as the scroll view's child, and addItem appends inflated items to it. Each button
 * is tagged with its index, and a click keeps only one button selected and sends that tag to
 * ItemClickCallback. setItemSelected lets the caller mark an item by index from outside.
 */
package com.calmedex.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.brinedor.ad.StaticFlurryEvent;
import com.obrora.activity.R;

public class TCollageStyleScrollView
  extends HorizontalScrollView
{
  private static final String TAG = "TGridStyleScrollView";
  private ItemClickCallback mCallback;
  private View mCurSelectedItem;
  private LinearLayout mLayout;
  
  public TCollageStyleScrollView(Context context)
  {
    super(context);
    init();
  }
  
  public TCollageStyleScrollView(Context context, AttributeSet attributeset)
  {
    super(context, attributeset);
    init();
  }
  
  public void setCallback(ItemClickCallback itemclickcallback)
  {
    this.mCallback = itemclickcallback;
  }
  
  public void setItemSelected(int index, Boolean selected)
  {
    // An index at or beyond the child count is ignored. The previous selection is not cleared
    // here, and the view becomes mCurSelectedItem even when selected is false.
    if (index < this.mLayout.getChildCount())
    {
      View childView = this.mLayout.getChildAt(index);
      childView.setSelected(selected);
      this.mCurSelectedItem = childView;
    }
  }
  
  public void addItem(int drawableResId)
  {
    try
    {
      // With a null parent, the layout attributes on the item's root are not applied, so addView
      // below gives it the LinearLayout's default parameters.
      View itemView = LayoutInflater.from(getContext()).inflate(R.layout.icon_list_item, null);
      final ImageButton iconButton = (ImageButton)itemView.findViewById(wendu.dsbridge.R.id.icon);
      Drawable iconDrawable = getResources().getDrawable(drawableResId);
      iconButton.setImageDrawable(iconDrawable);
      // The tag is the child count before this item is added, which is a zero-based index: the
      // first item gets 0 and the third gets 2. This Integer is what onItemClick receives.
      iconButton.setTag(Integer.valueOf(this.mLayout.getChildCount()));
      
      
      iconButton.setOnClickListener(new OnClickListener()
      {
        public void onClick(View clickedView)
        {
          // A repeat click on the current item returns here, so the callback fires only when the
          // selection changes.
          if (TCollageStyleScrollView.this.mCurSelectedItem == clickedView) {
            return;
          }
          if (TCollageStyleScrollView.this.mCurSelectedItem != null) {
            TCollageStyleScrollView.this.mCurSelectedItem.setSelected(false);
          }
          TCollageStyleScrollView.this.mCurSelectedItem = clickedView;
          clickedView.setSelected(true);
          if (TCollageStyleScrollView.this.mCallback != null) {
            TCollageStyleScrollView.this.mCallback.onItemClick(clickedView.getTag());
          }
        }
      });
      
      this.mLayout.addView(itemView);
    }
    catch (Resources.NotFoundException notFoundException)
    {
      StaticFlurryEvent.logException(notFoundException);
      Log.e("TGridStyleScrollView", notFoundException.getMessage());
    }
  }
  
  private final void init()
  {
    this.mLayout = new LinearLayout(getContext());
    // A HorizontalScrollView holds one child, so all items go into this layout.
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
    this.mLayout.setLayoutParams(layoutParams);
    this.mLayout.setOrientation(LinearLayout.HORIZONTAL);
    addView(this.mLayout);
  }
  
  public static abstract interface ItemClickCallback
  {
    public abstract void onItemClick(Object itemTag);
  }
}
