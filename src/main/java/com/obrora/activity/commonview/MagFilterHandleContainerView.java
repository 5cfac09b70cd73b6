/*
 * A ConstraintLayout panel that inflates a filter-editing toolbar and forwards most user actions
 * to a single FilterCallback. initView builds everything at construction: the item strip starts
 * with the first FilterRepository group's filters, the type strip lists all groups, and each
 * button is wired to a callback method. Tapping a group swaps a fresh adapter into the item strip,
 * and tapping the already-selected item toggles an opacity seek bar instead of reselecting it.
 * Handlers check mCallback for null, so events that arrive before setCallback are dropped.
 */
package com.obrora.activity.commonview;

import android.content.Context;
import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brinedor.ad.StaticFlurryEvent;
import com.brinedor.comlib.ui.HorizontalListView;
import com.brinedor.paymodel.AppPayGroup;
import com.brinedor.paymodel.AppPayItemInfo;
import com.obrora.activity.R;
import com.calmedex.view.FilterListArrayAdapter;
import com.calmedex.view.NewFilterItemListAdapter;
import com.calmedex.view.NewFilterTypeListAdapter;

import java.util.ArrayList;

import unnamed.AnimatorListeners;
import unnamed.DensityUtil;
import unnamed.FilterRepository;
import unnamed.ViewAnimator;

public class MagFilterHandleContainerView extends ConstraintLayout {


    private ImageButton _btnChoosePhoto;
    private ImageButton _btnFilterOK;
    HorizontalListView mFilterItemListView;
    HorizontalListView mFilterTypeListView;
    Button filterAllButton;
    private LinearLayout seekbarContainer;
    private TextView seekbarValueView;
    private ImageView seekbarCloseButton;
    private SeekBar mOpacitySeekBar;
    /**
     * Replaced whenever a group is tapped, so the item click listener and updateFilterItemData
     * always act on the adapter currently shown in the item strip.
     */
    private NewFilterItemListAdapter filteritemlistadapter;
    private FilterCallback mCallback;

    /**
     * Replaces any earlier listener; passing null silences every handler below.
     */
    public void setCallback(FilterCallback mCallback) {
        this.mCallback = mCallback;
    }


    /**
     * Both constructors run the same initView, so a programmatic instance and one inflated from
     * XML end up identical.
     */
    public MagFilterHandleContainerView(Context context) {
        super(context);
        initView();
    }


    public MagFilterHandleContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {


        // attachToRoot is true, so the layout's views become children of this view; every
        // findViewById below depends on this running first.
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_container_magfilter_handle, this, true);

        _btnFilterOK = (ImageButton)findViewById(R.id.btn_filter_ok);
        _btnFilterOK.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if(mCallback!=null){
                    mCallback.onOkClick(MagFilterHandleContainerView.this);
                }
            }
        });


        _btnChoosePhoto = (ImageButton)findViewById(R.id.btn_choosephoto);
        _btnChoosePhoto.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mCallback!=null){
                    mCallback.onChoosePhotoClick(MagFilterHandleContainerView.this);
                }
            }
        });




        // getGroups is sized without a null check, so it must return a list; when it is empty, or
        // the first group has null filterInfos, the item strip starts empty.
        ArrayList<AppPayGroup> payGroups = FilterRepository.getInstance(getContext()).getGroups();
        ArrayList<AppPayItemInfo> newItems = new ArrayList<>();
        if(payGroups.size()>0 && payGroups.get(0).filterInfos!=null){
            newItems.addAll(payGroups.get(0).filterInfos);
          }

        mFilterItemListView = (HorizontalListView)findViewById(R.id.filteritemlistView);
        filteritemlistadapter = new NewFilterItemListAdapter(getContext(),newItems);
        mFilterItemListView.setAdapter(filteritemlistadapter);
        mFilterItemListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                        // Re-tapping the selected item does not notify the callback; it refreshes
                        // the value label and toggles the seek bar, e.g. select item 3, tap 3
                        // again and the bar slides in showing "100" on first use.
                        if(filteritemlistadapter.getSelectPosition() == position){

                            seekbarValueView.setText(mOpacitySeekBar.getProgress()+"");

                            if(seekbarContainer.getVisibility()!=View.VISIBLE)
                                showSeekbar();
                            else
                                hiddenSeekbar();
                            return;
                        }

                        // Selection is stored before the callback so the adapter can highlight the
                        // new item even if the callback fails.
                        filteritemlistadapter.setSelectPosition(position);

                        AppPayItemInfo item = (AppPayItemInfo) filteritemlistadapter.getItem(position);
                        if(item!=null && mCallback!=null)
                            mCallback.onFilterItemSelected(MagFilterHandleContainerView.this,item);

                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });


        mFilterTypeListView = (HorizontalListView)findViewById(R.id.filterView2);
        mFilterTypeListView.setVisibility(View.VISIBLE);
        mFilterTypeListView.setBackgroundColor(Color.WHITE);
        // The adapter keeps the list returned at construction, while the click handler fetches
        // getGroups again and indexes it by position, so the two lists must stay in the same
        // order.
        final NewFilterTypeListAdapter typeAdapter = new NewFilterTypeListAdapter(getContext(), FilterRepository.getInstance(getContext()).getGroups());
        mFilterTypeListView.setAdapter(typeAdapter);
        mFilterTypeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {

                    typeAdapter.setSelectPosition(position);

                    AppPayGroup item = FilterRepository.getInstance(getContext()).getGroups().get(position);
                    // A locked group is swapped for the result of getUnlockedGroup before anything
                    // else sees it; the callback receives whatever item now holds, while the
                    // adapter swap below is skipped when item is null.
                    if(FilterRepository.getInstance(getContext()).isGroupLocked(item.groupId)){
                        item = FilterRepository.getInstance(getContext()).getUnlockedGroup(item.groupId);
                      }
                    if(mCallback!=null){
                        mCallback.onGroupSelected(MagFilterHandleContainerView.this,item);
                    }

                    if(item!=null){
                        // A new adapter starts with no selection, so the previous group's selected
                        // filter is not carried over.
                        filteritemlistadapter = new NewFilterItemListAdapter(getContext(),item.filterInfos);
                        mFilterItemListView.setAdapter(filteritemlistadapter);
                    }

                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });


        ImageButton rotatePhotoButton=(ImageButton)findViewById(R.id.btn_rotate_photo);
        rotatePhotoButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mCallback!=null){
                    mCallback.onRotatePhotoClick(MagFilterHandleContainerView.this);
                }
            }
        });

        ImageButton horizonFlipButton = (ImageButton)findViewById(R.id.btn_horizon_flip);
        horizonFlipButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mCallback!=null){
                    // true means a horizontal flip; the vertical button below sends false.
                    mCallback.onFlipChanged(MagFilterHandleContainerView.this,true);
                }
            }
        });


        ImageButton verticalFlipButton = (ImageButton)findViewById(R.id.btn_vertical_flip);
        verticalFlipButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mCallback!=null){
                    mCallback.onFlipChanged(MagFilterHandleContainerView.this,false);
                }
            }
        });

        filterAllButton = (Button)findViewById(R.id.filterAllButton);
        filterAllButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mCallback!=null){
                    mCallback.onFilterAllClick(MagFilterHandleContainerView.this);
                }
            }
        });



        seekbarContainer = (LinearLayout)findViewById(R.id.seekbar_container);
        seekbarValueView = (TextView)findViewById(R.id.filtervaluetextview);
        seekbarCloseButton = (ImageView)findViewById(R.id.closeseekbarbutton);
        seekbarCloseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hiddenSeekbar();
            }
        });

        mOpacitySeekBar = (SeekBar)findViewById(R.id.scn_opacity_seekbar);
        mOpacitySeekBar.setEnabled(true);
        // Opacity starts at full, so the first re-tap of a selected item shows "100".
        mOpacitySeekBar.setProgress(100);
        mOpacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The label tracks every change while dragging, but the callback fires only once,
                // when the touch ends.
                seekbarValueView.setText(progress+"");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                if(mCallback!=null)
                    mCallback.onOpacityChanged(MagFilterHandleContainerView.this,mOpacitySeekBar.getProgress()/100.0f);
            }
        });

    }


    /**
     * Scrolls the item strip so a neighbour of the current item comes into view. When the item is
     * at or past the second-to-last visible slot, it scrolls to (cur+2)*itemWidth - w, putting the
     * next item at the right edge: itemWidth 100, w 400, cur 5 gives 300, showing pixels 300 to
     * 700, i.e. items 3 to 6. When the item is at or before the second visible slot and is not
     * item 0, it scrolls to (cur-1)*itemWidth, putting the previous item at the left edge, e.g.
     * cur 2 gives 100.
     */
    private void scrollToNextItem(int nCurItemPos, int w, int itemWidth, boolean isLeft) {
        try {
            int nNextPos= 0;
            int nVisiableNum = mFilterItemListView.getLastVisiblePosition() - 1;
            int nNextVisiablePos = mFilterItemListView.getFirstVisiblePosition() + 1;
            int nTotalCount = mFilterItemListView.getAdapter().getCount();
            if (nCurItemPos >= nVisiableNum && nCurItemPos<nTotalCount) {
                nNextPos = (nCurItemPos + 1) * itemWidth - w + itemWidth ;
                mFilterItemListView.scrollToWithFling(nNextPos,isLeft);
            } else if (nCurItemPos <= nNextVisiablePos && nCurItemPos!=0) {
                nNextPos = nCurItemPos - 1;
                nNextPos *= itemWidth ;
                mFilterItemListView.scrollToWithFling(nNextPos,isLeft);
            }
        } catch (Exception e) {
            // Exceptions such as a missing adapter are logged to StaticFlurryEvent instead of
            // being thrown.
            StaticFlurryEvent.logException(e);
        }
    }

    /**
     * Uses the measured strip width and the adapter's item width; the cast holds because every
     * adapter set on this strip is a NewFilterItemListAdapter.
     */
    private void scrollToItemByPos(int nCurItemPos) {

        if (mFilterItemListView==null) {
            return;
        }

        int w = mFilterItemListView.getMeasuredWidth();
        int itemWidth = ((NewFilterItemListAdapter) mFilterItemListView.getAdapter()).getItemWidth();

        scrollToNextItem(nCurItemPos,w,itemWidth,false);
    }


    /**
     * Acts only when the container is not visible: it makes it visible first so the 200 ms slide
     * between a 40dp offset and 0 can be seen.
     */
    private void showSeekbar(){

        if(seekbarContainer.getVisibility() !=VISIBLE) {
            seekbarContainer.setVisibility(VISIBLE);
            ViewAnimator
                    .animate(seekbarContainer)
                    .translate(DensityUtil.dip2px(getContext(), 40), 0)
                    .duration(200)
                    .start();
        }

    }

    /**
     * Hides only a visible container, and sets GONE in the end listener so the slide plays before
     * the view leaves the layout; a second call during the animation starts another slide because
     * visibility is still VISIBLE.
     */
    private void hiddenSeekbar(){

        if(seekbarContainer.getVisibility() == VISIBLE) {
            ViewAnimator
                    .animate(seekbarContainer)
                    .translate(0, DensityUtil.dip2px(getContext(), 40))
                    .duration(200)
                    .onEnd(new AnimatorListeners.OnAnimationEnd() {
                        @Override
                        public void onAnimationEnd() {
                            seekbarContainer.setVisibility(GONE);
                        }
                    })
                    .start();
        }

    }

    /**
     * Pushes the group's filters into the current item adapter; group must be non-null.
     */
    public void updateFilterItemData(AppPayGroup group){
        filteritemlistadapter.setNewData(group.filterInfos);
    }

    /**
     * GONE rather than INVISIBLE, so a hidden button takes up no space in the layout.
     */
    public void setFilterAllButtonVisiable(boolean visiable){
        if(visiable){
            filterAllButton.setVisibility(VISIBLE);
        }else{
            filterAllButton.setVisibility(GONE);
        }
    }


    /**
     * Every method receives the emitting container, so one callback can serve several panels.
     */
    public interface FilterCallback{
        void onFlipChanged(MagFilterHandleContainerView container,boolean horizon);
        void onRotatePhotoClick(MagFilterHandleContainerView container);
        void onOkClick(MagFilterHandleContainerView container);
        void onChoosePhotoClick(MagFilterHandleContainerView container);
        void onGroupSelected(MagFilterHandleContainerView container,AppPayGroup group);
        void onFilterItemSelected(MagFilterHandleContainerView container, AppPayItemInfo item);
        /**
         * alpha is the seek bar progress divided by 100.
         */
        void onOpacityChanged(MagFilterHandleContainerView container,float alpha);
        void onFilterAllClick(MagFilterHandleContainerView container);
    }

}
