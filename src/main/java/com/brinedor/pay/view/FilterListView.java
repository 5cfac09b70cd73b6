/*
 * Horizontal RecyclerView that shows a strip of FilterItem entries through a FilterAdapter and
 * tracks which one is selected. Selection is held in two places: the selected flag on each
 * FilterItem, which the adapter is refreshed to draw, and the lastSelectedPos/currentSelectedPos
 * indices, which tell a new tap from a repeat tap. Selection can change by a tap (through the
 * click listener installed in setAdapter), by filter id, at random, or by stepping forward or
 * back, and these paths report the chosen item to the ItemSelectListener when one is set.
 * setAdapter must be called first, because several methods use the adapter without a null check.
 */
package com.brinedor.pay.view;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;

import com.brinedor.ad.StaticFlurryEvent;
import com.brinedor.paymodel.AppPayType;
import com.brinedor.paymodel.ResType;

import java.util.ArrayList;
import java.util.Random;

import unnamed.DensityUtil;
import unnamed.FilterAdapter;
import unnamed.FilterItem;

public class FilterListView extends RecyclerView{
    private final String TAG = "FilterListView";
    private FilterAdapter mAdapter;

    private ItemSelectListener mListener;
    /**
     * Index of the previously selected item; -1 means none, and the tap handler compares against
     * it to detect a repeat tap.
     */
    private int lastSelectedPos = -1;
    private int currentSelectedPos = -1;

    private boolean firstItemEmpty = false;
    /**
     * Last height pushed to the adapter; onMeasure compares against it so the adapter is refreshed
     * only when the height really changes.
     */
    private int listviewH  = 0;

    public void setCommonListener(ItemSelectListener Listener) {
        mListener = Listener;
    }

    public FilterListView(Context context) {
        super(context, null);
        initView();
    }

    public FilterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {

        // The size part of the height spec is handed to the adapter before super.onMeasure runs,
        // so item views can be sized to the list's height.
        int listH = MeasureSpec.getSize(heightSpec);
        if(listH != listviewH){
            listviewH = listH;
            if(mAdapter != null){
                mAdapter.setListHeight(listviewH);
                mAdapter.notifyDataSetChanged();
            }
        }

        super.onMeasure(widthSpec, heightSpec);
    }

    private void initView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        this.setLayoutManager(linearLayoutManager);

        setHorizontalScrollBarEnabled(false);


         // Default height set before the first measure pass; the first onMeasure with a different
         // spec size replaces it.
         listviewH = DensityUtil.dip2px(getContext(), 60.0F);
    }

    /**
     * A null adapter is ignored and the previous one stays in place; otherwise the shared tap
     * listener is attached so taps go through mItemClickListener.
     */
    public void setAdapter(final FilterAdapter adapter) {
        if (adapter != null) {
            mAdapter = adapter;
            super.setAdapter(mAdapter);
            this.mAdapter.setItemClickListener(this.mItemClickListener);
            this.mAdapter.notifyDataSetChanged();
        }
    }

    public void setFirstItemEmpty(boolean firstItemEmpty) {
        this.firstItemEmpty = firstItemEmpty;
    }

    /**
     * When firstItemEmpty is set, a blank ASSET/Filter item is inserted at index 0 of the caller's
     * own list, so every later index shifts by one. Nothing happens if no adapter is set yet.
     */
    public void setArrayList(ArrayList<FilterItem> arrayList) {
        if (mAdapter != null) {
            if (this.firstItemEmpty) {
                FilterItem item = new FilterItem(0, "", "", ResType.ASSET, AppPayType.Filter);
                item.reset();
                arrayList.add(0, item);
            }
            mAdapter.setList(arrayList);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Requires an adapter. Every item with a matching filterId is flagged selected and all others
     * are cleared; if ids repeat, the last match supplies the position. The listener runs before
     * the stored positions and the adapter are refreshed. With no match, both stored positions
     * become -1 and the listener is not called.
     */
    public void setItemSelectedById(int filterId)
    {
        int listSize =  mAdapter.getCount();
        int selectPos = -1;;
        FilterItem currentItem =null;
        for (int i = 0; i < listSize; i++) {
            FilterItem filterItem = this.mAdapter.getItem(i);
            if(filterItem.filterId==filterId)
            {
                filterItem.selected = true;
                selectPos = i;
                currentItem = filterItem;
            }
            else {
                filterItem.selected = false;
            }

        }

        if(currentItem!=null && mListener != null)
        {
            mListener.onItemSelected(selectPos, currentItem, false);
        }



        this.currentSelectedPos = selectPos;
        this.lastSelectedPos = this.currentSelectedPos;
        mAdapter.notifyDataSetChanged();
    }

    public void setRandomSelected() {
        int listSize =  mAdapter.getCount();
        // An empty list is only logged and reported through logException; the listSize > 0 check
        // below then skips the selection.
        if(listSize==0){
            try{
                Log.i(TAG,"setRandomSelected: count == 0 exception");
                throw new ClassNotFoundException();
            }catch (Exception e)
            {
                Log.i(TAG,"setRandomSelected: e"+e);
                StaticFlurryEvent.logException(e);
            }

        }
        Log.i(TAG,"setRandomSelected: count = " + listSize);


        FilterItem filterItem;
        // Only the first selected item is cleared, because the loop stops at the first match.
        for (int i = 0; i < listSize; i++) {
            filterItem = this.mAdapter.getItem(i);
            if (filterItem.selected) {
                filterItem.selected = false;
                break;
            }
        }

        if(listSize>0)
        {
            int pos = new Random().nextInt(listSize);
            filterItem = mAdapter.getItem(pos);
            Log.v(TAG, "item:" + filterItem.name);
            // Random positions are retried until an available item is found. hasAvailableItem
            // stops the loop when no item is available; in that case the method returns with the
            // selection cleared and the listener not called.
            while(filterItem.isUnavailable(getContext())) {
                if(!hasAvailableItem(listSize)){
                    return;
                }
                pos = new Random().nextInt(listSize);
                filterItem = mAdapter.getItem(pos);
                Log.v(TAG, "item:" + filterItem.name);
            }

            filterItem.selected = true;
            currentSelectedPos = pos;
            lastSelectedPos = currentSelectedPos;
            mAdapter.notifyDataSetChanged();
            if (mListener != null) {
                mListener.onItemSelected(pos, filterItem, false);
            }
            scrolltoCurrentItem();
        }
    }

    private boolean hasAvailableItem(int listSize) {
        for (int i = 0; i < listSize; i++) {
            if (!mAdapter.getItem(i).isUnavailable(getContext())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Moves the selection one step and wraps around. For example, with 5 items and item 4
     * selected, moving forward gives (5+5)%5 = 0. If no item is selected, pos stays 0, so forward
     * picks 1 and backward picks 4.
     */
    public void nextOneSelected(boolean nextone)
    {
        int listSize = this.mAdapter.getCount();
        int pos = 0;
        FilterItem filterItem;
        for (int i = 0; i < listSize; i++) {
            filterItem = this.mAdapter.getItem(i);
            if (filterItem.selected) {
                lastSelectedPos = i;
                filterItem.selected = false;
                pos = i;
                break;
            }
        }

        if(listSize>0) {
            if(nextone) {
                pos++;
            } else {
                pos--;
            }
            // Adding listSize before the modulo keeps the result non-negative when stepping back
            // from 0: (-1+5)%5 = 4.
            pos = (pos+listSize)%listSize;

            final FilterItem changeitem = (FilterItem)mAdapter.getItem(pos);
            if(changeitem.builtIn||changeitem.isOriginal()){
                // skip over built-in and original items
                if(nextone) pos = pos + 2;
                else pos = pos -2;
                // With 5 items, stepping forward from 4 onto a built-in item at 0 moves on to 2.
                // The item two steps away is not checked again.
                pos = (pos+listSize)%listSize;
                final int position = pos;
                final FilterItem changeitem2 =  (FilterItem)mAdapter.getItem(pos);
                changeitem2.selected = true;
                currentSelectedPos = position;
                lastSelectedPos = currentSelectedPos;
                mAdapter.notifyDataSetChanged();

                // The Handler binds to the calling thread's Looper, so the highlight is drawn at
                // once while the listener is told 300 ms later, on that same thread.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null) {
                            mListener.onItemSelected(position, changeitem2, false);
                        }
                    }
                }, 300);
            } else{
                final int position = pos;
                changeitem.selected = true;
                currentSelectedPos = position;
                lastSelectedPos = currentSelectedPos;
                mAdapter.notifyDataSetChanged();

                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null) {
                            mListener.onItemSelected(position, changeitem, false);
                        }
                    }
                }, 300);

            }
        }
    }

    /**
     * Returns the index of the first item flagged selected. It also returns 0 when nothing is
     * selected, when there is no adapter, or when an exception occurs, which looks the same as the
     * first item being selected.
     */
    public int getCurrentSelectedPosition() {
        int selPos=0;
        try {
            if (null != mAdapter) {
                int listSize = mAdapter.getCount();
                for (int i = 0; i < listSize; i++) {
                    if (mAdapter.getItem(i).selected) {
                            return i;
                    }
                }
            }

        } catch(Exception e) {
                e.printStackTrace();
        }

        return selPos;

    }


    // show the current selected item if possible...
    public void scrolltoCurrentItem() {
        try {
            if (null != mAdapter) {
                // The position is re-read from the item flags instead of trusting
                // currentSelectedPos, so the scroll follows whatever the adapter currently marks.
                currentSelectedPos = getCurrentSelectedPosition();
                scrollToPosition(currentSelectedPos);
                lastSelectedPos = currentSelectedPos;
            }
        }catch(Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Passes the flag straight to the adapter's setSpecialLayout; requires an adapter.
     */
    public void setListviewTebie(boolean tebie){
        mAdapter.setSpecialLayout(tebie);
    }

    public interface ItemSelectListener {
        void onItemSelected(int pos, FilterItem holder, boolean isReclick);

        void onMoreClicked();
    }

    private FilterAdapter.ItemClickListener mItemClickListener = new FilterAdapter.ItemClickListener() {
        @Override
        public void onItemClick(FilterItem holder, int pos) {
            try {
                if (holder.isMore()) {
                    if (mListener != null) {
                        mListener.onMoreClicked();
                    }
                } else {
                    // A tap counts as a new selection when the adapter is locked, when it hits a
                    // different position than last time, or when there is no listener. For
                    // example, with lastSelectedPos 3 and an unlocked adapter, tapping 3 again
                    // only calls onItemSelected(3, holder, true) and leaves the flags unchanged.
                    if ( (mAdapter!=null && mAdapter.isLocked()) || lastSelectedPos != pos || mListener == null) {
                        currentSelectedPos = pos;
                        if (pos >= 0 && pos < mAdapter.getCount()) {
                            mAdapter.getItem(currentSelectedPos).selected = true;
                        }
                        // The old item is cleared only when its index differs from the new one and
                        // is still in range, since the list may have shrunk since it was stored.
                        if (lastSelectedPos != currentSelectedPos && lastSelectedPos >= 0 && lastSelectedPos < mAdapter.getCount()) {
                            mAdapter.getItem(lastSelectedPos).selected = false;
                        }
                        lastSelectedPos = currentSelectedPos;
                        mAdapter.notifyDataSetChanged();
                        if (mListener != null) {
                            mListener.onItemSelected(pos, holder, false);
                        }
                    } else {
                        if (mListener != null) {
                            mListener.onItemSelected(pos, holder, true);
                        }
                    }


                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
}
