/*
 * Runs a screen that arranges the user's selected images using one layout entry (a
 * TPhotoComposeInfo) and lets the user switch between layout entries. The image URIs and layout
 * resource id come from saved state or from the launching intent, and the entry is looked up
 * through the shared compose manager. The entry is drawn by a fragment in the materials container,
 * and this activity forwards flip and save actions to that fragment. An overlay panel lists
 * entries of one ObroRaType, with online ad items first and local list-model items after them;
 * picking one either swaps the fragment's entry or opens the download screen. A receiver notes
 * newly added entries for onResume to apply, and onStart/onStop manage a one-shot location request
 * that writes into the application's shared geometry.
 */
package com.obrora.activity.compose;

import static com.calmedex.ResourceOnlineLibrary.compose.ObroRaType.LANDSCAPE_LIB_SIZE_TYPE;
import static com.calmedex.ResourceOnlineLibrary.compose.ObroRaType.LINK_LIB_SIZE_TYPE;
import static com.calmedex.ResourceOnlineLibrary.compose.ObroRaType.RECT_LIB_SIZE_TYPE;
import static com.calmedex.ResourceOnlineLibrary.compose.ObroRaType.SQ_LIB_SIZE_TYPE;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.FrameLayout;

import com.flurry.android.FlurryAgent;
import com.brinedor.comlib.ui.HorizontalListView;
import com.brinedor.comlib.util.ImageCache;
import com.brinedor.comlib.util.ImageCache.ImageCacheParams;
import unnamed.OnlineAdManager;
import com.brinedor.global.TGlobalVar;
import com.obrora.activity.R;
import com.obrora.activity.commonview.TStyleCollectionView;
import com.obrora.activity.commonview.TabItemView;
import com.obrora.activity.link.model.TPhotoLinkComposeInfo;
import com.obrora.activity.model.StyleListAdapter;
import com.obrora.activity.model.StyleListImageWorker;
import com.obrora.activity.model.TPhotoMagListModel;
import com.obrora.activity.online.MagOnlineCountLibActivity;
import com.obrora.application.ObroRaApplication;
import com.umeng.analytics.MobclickAgent;
import com.calmedex.ResourceOnlineLibrary.EOnlineResType;
import com.calmedex.ResourceOnlineLibrary.TOnlineResOperationInterface;
import com.calmedex.ResourceOnlineLibrary.compose.ObroRaType;
import com.calmedex.ResourceOnlineLibrary.compose.TPhotoComposeInfo;
import com.calmedex.ResourceOnlineLibrary.compose.TPhotoMagComposeManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class MagComposeActivity extends FragmentActivity implements OnItemClickListener {
    /**
     * Used as both the log tag and a prefix of every log message in this class.
     */
    private String TAG = "MagComposeActivity";
    /**
     * These three keys name both the intent extras read in onCreate and the saved-state entries
     * written in onSaveInstanceState, so the two sides must stay in step.
     */
    public static final String SelectedImageUriStrings = "SelectedImageUriStrings";
    public static final String SelectedComposeInfoResId = "SelectedComposeInfoResId";
    public static final String SelectedComposeInfoImageCount="SelectedComposeInfoImageCount";

    /**
     * Image URIs chosen before this screen opened; their count limits which ad items and
     * downloaded entries are accepted.
     */
    private ArrayList<String> selectedUriStrings = null;

    /**
     * Resource id of the entry to open first; it stays the launch value even after the user picks
     * another entry, and it is what gets saved on recreate.
     */
    private int mComposeInfoResId = 0;
    private int mLinkResId = 0;

    private TPhotoMagListModel listModel = null;
    private TPhotoMagComposeManager mComposeManager;
    /**
     * The entry currently being composed; changeStatesByInfo replaces it when a different non-link
     * entry is picked, and setStyleInfosByType reads its imageCount and resId.
     */
    private TPhotoComposeInfo info;

    private Button btnEditType;
    private Button btnFlipType;
    private Button btnCancel;

    private Button btnSave;

    TStyleCollectionView styleView;
    private TabItemView btnPortrait;
    private TabItemView btnSquare;
    private TabItemView btnLandScape;

    private TabItemView btnStrips;
    private TabItemView btnLibrary;
    private Button btnCloseTab;

    private FrameLayout ly_styleview;
    private FrameLayout maskLayout;

    /**
     * Bitmaps handed over through setCropedBitmaps; onDestroy recycles each one that has not
     * already been recycled.
     */
    private ArrayList<Bitmap> cropedBitmaps = null;
    private BroadcastReceiver mDefaultReceiver = null;

    private ProgressDialog processDlg;

    private FrameLayout actionBarLayout;

    HorizontalListView  horizontalReuseListView1;
    StyleListAdapter adapter;
    StyleListImageWorker listImageWorker;
    
    /**
     * Static, so one LocationManager and its registrations are shared by every instance of this
     * activity.
     */
    public static LocationManager mLocationManager;

    /**
     * True from onAnimationStart until onAnimationEnd of a scale animation; while true,
     * scaleCollageView and initScaleCollageView do nothing.
     */
    private boolean isShowAnimation;
    Animation anim;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, otherwise Android throws, so the
        // window setup has to stay above the layout inflation.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        setContentView(R.layout.insta_compose_activity);
        
        
        Log.v(TAG, TAG + "onCreate");

        // Saved state takes priority over the intent, so a recreated activity keeps its URIs and
        // id; with no intent and no saved state, the id stays 0 and the URI list stays null.
        if (savedInstanceState != null) {
            selectedUriStrings = savedInstanceState.getStringArrayList(SelectedImageUriStrings);
            mComposeInfoResId = savedInstanceState.getInt(SelectedComposeInfoResId);
        } else {
            Intent it = getIntent();
            if (it != null) {
                mComposeInfoResId = it.getIntExtra(SelectedComposeInfoResId, 0);
                selectedUriStrings = (ArrayList<String>) it.getStringArrayListExtra(SelectedImageUriStrings);
            }
        }
        mComposeManager = getComposeManager();
        info = mComposeManager.getComposeInfoByResId(mComposeInfoResId);
        
        if (info != null) {
            Log.v(TAG, TAG + " " + "resId:" + info.resId);
        }

       maskLayout  = (FrameLayout)this.findViewById(R.id.ly_mask);
       // Tapping the dimmed mask closes the style overlay; returning true consumes the touch so
       // views under the mask never receive it.
       maskLayout.setOnTouchListener(new OnTouchListener() {
        
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            maskLayout.setVisibility(View.INVISIBLE);
            ly_styleview.setVisibility(View.INVISIBLE);
            return true;
        }
    });
       ly_styleview = (FrameLayout)this.findViewById(R.id.ly_styleview);
        Fragment newFragment = new MagComposeFragement();
        // A fresh MagComposeFragement is put in the container on every onCreate, including after
        // recreation.
        getSupportFragmentManager().beginTransaction().replace(R.id.materials_contrainer, newFragment).commit();

        actionBarLayout = (FrameLayout) findViewById(R.id.actionBarLayout);

        btnEditType = (Button) findViewById(R.id.edit_type_btn);
        btnFlipType = (Button) findViewById(R.id.flip_type_btn);
        btnCancel = (Button) findViewById(R.id.btn_cancel);
        btnSave = (Button) findViewById(R.id.btn_save);

        btnFlipType.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                flipBtnClicked(v);
            }
        });
        btnCancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                cancelBtnClicked(v);
            }
        });
        btnSave.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                saveBtnClicked(v);
            }
        });

        styleView = (TStyleCollectionView) findViewById(R.id.bottomStyleView);

        btnPortrait = (TabItemView) styleView.findViewById(R.id.btnPortrait);
        btnSquare = (TabItemView) styleView.findViewById(R.id.btnSquare);
        btnLandScape = (TabItemView) styleView.findViewById(R.id.btnLandScape);
        btnStrips = (TabItemView) styleView.findViewById(R.id.btnStrips);
        btnLibrary = (TabItemView) styleView.findViewById(R.id.btnLibrary);
        btnCloseTab=(Button)styleView.findViewById(R.id.btn_close);
        btnCloseTab.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                maskLayout.setVisibility(View.INVISIBLE);
                ly_styleview.setVisibility(View.INVISIBLE);
            }
        });
        btnPortrait.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                btnPortraitClicked();
            }
        });
        btnSquare.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                btnSquareClicked();
            }
        });
        btnLandScape.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                btnLandScapeClicked();
            }
        });

        btnStrips.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                btnStripsClicked();
            }
        });
        btnLibrary.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                btnLibraryClicked();
            }
        });

        horizontalReuseListView1 = (HorizontalListView) styleView.findViewById(R.id.horizontalReuseListView1);
        horizontalReuseListView1.setOnItemClickListener(this);

        // Opens the tab that matches the initial entry's type; because no tab is selected yet, the
        // click handler's guard passes and the list gets built. A link-type entry matches no
        // branch here, so no tab click runs.
        ObroRaType type = TPhotoComposeInfo.getObroRaType(info);
        if (type == RECT_LIB_SIZE_TYPE) {
            btnPortraitClicked();
        } else if (type == SQ_LIB_SIZE_TYPE) {
            btnSquareClicked();
        } else if (type == LANDSCAPE_LIB_SIZE_TYPE) {
            btnLandScapeClicked();
        }

        changeFlipBtnVisableByInfo(info);
        changeTopVisiableByInfo(info);

        // Handles "ACTION_MATERIAL_ADDED" broadcasts whose TYPE_MATERIAL is the MAG_MASK_INFO type
        // string, and only records the id; the UI is updated later in onResume.
        mDefaultReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                Log.v(TAG, TAG + "BroadcastReceiver on receiver");
                if (action != null && action.equalsIgnoreCase("ACTION_MATERIAL_ADDED")) {

                    if (intent.getStringExtra("TYPE_MATERIAL") != null) {
                        String type = intent.getStringExtra("TYPE_MATERIAL");
                        if (type.equalsIgnoreCase(TOnlineResOperationInterface.getStringByResType(EOnlineResType.MAG_MASK_INFO))) {
                            int resid = intent.getIntExtra("OBRORA_RESID", -1);
                            int imagecount = intent.getIntExtra("OBRORA_IMAGE_COUNT", -1);
                            Log.v(TAG, TAG + " BroadcastReceiver on receiver resid:" + resid);
                            Log.v(TAG, TAG + " BroadcastReceiver on receiver imagecount:" + imagecount);
                            // Accepts the new entry only when it holds as many images as were
                            // selected; for example, with 3 URIs a broadcast carrying
                            // OBRORA_IMAGE_COUNT 4 is ignored. A missing count defaults to -1 and
                            // never matches a list size.
                            if (imagecount == getSelectedUrlStrings().size()) {
                                _needResetrid = resid;
                                Log.v(TAG, TAG + " BroadcastReceiver on receiver _needResetrid:" + _needResetrid);
                            }

                        }
                    }

                }

            }
        };

        onRegisterReceiver();
    }

    /**
     * Registered once from onCreate and unregistered in onDestroy; unregisterReceiver throws if
     * the receiver was never registered, so these calls must stay paired.
     */
    protected void onRegisterReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_MATERIAL_ADDED");
        registerReceiver(mDefaultReceiver, filter);

    }

    @Override
    protected void onResume() {
        Log.v(TAG, TAG + " " + "onResume");
        super.onResume();
        // Re-enables the save button that saveBtnClicked disables, so the user can save again
        // after coming back from the next screen.
        if (btnSave != null) {
            btnSave.setEnabled(true);
        }

        // The pending id is cleared before loading, so a later resume does not apply it twice; ids
        // of 0 or below are treated as nothing pending.
        if (_needResetrid > 0) {
            int newId = _needResetrid;
            _needResetrid = -1;
            loadNewDownloadInfo(newId);
        }
        
        MobclickAgent.onResume(this);
    }

    /**
     * Set by the broadcast receiver and consumed by onResume; -1 means no pending entry.
     */
    int _needResetrid = -1;

    /**
     * Does nothing until getListModel has created the model. Otherwise it reloads the model's
     * data, makes the new entry current, marks its tab and rebuilds the list for its type, in that
     * order, so the list is built from the reloaded data.
     */
    protected void loadNewDownloadInfo(int newInforid) {
        if (listModel != null) {
            listModel.reloadData();
            TPhotoComposeInfo newInfo = this.getComposeManager().getComposeInfoByResId(newInforid);
            Log.d(TAG, TAG + " " + "loadNewDownloadInfo " + " newInfoId:" + newInfo.resId);

            changeStatesByInfo(newInfo);
            ObroRaType type = TPhotoComposeInfo.getObroRaType(newInfo);
            buttonsSatesByType(type);
            setStyleInfosByType(type);
        }
    }

    @Override
    protected void onDestroy() {
        // Each bitmap is removed through the iterator after it is recycled, so the list is emptied
        // without a ConcurrentModificationException.
        if (cropedBitmaps != null) {
            Iterator<Bitmap> sListIterator = cropedBitmaps.iterator();
            while (sListIterator.hasNext()) {
                Bitmap bitmap = sListIterator.next();
                if (bitmap != null && !bitmap.isRecycled())
                {
                    Log.v(TAG, TAG + " " + "onDestroy recycle bitmap");
                    bitmap.recycle();
                }
                sListIterator.remove();
            }
        }
        
        // Stops location updates and drops the broadcast registration before super.onDestroy.
        removeGPSLisenter();
        unregisterReceiver(mDefaultReceiver);
        super.onDestroy();
        Log.v(TAG, TAG + "onDestroy");
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.v(TAG, TAG + " " + "onStart");

        // The application-wide flag is set only when the listener receives a fix, so each start of
        // this screen asks again until one arrives.
        if(!ObroRaApplication.haveRequestLocation)
        {
            requestLocation();
        }
        
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
    }
    @Override
    protected void onPause() {

        super.onPause();
        MobclickAgent.onPause(this);
    }
    @Override
    public void onStop() {
        super.onStop();
        Log.v(TAG, TAG + " " + "onStop");
        
        // Location updates end with every stop, so they run only while the screen is visible.
        removeGPSLisenter();
        FlurryAgent.onEndSession(getApplicationContext());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt(SelectedComposeInfoResId, mComposeInfoResId);
        outState.putStringArrayList(SelectedImageUriStrings, this.selectedUriStrings);

    }

    /**
     * Does nothing if a dialog is already showing or the activity is finishing; an exception from
     * ProgressDialog.show is ignored and leaves processDlg unchanged.
     */
    protected void showDialog(String text) {
        if (processDlg != null && processDlg.isShowing()) {
            return;
        }

        if (isFinishing()) {
            return;
        }
        try {
            processDlg = ProgressDialog.show(this, "", text);
        } catch (Exception e) {

        }

    }

    /**
     * processDlg is cleared only after a successful dismiss; while finishing, the dialog is left
     * as it is.
     */
    protected void hideDialog() {
        if (processDlg != null && processDlg.isShowing()) {

            if (isFinishing()) {
                return;
            }
            try {
                processDlg.dismiss();
                processDlg = null;
            } catch (Exception e) {

            }

        }
    }

    /**
     * Fetched lazily from the TGlobalVar singleton, so every caller in this class shares the same
     * manager.
     */
    public TPhotoMagComposeManager getComposeManager() {
        if (mComposeManager == null) {
            mComposeManager = TGlobalVar.instance().magComposeManager();
        }
        return mComposeManager;
    }

    /**
     * Created and loaded on first use; until then loadNewDownloadInfo has no model to reload.
     */
    public TPhotoMagListModel getListModel() {
        if (listModel == null) {
            listModel = new TPhotoMagListModel();
            listModel.loadMaterials();
        }

        return listModel;
    }

    /**
     * Resolves the entry lazily from mComposeInfoResId when none is set yet.
     */
    public TPhotoComposeInfo getComposeInfo() {
        if (info == null)
            info = getComposeManager().getComposeInfoByResId(mComposeInfoResId);
        return info;
    }

    /**
     * Linear search by resId that returns the first matching position, or -1 when the id is absent
     * or the list is null.
     */
    private int getIndexInfosById(List<TPhotoComposeInfo> infos, int rid) {
        if (infos != null) {
            for (int i = 0; i < infos.size(); i++) {
                TPhotoComposeInfo info = infos.get(i);
                if (info.resId == rid)
                    return i;
            }
        }
        return -1;
    }

    public List<String> getSelectedUrlStrings() {
        return selectedUriStrings;
    }

    /**
     * The previous list is cleared but its bitmaps are not recycled; the new list then becomes the
     * one onDestroy recycles.
     */
    public void setCropedBitmaps(ArrayList<Bitmap> cropedBitmaps) {
        if (this.cropedBitmaps != null) {
            this.cropedBitmaps.clear();
        }
        this.cropedBitmaps = cropedBitmaps;
    }

    public ArrayList<Bitmap> getCropedBitmaps() {
        return cropedBitmaps;
    }

    private void clearStyleInfosViews() {

    }

    /**
     * Toggles the style overlay, first hiding the fragment's filter list. Opening also shows the
     * mask, while closing hides only the overlay and leaves the mask as it is.
     */
    public void OnTypeEditClicked(View view) {
        hideFramgementFilterListView();
        if (ly_styleview.getVisibility() == View.INVISIBLE) {
            ly_styleview.setVisibility(View.VISIBLE);
            maskLayout.setVisibility(View.VISIBLE);
        } else {
            ly_styleview.setVisibility(View.INVISIBLE);
        }
    }

    private void hideFramgementFilterListView() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.materials_contrainer);
        if (fragment instanceof MagComposeFragement) {
            MagComposeFragement magFragement = (MagComposeFragement) fragment;
            magFragement.hideFilterListView();
        }
    }
    /**
     * Shows the overlay and mask directly, without the scale animation that showStyleView runs.
     */
    public void showStyleHelp(){
        ly_styleview.setVisibility(View.VISIBLE);
        maskLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Acts only when the overlay is hidden; it then shrinks the fragment's main layout to half
     * size, and the mask appears when that animation ends.
     */
    private void showStyleView() {
        if (ly_styleview.getVisibility() == View.INVISIBLE) {

            ly_styleview.setVisibility(View.VISIBLE);

            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.materials_contrainer);
            if (fragment instanceof MagComposeFragement) {
                MagComposeFragement magFragement = (MagComposeFragement) fragment;
                FrameLayout collageLayout = magFragement.getMainComposeLayout();
                if (collageLayout != null) {
                    scaleCollageView(collageLayout);
                }
            }

        }
    }

    /**
     * Counterpart of showStyleView: acts only when the overlay is visible, and scales the main
     * layout back to full size, after which the mask is hidden.
     */
    private void hideStyleView() {
        if (ly_styleview.getVisibility() == View.VISIBLE) {
            ly_styleview.setVisibility(View.INVISIBLE);

            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.materials_contrainer);
            if (fragment instanceof MagComposeFragement) {
                MagComposeFragement magFragement = (MagComposeFragement) fragment;
                FrameLayout collageLayout = magFragement.getMainComposeLayout();
                if (collageLayout != null) {
                    initScaleCollageView(collageLayout);
                }
            }
        }
    }

    /**
     * Scales from 1 to 0.5 around the view's centre in pixels over 600 ms; a 1080x1440 layout
     * shrinks about (540, 720), and odd sizes round down by integer division. setFillAfter keeps
     * the shrunken frame once the animation finishes.
     */
    public void scaleCollageView(final FrameLayout collageLayout) {
        if (!isShowAnimation) {
            final float fromScale = 1f;
            final float toScale = 0.5f;
            anim = new ScaleAnimation(fromScale, toScale, fromScale, toScale, collageLayout.getWidth() / 2, collageLayout.getHeight() / 2);
            anim.setDuration(600);
            anim.setFillEnabled(true);
            anim.setFillAfter(true);
            anim.setAnimationListener(new AnimationListener() {

                @Override
                public void onAnimationStart(Animation arg0) {

                    isShowAnimation = true;

                }

                @Override
                public void onAnimationRepeat(Animation arg0) {
                }

                @Override
                public void onAnimationEnd(Animation arg0) {

                    maskLayout.setVisibility(View.VISIBLE);
                    isShowAnimation = false;
                }
            });
            collageLayout.startAnimation(anim);

        }
    }

    /**
     * Reverses scaleCollageView from 0.5 back to 1 around the same centre, and hides the mask when
     * the animation ends.
     */
    public void initScaleCollageView(final FrameLayout collageLayout) {
        if (!isShowAnimation) {

            final float fromScale = 0.5f;
            final float toScale = 1.0f;

            anim = new ScaleAnimation(fromScale, toScale, fromScale, toScale, collageLayout.getWidth() / 2, collageLayout.getHeight() / 2);
            anim.setDuration(600);
            anim.setFillEnabled(true);
            anim.setFillAfter(true);

            anim.setAnimationListener(new AnimationListener() {

                @Override
                public void onAnimationStart(Animation arg0) {

                    isShowAnimation = true;
                }

                @Override
                public void onAnimationRepeat(Animation arg0) {
                }

                @Override
                public void onAnimationEnd(Animation arg0) {
                    maskLayout.setVisibility(View.INVISIBLE);
                    isShowAnimation = false;
                }
            });
            collageLayout.startAnimation(anim);

        }
    }

    /**
     * Builds the style list for one type: link entries are fetched for any image count (-1), and
     * other types only for the current entry's imageCount. Ad items come first and local items
     * after them; for example, 2 ad items and 5 local items give positions 0–1 for ads and 2–6 for
     * local entries. The current entry's position is then highlighted.
     */
    private void setStyleInfosByType(ObroRaType type) {
        List<TPhotoComposeInfo> infos;

        if (type == LINK_LIB_SIZE_TYPE) {
            infos = getListModel().getItemsByObroRaTypeAndCount(type, -1);
            // On devices the application reports as low-memory, the entries with resIds 105 and
            // 107 are left out of the link list.
            if (ObroRaApplication.isLowMemoryDevice()) {
                reoveInfoByResid(infos, 105);
                reoveInfoByResid(infos, 107);
            }
        } else {
            infos = getListModel().getItemsByObroRaTypeAndCount(type, this.info.imageCount);
        }

        List<TPhotoComposeInfo> onlineItems = getAdOnlineItemsByType(type);

        ArrayList<TPhotoComposeInfo> resArray = new ArrayList<TPhotoComposeInfo>(infos.size() + onlineItems.size());

        if (onlineItems != null && onlineItems.size() > 0) {
            for (int i = 0; i < onlineItems.size(); i++) {
                TPhotoComposeInfo info = onlineItems.get(i);
                resArray.add(info);
            }
        }

        if (infos != null && infos.size() > 0) {
            for (int i = 0; i < infos.size(); i++) {
                TPhotoComposeInfo info = infos.get(i);
                resArray.add(info);
            }
        }


        adapter = new StyleListAdapter(this, getImageWorker(), resArray);
        horizontalReuseListView1.setAdapter(adapter);

        if (this.info != null) {
            int curIndex = getIndexInfosById(resArray, this.info.resId);
            adapter.setSelectPosition(curIndex);
        }

    }

    /**
     * Removes only the first entry with the given resId and returns at once, so removing inside
     * the loop does not disturb the indices.
     */
    private void reoveInfoByResid(List<TPhotoComposeInfo> infos, int resid) {
        if (infos != null && infos != null && infos.size() > 0) {
            for (int i = 0; i < infos.size(); i++) {
                TPhotoComposeInfo info = infos.get(i);
                if (info.resId == resid) {
                    infos.remove(info);
                    return;
                }
            }
        }
    }

    /**
     * Keeps ad entries of the given type whose imageCount equals the number of selected URIs and
     * that the compose manager does not already hold; returns an empty list when nothing matches
     * or there are no ad items.
     */
    private List<TPhotoComposeInfo> getAdOnlineItemsByType(ObroRaType type) {
        List<TPhotoComposeInfo> rtnValues = new ArrayList<TPhotoComposeInfo>();
        List<TPhotoComposeInfo> adItems = OnlineAdManager.getInstance().getComposeInfos();
        if (adItems != null && adItems.size() > 0) {
            for (int i = 0; i < adItems.size(); i++) {
                TPhotoComposeInfo info = adItems.get(i);
                if (info.imageCount == selectedUriStrings.size() && TPhotoComposeInfo.getObroRaType(info) == type) {
                    if (!getComposeManager().isExistedByResId(info.resId)) {
                        rtnValues.add(info);
                    }
                }
            }
            return rtnValues;
        }

        return rtnValues;
    }

    /**
     * Clears the four type tabs and then selects the one for the given type; the library tab is
     * left unchanged.
     */
    private void buttonsSatesByType(ObroRaType type) {
        btnSquare.setSelected(false);
        btnLandScape.setSelected(false);
        btnStrips.setSelected(false);
        btnPortrait.setSelected(false);

        if (type == RECT_LIB_SIZE_TYPE) {
            btnPortrait.setSelected(true);
        } else if (type == SQ_LIB_SIZE_TYPE) {
            btnSquare.setSelected(true);
        } else if (type == LANDSCAPE_LIB_SIZE_TYPE) {
            btnLandScape.setSelected(true);
        } else if (type == LINK_LIB_SIZE_TYPE) {
            btnStrips.setSelected(true);
        }
    }

    /**
     * Each tab handler does nothing when its tab is already selected, so tapping the active tab
     * does not rebuild the adapter; otherwise it also deselects the library tab.
     */
    public void btnPortraitClicked() {
        if (!btnPortrait.isSelected()) {
            btnPortrait.setSelected(true);
            btnSquare.setSelected(false);
            btnLandScape.setSelected(false);
            btnStrips.setSelected(false);
            btnLibrary.setSelected(false);
            setStyleInfosByType(RECT_LIB_SIZE_TYPE);
        }
    }

    public void btnSquareClicked() {
        if (!btnSquare.isSelected()) {
            btnPortrait.setSelected(false);
            btnSquare.setSelected(true);
            btnLandScape.setSelected(false);
            btnStrips.setSelected(false);
            btnLibrary.setSelected(false);
            setStyleInfosByType(SQ_LIB_SIZE_TYPE);
        }
    }

    public void btnLandScapeClicked() {
        if (!btnLandScape.isSelected()) {
            btnPortrait.setSelected(false);
            btnSquare.setSelected(false);
            btnLandScape.setSelected(true);
            btnStrips.setSelected(false);
            btnLibrary.setSelected(false);
            setStyleInfosByType(LANDSCAPE_LIB_SIZE_TYPE);
        }
    }

    public void btnStripsClicked() {
        if (!btnStrips.isSelected()) {
            btnPortrait.setSelected(false);
            btnSquare.setSelected(false);
            btnLandScape.setSelected(false);
            btnStrips.setSelected(true);
            btnLibrary.setSelected(false);
            setStyleInfosByType(LINK_LIB_SIZE_TYPE);
        }
    }

    /**
     * The type is passed as its enum ordinal, so the receiving screen depends on ObroRaType's
     * declaration order.
     */
    public void btnLibraryClicked() {
        Intent onlineLib = new Intent(this, MagOnlineCountLibActivity.class);
        onlineLib.putExtra("initalObroRaCount", getSelectedUrlStrings().size());
        onlineLib.putExtra("initalObroRaType", TPhotoComposeInfo.getObroRaType(info).ordinal());
        onlineLib.putExtra("initalObroRaIsFinishActivity", true);
        startActivity(onlineLib);
        overridePendingTransition(R.anim.fade, R.anim.hold);
        FlurryAgent.logEvent("OnLineLibraryClicked");
    }

    /**
     * Showing restores the flip button from the current entry's flip flags instead of forcing it
     * visible; hiding hides both buttons.
     */
    public void setButtonVisiableWhenTextClicked(boolean visiable) {
        if (btnEditType != null) {
            if (visiable) {
                btnEditType.setVisibility(View.VISIBLE);
                changeFlipBtnVisableByInfo(info);
            } else {
                btnEditType.setVisibility(View.INVISIBLE);
                btnFlipType.setVisibility(View.INVISIBLE);
            }
        }

    }

    /**
     * Link entries never show the flip button; other entries show it only if they allow a
     * horizontal or vertical flip. For null, neither branch runs and the visibility stays as it
     * was.
     */
    private void changeFlipBtnVisableByInfo(TPhotoComposeInfo info) {

        if (info instanceof TPhotoLinkComposeInfo) {
            btnFlipType.setVisibility(View.INVISIBLE);
        } else if (info instanceof TPhotoComposeInfo) {
            btnFlipType.setVisibility(info.isHFlip|| info.isVFlip? View.VISIBLE : View.INVISIBLE);
        }

    }

    private void cancelBtnClicked(View v) {
        goBack();
    }

    /**
     * Forwards the flip to the fragment only when it is a MagComposeFragement; with the link
     * fragment in place it does nothing.
     */
    private void flipBtnClicked(View v) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.materials_contrainer);
        if (fragment instanceof MagComposeFragement) {
            MagComposeFragement magFragement = (MagComposeFragement) fragment;
            magFragement.flipInfo();
        }
    }

    private void saveBtnClicked(View v) {
        // Disables the pressed button to block repeat taps until onResume re-enables it, then
        // tells whichever compose fragment is present to go to the next step.
        if (v instanceof Button) {
            ((Button) v).setEnabled(false);
        }
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.materials_contrainer);
        // The link fragment is checked before the general one; with any other fragment, the button
        // stays disabled until the next onResume.
        if (fragment instanceof MagComposeLinkFragement) {
            MagComposeLinkFragement linkComposeFragement = (MagComposeLinkFragement) fragment;
            linkComposeFragement.goNext();
        } else if (fragment instanceof MagComposeFragement) {
            MagComposeFragement magFragement = (MagComposeFragement) fragment;
            magFragement.goNext();
        }

    }

    @Override
    public void onItemClick(AdapterView<?> viewParent, View v, int pos, long id) {

        // The highlight moves to the tapped position first. An entry the compose manager does not
        // hold yet (other than a link entry) opens the download screen; otherwise the entry is
        // applied and its type is saved.
        if (adapter != null && adapter.getItem(pos) != null && adapter.getItem(pos) instanceof TPhotoComposeInfo) {

            setStyleListViewSelectedByIndex(pos);
            TPhotoComposeInfo selectedInfo = (TPhotoComposeInfo) adapter.getItem(pos);
            
            if (selectedInfo != null) {
                Log.d(TAG, TAG + "selected info resid:" + selectedInfo.resId);
                if (selectedInfo instanceof TPhotoComposeInfo) {
                    if (!getComposeManager().isExistedByResId(selectedInfo.resId)
                        && !(selectedInfo instanceof TPhotoLinkComposeInfo)) {

                        goDownloadInfo(selectedInfo);
                    } else {
                        changeStatesByInfo(selectedInfo);
                        
                        ObroRaType lastType =  TPhotoComposeInfo.getObroRaType(selectedInfo);
                        
                        // Stored in the private "config" preferences as rect 0, square 1,
                        // landscape 2; any other type, including link, also stores 0. commit
                        // writes synchronously before the method returns.
                        int lastTypeInt=0;
                        
                        if(lastType == RECT_LIB_SIZE_TYPE)
                        {
                            lastTypeInt=0;
                        }else if(lastType == SQ_LIB_SIZE_TYPE)
                        {
                            lastTypeInt=1;
                        }else if(lastType == LANDSCAPE_LIB_SIZE_TYPE)
                        {
                            lastTypeInt=2;
                        }
                        
                        SharedPreferences config=getSharedPreferences("config", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor=config.edit();
                        editor.putInt("lastTypeInt", lastTypeInt);
                        
                        editor.commit();
                    }
                }
            }
        }
    }

    /**
     * Ignores indexes at or beyond the adapter's count, and does nothing while no adapter is set.
     */
    private void setStyleListViewSelectedByIndex(int selectedIndex) {

        if (horizontalReuseListView1 != null && horizontalReuseListView1.getAdapter() != null) {
            StyleListAdapter adapter = (StyleListAdapter) horizontalReuseListView1.getAdapter();
            if (selectedIndex < adapter.getCount()) {
                adapter.setSelectPosition(selectedIndex);
            }
        }
    }

    /**
     * Link entries are handled first, so the general branch only sees non-link entries. A link
     * entry reuses the link fragment if present or puts a new one in, and leaves info unchanged. A
     * non-link entry with a different resId becomes info before the fragment reloads or is
     * replaced, so anything that reads getComposeInfo afterwards sees the new entry.
     */
    private void changeStatesByInfo(TPhotoComposeInfo selectedInfo) {
        if (selectedInfo != null) {
            changeFlipBtnVisableByInfo(selectedInfo);
            changeTopVisiableByInfo(selectedInfo);
            Log.d(TAG, TAG + " " + String.format("%d", selectedInfo.resId));
            Log.d(TAG, TAG + " " + selectedInfo.name);
            if (selectedInfo instanceof TPhotoLinkComposeInfo) {
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.materials_contrainer);
                if (fragment instanceof MagComposeLinkFragement) {
                    MagComposeLinkFragement linkComposeFragement = (MagComposeLinkFragement) fragment;
                    linkComposeFragement.loadLinkInfoByResid(selectedInfo.resId);
                } else {
                    MagComposeLinkFragement newFragment = MagComposeLinkFragement.newInstance(selectedInfo.resId);
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    ft.replace(R.id.materials_contrainer, newFragment).commit();
                }
            } else if (selectedInfo instanceof TPhotoComposeInfo) {

                if (info == null || info.resId != selectedInfo.resId) {
                    info = selectedInfo;

                    Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.materials_contrainer);
                    if (fragment instanceof MagComposeFragement) {
                        MagComposeFragement magComposeFragement = (MagComposeFragement) fragment;
                        magComposeFragement.reloadNewInfo();
                    } else {
                        Fragment newFragment = new MagComposeFragement();
                        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                        ft.replace(R.id.materials_contrainer, newFragment).commit();
                    }
                }
            }
        }
    }

    /**
     * The bar behind the top buttons becomes transparent for link-type entries and white for every
     * other type.
     */
    private void changeTopVisiableByInfo(TPhotoComposeInfo info) {
        if (TPhotoComposeInfo.getObroRaType(info) == ObroRaType.LINK_LIB_SIZE_TYPE) {
            actionBarLayout.setBackgroundColor(android.graphics.Color.TRANSPARENT);
        } else {
            actionBarLayout.setBackgroundColor(android.graphics.Color.WHITE);
        }
    }

    /**
     * Built once and reused: a disk-backed JPEG cache plus a memory cache set to 0.05 through
     * setMemCacheSizePercent, attached through the fragment manager.
     */
    private StyleListImageWorker getImageWorker() {
        if (listImageWorker == null) {
            final ImageCacheParams cacheParams = new ImageCacheParams(this.getApplicationContext(), ImageCache.DISKCACHEDIR);
            cacheParams.diskCacheEnabled = true;
            cacheParams.compressFormat = Bitmap.CompressFormat.JPEG;
            cacheParams.setMemCacheSizePercent(0.05f);

            listImageWorker = new StyleListImageWorker(this, 200);

            listImageWorker.addImageCache(getSupportFragmentManager(), cacheParams);
        }
        return listImageWorker;
    }

    /**
     * The back action has two steps: if the style overlay is open, it only closes the overlay and
     * mask; otherwise the activity finishes with a slide transition.
     */
    public void goBack() {

        if (ly_styleview.getVisibility() == View.VISIBLE) {
            maskLayout.setVisibility(View.INVISIBLE);
            ly_styleview.setVisibility(View.INVISIBLE);
        } else {
            finish();
            this.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }

    }

    /**
     * Copies the chosen entry's fields into the application-wide selectedInfo for the download
     * screen to read, then starts that screen with downloadInfo.rid under the
     * SelectedComposeInfoResId key.
     */
    public void goDownloadInfo(TPhotoComposeInfo downloadInfo) {
        
        ObroRaApplication.selectedInfo.resId = downloadInfo.resId;
        ObroRaApplication.selectedInfo.version = downloadInfo.version;

        ((TPhotoComposeInfo) ObroRaApplication.selectedInfo).name = downloadInfo.name;

        ObroRaApplication.selectedInfo.icon = downloadInfo.icon;
        ObroRaApplication.selectedInfo.previewUrl = downloadInfo.previewUrl;

        ObroRaApplication.selectedInfo.imageCount = downloadInfo.imageCount;
        ObroRaApplication.selectedInfo.otherAppStoreId = downloadInfo.otherAppStoreId;
     
        
        Intent intent = new Intent(this, MagComposeDownloadActivity.class);
        intent.putExtra(SelectedComposeInfoResId, downloadInfo.rid);
        this.startActivity(intent);
        this.overridePendingTransition(R.anim.hold, R.anim.push_up_in);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean rtnValue = false;
        // Only the first back press is routed through goBack and consumed; repeated events from a
        // held key go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            goBack();
            rtnValue = true;
        } else {
            rtnValue = super.onKeyDown(keyCode, event);
        }
        return rtnValue;
    }
    /**
     * TWO_MINUTES is 120,000 ms, and ONE_WEEK works out to 1000*60*60*24*3 = 259,200,000 ms; both
     * are compared against differences between location timestamps.
     */
    private static final int TWO_MINUTES = 1000 * 60 * 2;
    private static final int ONE_WEEK = 1000 * 60 * 60 * 24 * 3;
    
    private static final int TEN_SECONDS = 10000;  
    private static final int TEN_METERS = 10;
    
    /**
     * Any earlier registration of the shared listener is removed first so updates are not doubled,
     * then both providers are queried. When both have a last known fix, getBetterLocation picks
     * one; otherwise whichever is non-null is used, and if neither is, the geometry is left
     * unchanged.
     */
    private void requestLocation()
    {
        String TAG="ObroRaApplication";
        Log.v(TAG,  TAG +" : "+"requestLocation");
        
        if(mLocationManager ==null)
        {
            mLocationManager= (LocationManager)this.getSystemService(Context.LOCATION_SERVICE);
        }
        
        if(listener!=null)
        {
            mLocationManager.removeUpdates(listener);
        }
        
        Location gpsLocation = requestUpdatesFromProvider(LocationManager.GPS_PROVIDER);
        Location networkLocation =requestUpdatesFromProvider(LocationManager.NETWORK_PROVIDER);
        
        if(gpsLocation!=null &&  networkLocation!=null)
        {
            Location location  = getBetterLocation(gpsLocation,networkLocation);
            ObroRaApplication.geometry.setLocationLat(location.getLatitude());
            ObroRaApplication.geometry.setLocationLon(location.getLongitude());
            
        }else if(gpsLocation!=null)
        {
            ObroRaApplication.geometry.setLocationLat(gpsLocation.getLatitude());
            ObroRaApplication.geometry.setLocationLon(gpsLocation.getLongitude());
        }else if(networkLocation!=null)
        {
            ObroRaApplication.geometry.setLocationLat(networkLocation.getLatitude());
            ObroRaApplication.geometry.setLocationLon(networkLocation.getLongitude());
        }
        
    }
    /**
     * Safe to call repeatedly; it only unregisters when the manager exists.
     */
    public void removeGPSLisenter()
    {
        if(mLocationManager !=null && listener!=null)
        {
            String TAG="ObroRaApplication";
            Log.v(TAG,  TAG +" : "+"removeGPSLisenter");
            
            mLocationManager.removeUpdates(listener);
        }
    }
    /**
     * One-shot listener: the first callback writes the coordinates and sets haveRequestLocation,
     * then unregisters itself. A null location still ends the updates but leaves the flag unset,
     * so the next onStart asks again.
     */
    public final LocationListener listener = new LocationListener() {  
        public void onStatusChanged(String provider, int status, Bundle extras) {}  
        public void onProviderEnabled(String provider) {  
            String TAG="ObroRaApplication";
            Log.v(TAG, TAG+" : "+"onProviderEnabled");  
        }  
        public void onProviderDisabled(String provider) {  
            String TAG="ObroRaApplication";
            Log.v(TAG, TAG+" : "+"onProviderDisabled");  
        }  
        public void onLocationChanged(android.location.Location location) {  
            Log.v(TAG, TAG+" : "+"onLocationChanged");  
            
            if(location !=null)
            {
                ObroRaApplication.geometry.setLocationLat(location.getLatitude());
                ObroRaApplication.geometry.setLocationLon(location.getLongitude());
                ObroRaApplication.haveRequestLocation=true;
            }
            // Stop listening after the first location update
            mLocationManager.removeUpdates(listener);
            
        }  
    };  
    /**
     * Returns the provider's last known fix when the provider is enabled, and null when it is
     * disabled. Updates every 10 s or 10 m are registered, except when GPS already has a fix
     * younger than the ONE_WEEK threshold; the network provider always registers while it is
     * enabled.
     */
    private Location requestUpdatesFromProvider(String  provider)
    {
        
        Location location =null;
        
        if (mLocationManager.isProviderEnabled(provider))
        {
            String TAG="ObroRaApplication";
            Log.v(TAG,  TAG +" : "+"requestLocationUpdates");  
            
            int distanceDelta= TEN_METERS;
            
            location = mLocationManager.getLastKnownLocation(provider);
            
            if (location != null)
            {
                if(provider.equalsIgnoreCase(LocationManager.GPS_PROVIDER))
                {
                     Date date = new Date(System.currentTimeMillis());  
                      boolean needUpdating = date.getTime() - location.getTime() > ONE_WEEK; 
                       
                      if(needUpdating)
                      {
                          mLocationManager.requestLocationUpdates(provider,  
                                  TEN_SECONDS, distanceDelta, listener);  
                      }
                }else
                {
                    mLocationManager.requestLocationUpdates(provider,  
                              TEN_SECONDS, distanceDelta, listener);  
                }
                
            }
            else
            {
                mLocationManager.requestLocationUpdates(provider,  
                        TEN_SECONDS, distanceDelta, listener);  
                
            }
            
        }
       
        return  location;
    }
    /**
     * Time is decided first: new is 150,000 ms newer → newer than 120,000 → newLocation; 150,000
     * ms older → currentBestLocation. Within that window, accuracy decides: new 30 m against
     * current 50 m gives a delta of -20, so it is more accurate and wins. A newer fix less
     * accurate by 200 m or less still wins if it comes from the same provider.
     */
    protected Location getBetterLocation(Location newLocation, Location currentBestLocation) {  
        if (currentBestLocation == null) {  
            // A new location is always better than no location  
            return newLocation;  
        }  
           long  timedelta= newLocation.getTime() - currentBestLocation.getTime();  
           boolean isSignificantlyNewer = timedelta > TWO_MINUTES;  
           boolean isSignificantlyOlder = timedelta < -TWO_MINUTES;  
           boolean isNewer = timedelta > 0;
          
           if (isSignificantlyNewer) {  
           return newLocation;  
           } else if (isSignificantlyOlder) {  
           return currentBestLocation;  
           }  
         int accuracyDelta = (int) (newLocation.getAccuracy() - currentBestLocation.getAccuracy());  
         boolean isLessAccurate = accuracyDelta > 0;  
         boolean isMoreAccurate = accuracyDelta < 0;  
         boolean isSignificantlyLessAccurate = accuracyDelta > 200;  
         boolean isFromSameProvider = isSameProvider(newLocation.getProvider(), currentBestLocation.getProvider());  
        
           if (isMoreAccurate) return newLocation;  
            else if (isNewer && !isLessAccurate ) return newLocation;  
             else if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider) return newLocation;  
       
          return currentBestLocation;  
    }  
    
    /**
     * Null-safe comparison: two null providers count as the same, and a null against a non-null
     * provider does not.
     */
    private boolean isSameProvider(String provider1, String provider2) {  
        if (provider1 == null) {  
          return provider2 == null;  
          }  
     return provider1.equals(provider2);  
     }  
    
    class WifiReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context c, Intent intent) {
        }
    }

    /**
     * Returns false when there is no active network; otherwise the active network must be
     * available and have the type name "wifi", compared without regard to case.
     */
    public static boolean isWifiNetwrokType(Context context) {

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiNwi = cm.getActiveNetworkInfo();

        return wifiNwi != null && wifiNwi.isAvailable() && wifiNwi.getTypeName().equalsIgnoreCase("wifi");

    }
        
}
