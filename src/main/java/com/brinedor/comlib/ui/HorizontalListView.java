/*
 * Shows adapter items side by side and scrolls them by a pixel offset, keeping children only for
 * the items that cross the view. Touch goes through a GestureDetector whose drag, fling and down
 * callbacks move or stop the target offset mNextX, directly or through a Scroller, and then
 * request a layout. onLayout clamps that target to 0..mMaxX and turns its distance from mCurrentX
 * into dx. It then drops children that left the view into a reuse queue, asks the adapter for new
 * ones at either edge and places them all again. While the Scroller runs, each layout posts
 * another, so the scroll is read frame by frame; the indexes, offsets and child list change
 * together under the view's lock.
 */
package com.brinedor.comlib.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.Queue;

/**
 * A list laid out from left to right that scrolls and flings sideways. Only the visible items
 * are children; items that leave the view are handed back to the adapter for reuse.
 * Scroll positions are pixel offsets from the start of the first item.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter mAdapter;
    /**
     * Adapter position just left of the first child; -1 while position 0 is the first child, which
     * is why getFirstVisiblePosition adds one.
     */
    private int mLeftViewIndex = -1;
    /**
     * Adapter position just after the last child, the next one fillListRight asks the adapter for.
     */
    private int mRightViewIndex = 0;
    /**
     * Scroll offset already applied to the children at the end of the last layout.
     */
    private int mCurrentX;
    /**
     * Offset wanted at the next layout; drags, the Scroller and the scroll methods move it, and
     * onLayout clamps it.
     */
    private int mNextX;
    /**
     * Largest allowed offset; it stays Integer.MAX_VALUE, so no right limit applies, until the
     * last adapter item has been added and its right end is known.
     */
    private int mMaxX = Integer.MAX_VALUE;
    /**
     * Left edge of the first child in view coordinates; zero or negative while that child is cut
     * off on the left.
     */
    private int mDisplayOffset = 0;
    private Scroller mScroller;
    private GestureDetector mGesture;
    /**
     * Children removed at either edge, offered back to the adapter as convertView one at a time.
     */
    private final Queue<View> mRemovedViewQueue = new LinkedList<View>();
    /**
     * Set by the data observer and read in onLayout, which rebuilds the children while keeping the
     * scroll offset.
     */
    private boolean mDataChanged = false;

    /**
     * onChanged keeps the scroll position and only marks the children stale; onInvalidated drops
     * everything and starts again at offset zero.
     */
    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            synchronized (HorizontalListView.this) {
                mDataChanged = true;
            }
            invalidate();
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            reset();
            invalidate();
            requestLayout();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Returns to the start state without touching the children; a new Scroller replaces the old
     * one, so any running fling is lost.
     */
    private synchronized void initView() {
        mLeftViewIndex = -1;
        mRightViewIndex = 0;
        mDisplayOffset = 0;
        mCurrentX = 0;
        mNextX = 0;
        mMaxX = Integer.MAX_VALUE;
        mScroller = new Scroller(getContext());
        mGesture = new GestureDetector(getContext(), mOnGesture);
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataObserver);
        }
        reset();
    }

    private synchronized void reset() {
        initView();
        removeAllViewsInLayout();
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    public int getFirstVisiblePosition() {
        return mLeftViewIndex + 1;
    }

    @Override
    public int getLastVisiblePosition() {
        return mRightViewIndex - 1;
    }

    /**
     * Adds the child without a layout request of its own and measures it; viewPos -1 appends on
     * the right, 0 inserts on the left. A positive fixed size is measured EXACTLY, while
     * MATCH_PARENT and WRAP_CONTENT are negative constants, so both are measured AT_MOST the
     * list's own size.
     */
    private void addAndMeasureChild(View child, int viewPos) {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        addViewInLayout(child, viewPos, params, true);
        int heightSpec = params.height > 0 ? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST);
        int widthSpec = params.width > 0 ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST);
        child.measure(widthSpec, heightSpec);
    }

    @Override
    protected synchronized void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mAdapter == null) {
            return;
        }
        // After a data change all children go and the indexes reset, which also sets mCurrentX to
        // 0; mNextX then takes the old offset, so the fill below runs as a scroll from 0 to it and
        // ends where the view was.
        if (mDataChanged) {
            int oldCurrentX = mCurrentX;
            initView();
            removeAllViewsInLayout();
            mNextX = oldCurrentX;
            mDataChanged = false;
        }
        // While a fling or smooth scroll runs, its current position replaces whatever drags added.
        if (mScroller.computeScrollOffset()) {
            mNextX = mScroller.getCurrX();
        }
        // Clamping also stops the Scroller, so a fling that hits either end stops asking for
        // layouts.
        if (mNextX <= 0) {
            mNextX = 0;
            mScroller.forceFinished(true);
        }
        if (mNextX >= mMaxX) {
            mNextX = mMaxX;
            mScroller.forceFinished(true);
        }
        // dx is how far the children move: from offset 100 to 130 gives dx -30, every child
        // shifting 30 px left. Removal and filling test edges with dx added, because the children
        // only move in positionItems.
        int dx = mCurrentX - mNextX;
        removeNonVisibleItems(dx);
        fillList(dx);
        positionItems(dx);
        // a jump wider than the view leaves items placed outside it: drop them and fill again
        removeNonVisibleItems(0);
        fillList(0);
        positionItems(0);
        mCurrentX = mNextX;
        // Posting another layout while the Scroller runs makes onLayout read its next position on
        // a later frame.
        if (!mScroller.isFinished()) {
            post(new Runnable() {
                @Override
                public void run() {
                    requestLayout();
                }
            });
        }
    }

    /** The first child starts at mDisplayOffset and the children follow without gaps. */
    private void fillList(int dx) {
        int rightEdge = mDisplayOffset;
        for (int i = 0; i < getChildCount(); i++) {
            rightEdge += getChildAt(i).getMeasuredWidth();
        }
        fillListRight(rightEdge, dx);
        fillListLeft(mDisplayOffset, dx);
    }

    private void fillListRight(int rightEdge, int dx) {
        while (rightEdge + dx < getWidth() && mRightViewIndex < mAdapter.getCount()) {
            View child = mAdapter.getView(mRightViewIndex, mRemovedViewQueue.poll(), this);
            addAndMeasureChild(child, -1);
            rightEdge += child.getMeasuredWidth();
            // When the last item is added, mMaxX becomes the offset that puts its right end at the
            // view's right edge; at offset 0 with the last item ending at 1000 in a 480 px view,
            // mMaxX is 520. Content narrower than the view gives 0, so it cannot scroll.
            if (mRightViewIndex == mAdapter.getCount() - 1) {
                mMaxX = Math.max(0, mCurrentX + rightEdge - getWidth());
            }
            mRightViewIndex++;
        }
    }

    private void fillListLeft(int leftEdge, int dx) {
        // Items added on the left go to child index 0, and mDisplayOffset moves left by each width
        // so the first child still starts at it once positionItems adds dx.
        while (leftEdge + dx > 0 && mLeftViewIndex >= 0) {
            View child = mAdapter.getView(mLeftViewIndex, mRemovedViewQueue.poll(), this);
            addAndMeasureChild(child, 0);
            leftEdge -= child.getMeasuredWidth();
            mLeftViewIndex--;
            mDisplayOffset -= child.getMeasuredWidth();
        }
    }

    /**
     * Leftmost children whose right edge would be at or before 0 after the shift are removed, and
     * mDisplayOffset grows by their width so the next child keeps its place; rightmost ones whose
     * left edge would be at or past the width go too. Both enter the reuse queue.
     */
    private void removeNonVisibleItems(int dx) {
        View child = getChildAt(0);
        while (child != null && child.getRight() + dx <= 0) {
            mDisplayOffset += child.getMeasuredWidth();
            mRemovedViewQueue.offer(child);
            removeViewInLayout(child);
            mLeftViewIndex++;
            child = getChildAt(0);
        }
        child = getChildAt(getChildCount() - 1);
        while (child != null && child.getLeft() + dx >= getWidth()) {
            mRemovedViewQueue.offer(child);
            removeViewInLayout(child);
            mRightViewIndex--;
            child = getChildAt(getChildCount() - 1);
        }
    }

    /**
     * Applies dx once to mDisplayOffset and lays the children edge to edge from there, each at its
     * measured size from the top.
     */
    private void positionItems(int dx) {
        if (getChildCount() > 0) {
            mDisplayOffset += dx;
            int left = mDisplayOffset;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                int childWidth = child.getMeasuredWidth();
                child.layout(left, 0, left + childWidth, child.getMeasuredHeight());
                left += childWidth;
            }
        }
    }

    /** Scrolls smoothly to the offset x. */
    public synchronized void scrollTo(int x) {
        // Starts from mNextX rather than mCurrentX, so calls made before the next layout build on
        // each other; onLayout clamps the end to 0..mMaxX.
        mScroller.startScroll(mNextX, 0, x - mNextX, 0);
        requestLayout();
    }

    /** Scrolls smoothly by dx pixels (negative: towards the start). */
    public synchronized void scrollByHorizolOffset(int dx) {
        scrollTo(mNextX + dx);
    }

    /** Scrolls smoothly to the offset x; isLeft tells which way the user was moving. */
    public synchronized void scrollToWithFling(int x, boolean isLeft) {
        mScroller.forceFinished(true);
        scrollTo(x);
    }

    /**
     * Scrolls so the tapped item is fully visible together with its neighbour on the side it is
     * nearer to: the previous item for one in the left half, the next one for the right half.
     */
    public void scrollToVisiableByItemView(int position, View itemView) {
        if (itemView == null || mAdapter == null) {
            return;
        }
        int itemLeft = itemView.getLeft();
        int itemRight = itemView.getRight();
        int itemWidth = itemView.getWidth();
        int listWidth = getWidth();
        // The side is chosen by the item's centre. With a 480 px list and an item at -50..50 that
        // has a previous item, centre 0 is in the left half, wanted is 100, and it scrolls by -150
        // so the item starts at 100 with room for the previous one. For the first or last item
        // wanted is 0.
        if (itemLeft + itemWidth / 2 < listWidth / 2) {
            int wanted = position > 0 ? itemWidth : 0;
            if (itemLeft - wanted < 0) {
                scrollByHorizolOffset(itemLeft - wanted);
            }
        } else {
            int wanted = position + 1 < mAdapter.getCount() ? itemWidth : 0;
            if (itemRight + wanted > listWidth) {
                scrollByHorizolOffset(itemRight + wanted - listWidth);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Children get the event first, and the gesture detector sees every event too, so drags
        // and flings work over clickable items.
        boolean handled = super.dispatchTouchEvent(ev);
        handled |= mGesture.onTouchEvent(ev);
        return handled;
    }

    protected boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        synchronized (HorizontalListView.this) {
            // Velocity is negated because a finger moving right lowers the offset; the fling is
            // bounded to 0..mMaxX.
            mScroller.fling(mNextX, 0, (int) -velocityX, 0, 0, mMaxX, 0, 0);
        }
        requestLayout();
        return true;
    }

    protected boolean onDown(MotionEvent e) {
        // Touching stops any fling; returning true makes dispatchTouchEvent report the down as
        // handled, so the rest of the gesture still arrives here.
        mScroller.forceFinished(true);
        return true;
    }

    private final GestureDetector.OnGestureListener mOnGesture = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            return HorizontalListView.this.onDown(e);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return HorizontalListView.this.onFling(e1, e2, velocityX, velocityY);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            synchronized (HorizontalListView.this) {
                // distanceX is the previous position minus the current one, positive when the
                // finger moves left, so it adds straight to the offset.
                mNextX += (int) distanceX;
            }
            requestLayout();
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            Rect viewRect = new Rect();
            // Hit rects are in this view's coordinates like the tap, and the tapped child's
            // adapter position is mLeftViewIndex + 1 + its child index.
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                child.getHitRect(viewRect);
                if (viewRect.contains((int) e.getX(), (int) e.getY())) {
                    int position = mLeftViewIndex + 1 + i;
                    if (getOnItemClickListener() != null) {
                        performItemClick(child, position, mAdapter.getItemId(position));
                    }
                    if (getOnItemSelectedListener() != null) {
                        getOnItemSelectedListener().onItemSelected(HorizontalListView.this, child, position,
                                mAdapter.getItemId(position));
                    }
                    break;
                }
            }
            return true;
        }
    };
}
