/*
 * onCreate binds MediaStoreScannerService; once connected, the scan runs on a worker thread and
 * reports to onLoadFinished, which moves to the UI thread, makes the first album current and adds
 * or fills the photo grid tagged "files". Tapping the title shows or hides the album list tagged
 * "collection"; picking an album there makes it current, shows its photos and asks the service to
 * rescan it, whose answer reaches the visible grid through onPhotosUpdated. onPhotoSelected and
 * removeSelected keep selectedPhotos and each photo's selected index (its pick count) in step, and
 * refreshSelection redraws the strip, the next button and the grid after each change. The
 * destroyed flag stops posted scan results from touching the screen after onDestroy.
 */
package com.brinedor.photoselector.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brinedor.photoselector.MediaStoreScannerService;
import com.brinedor.photoselector.ui.PhotoColletionListFragment;
import com.obrora.activity.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AlbumManager;
import unnamed.ImageItem;
import unnamed.PhotoAlbum;
import unnamed.PhotoItem;

/**
 * Base of the multi-photo pickers: scans the media store, shows the current album's photo grid
 * (the title opens the album list), keeps the picked photos in selectedPhotos and shows them in
 * the bottom strip, where a tap removes one. The next button calls onSelectionDone(), which a
 * subclass overrides to go on with getSelectedUris().
 */
public class PhotoSelectorActivity extends FragmentActivity implements MediaStoreScannerService.ScanListener,
        PhotoActionBarView.ActionListener, PhotoSelectorGridFragment.PhotoGridListener,
        PhotoColletionListFragment.CollectionListener {

    /** A tap on a picked photo removes it again. */
    public static final int MODE_SINGLE_PICK = 1;
    /** A photo may be picked more than once; each tap adds it again. */
    public static final int MODE_REPEAT_PICK = 2;

    /**
     * Holds picks in order; in MODE_REPEAT_PICK one photo may appear several times, and its
     * selected index counts its entries.
     */
    protected List<PhotoItem> selectedPhotos = new ArrayList<PhotoItem>();
    /** Colours of the album names in the album list. */
    protected int titleNormalColor = Color.GRAY;
    /**
     * Read when the album list is first created, so later changes do not reach a list that already
     * exists.
     */
    protected int titleSelectedColor = Color.GREEN;
    /** Text colours of the next button below and at the minimum selection. */
    protected int normalBtnColor = Color.GRAY;
    /**
     * Chosen in refreshSelection from the number of picks against minSelectCount.
     */
    protected int selectedBtnColor = Color.WHITE;

    /**
     * Defaults: at most 9 and at least 1 pick.
     */
    private int maxSelectCount = 9;
    private int minSelectCount = 1;
    /**
     * Null means reaching the limit shows no toast.
     */
    private String maxSelectMessage;
    private String editTitle;
    private int mode = MODE_SINGLE_PICK;

    private PhotoActionBarView actionBar;
    private TextView tipView;
    private Button nextButton;
    private LinearLayout selectedStrip;
    private PhotoAlbum currentAlbum;
    /**
     * onBackPressed reads it to decide whether back closes the album list or the activity.
     */
    private CurFragment curFragment = CurFragment.files;
    private MediaStoreScannerService scannerService;
    /**
     * Set right after bindService so onDestroy knows to unbind.
     */
    private boolean bound = false;
    /**
     * Set before super.onDestroy; scan results posted from worker threads check it and do nothing
     * once set.
     */
    private boolean destroyed = false;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is the LocalBinder from the service's onBind; scanning starts only once
            // the connection is made.
            scannerService = ((MediaStoreScannerService.LocalBinder) service).getService();
            scannerService.startScan(PhotoSelectorActivity.this);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // While null, picking an album skips the rescan.
            scannerService = null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photoselector);
        actionBar = (PhotoActionBarView) findViewById(R.id.actionBarView);
        actionBar.setActionBarTitle(getResources().getString(R.string.album_choose));
        actionBar.setIsNextButtonShow(false);
        actionBar.setOnAcceptListener(this);
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backBtnClicked(v);
            }
        });
        // The tip text, picked-photo strip and next button all live inside this bottom layout.
        View strip = findViewById(R.id.photo_fragment);
        tipView = (TextView) strip.findViewById(R.id.tipsText);
        selectedStrip = (LinearLayout) strip.findViewById(R.id.selectedphotos);
        nextButton = (Button) strip.findViewById(R.id.next_btn);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextBtnClicked(v);
            }
        });
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(this, MediaStoreScannerService.class));
        // BIND_AUTO_CREATE creates the service if it is not running yet.
        bindService(intent, connection, Context.BIND_AUTO_CREATE);
        bound = true;
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        super.onDestroy();
        if (bound) {
            unbindService(connection);
            bound = false;
        }
    }

    public void setMaxSelectCount(int count) {
        maxSelectCount = count;
        // Only redraws: photos already picked beyond a lowered maximum stay in the selection.
        refreshSelection();
    }

    public int getMaxSelectCount() {
        return maxSelectCount;
    }

    public void setMinSelectCount(int count) {
        minSelectCount = count;
        refreshSelection();
    }

    public int getMinSelectCount() {
        return minSelectCount;
    }

    /** Shown as a toast when a photo is picked while maxSelectCount photos are already picked. */
    public void setMaxSelectMessage(String message) {
        maxSelectMessage = message;
    }

    /** The text above the picked photos (usually what to pick and how many are picked). */
    public void setSelectTitle(String title) {
        tipView.setText(title);
    }

    /** The bar's title while no album is shown. */
    public void setEditTitle(String title) {
        editTitle = title;
        // Once an album is shown, the title stays the album's name; editTitle is used again only
        // when going back from the album list without an album.
        if (currentAlbum == null) {
            actionBar.setActionBarTitle(title);
        }
    }

    /** MODE_SINGLE_PICK or MODE_REPEAT_PICK. */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public ArrayList<Uri> getSelectedUris() {
        // Photos that are not ImageItems are skipped, so the list can be shorter than the
        // selection.
        ArrayList<Uri> uris = new ArrayList<Uri>(selectedPhotos.size());
        for (PhotoItem photo : selectedPhotos) {
            if (photo instanceof ImageItem) {
                uris.add(((ImageItem) photo).getUri());
            }
        }
        return uris;
    }

    /** Called by the next button; a subclass goes on with the picked photos. */
    public void onSelectionDone() {
    }

    public void nextBtnClicked(View view) {
        onSelectionDone();
    }

    public void backBtnClicked(View view) {
        onBackPressed();
    }

    /**
     * A tap in the grid: adds the photo to the selection, or, in MODE_SINGLE_PICK, removes a
     * photo that is already picked. At maxSelectCount nothing is added and maxSelectMessage shows.
     */
    @Override
    public void onPhotoSelected(String tag, PhotoItem photo) {
        // A selected index above 0 means the photo is already picked, so in single-pick a second
        // tap removes it; in repeat mode the tap adds another entry instead, e.g. index 2 becomes
        // 3 and the photo is listed three times.
        if (mode != MODE_REPEAT_PICK && photo.getSelectedIndex() > 0) {
            onPhotoDeselected(tag, photo);
            return;
        }
        // The limit counts entries, so a photo picked twice takes two of the maxSelectCount
        // places.
        if (selectedPhotos.size() >= maxSelectCount) {
            if (maxSelectMessage != null) {
                Toast.makeText(this, maxSelectMessage, Toast.LENGTH_SHORT).show();
            }
            return;
        }
        photo.setSelectedIndex(photo.getSelectedIndex() + 1);
        selectedPhotos.add(photo);
        refreshSelection();
    }

    @Override
    public void onPhotoDeselected(String tag, PhotoItem photo) {
        // The most recent entry of the photo is the one removed.
        int i = selectedPhotos.lastIndexOf(photo);
        if (i >= 0) {
            removeSelected(i);
        }
    }

    /** Removes the picked photo at the index (an Integer) from the selection. */
    public void onSelectedItemRemoved(Object index) {
        // An index beyond the list is ignored; this hook does not lower the photo's pick count,
        // removeSelected does that.
        int i = (Integer) index;
        if (i < selectedPhotos.size()) {
            selectedPhotos.remove(i);
        }
    }

    /**
     * Takes the i-th picked photo out through onSelectedItemRemoved; when the hook removed it
     * without counting it down, its pick count is lowered here.
     */
    private void removeSelected(int i) {
        // Size and count are read before the hook so it can be told afterwards whether the hook
        // removed the entry and counted it down itself.
        PhotoItem photo = selectedPhotos.get(i);
        int size = selectedPhotos.size();
        int count = photo.getSelectedIndex();
        onSelectedItemRemoved(Integer.valueOf(i));
        // Example: count 2, the hook removes the entry but leaves the index at 2, so it becomes 1
        // here; if nothing was removed the count stays.
        if (selectedPhotos.size() < size && photo.getSelectedIndex() == count) {
            photo.setSelectedIndex(count - 1);
        }
        refreshSelection();
    }

    /** Redraws the strip of picked photos, the next button and the grid's counts. */
    private void refreshSelection() {
        if (selectedStrip == null) {
            return;
        }
        selectedStrip.removeAllViews();
        // 56 dp in pixels, e.g. 112 at density 2.
        int size = (int) (56 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < selectedPhotos.size(); i++) {
            PhotoItem photo = selectedPhotos.get(i);
            ImageView thumb = new ImageView(this);
            thumb.setLayoutParams(new LinearLayout.LayoutParams(size, size));
            thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (photo instanceof ImageItem) {
                thumb.setImageBitmap(((ImageItem) photo).getThumbnail(this, size, size));
            }
            // The strip is rebuilt after every change, so each captured index still matches its
            // place in selectedPhotos.
            final int index = i;
            thumb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeSelected(index);
                }
            });
            selectedStrip.addView(thumb);
        }
        // Only the colour changes; the button still calls onSelectionDone below the minimum, e.g.
        // 0 picks with a minimum of 1 shows normalBtnColor.
        nextButton.setTextColor(selectedPhotos.size() >= minSelectCount ? selectedBtnColor : normalBtnColor);
        // The grid is refreshed so its pick counts follow the selection.
        PhotoSelectorGridFragment grid = (PhotoSelectorGridFragment) getSupportFragmentManager().findFragmentByTag("files");
        if (grid != null) {
            grid.refresh();
        }
    }

    @Override
    public void onLoadFinished(final boolean success) {
        // The service calls from a worker thread, so all view work is moved to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!success || destroyed) {
                    return;
                }
                ArrayList<? extends PhotoItem> albums = getCollections(null);
                if (albums != null && albums.size() > 0) {
                    // The first album becomes current; with no albums currentAlbum stays null and
                    // the grid gets an empty list.
                    currentAlbum = (PhotoAlbum) albums.get(0);
                    actionBar.setActionBarTitle(currentAlbum.getName());
                }
                FragmentManager manager = getSupportFragmentManager();
                PhotoSelectorGridFragment grid = (PhotoSelectorGridFragment) manager.findFragmentByTag("files");
                if (grid != null) {
                    grid.setPhotos(getPhotoList("files"));
                } else {
                    // State loss is allowed because the scan can finish after the activity saved
                    // its state.
                    manager.beginTransaction().add(R.id.encryptActivityContent,
                            PhotoSelectorGridFragment.newInstance("files"), "files").commitAllowingStateLoss();
                }
                curFragment = CurFragment.files;
            }
        });
    }

    @Override
    public void onPhotosUpdated(boolean success) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PhotoSelectorGridFragment grid = (PhotoSelectorGridFragment) getSupportFragmentManager().findFragmentByTag("files");
                // Only a visible grid is updated; a hidden grid gets the photos when an album is
                // picked.
                if (!destroyed && grid != null && grid.isVisible() && currentAlbum != null) {
                    grid.setPhotos(currentAlbum.getPhotos());
                }
            }
        });
    }

    @Override
    public ArrayList<? extends PhotoItem> getPhotoList(String tag) {
        // Never null: without an album the grid gets an empty list.
        return currentAlbum == null ? new ArrayList<PhotoItem>() : currentAlbum.getPhotos();
    }

    @Override
    public ArrayList<? extends PhotoItem> getCollections(String tag) {
        return AlbumManager.getInstance().getAlbums();
    }

    @Override
    public void onCollectionSelected(String tag, Object item) {
        // Items that are not albums are ignored.
        if (destroyed || !(item instanceof PhotoAlbum)) {
            return;
        }
        currentAlbum = (PhotoAlbum) item;
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction t = manager.beginTransaction();
        PhotoColletionListFragment list = (PhotoColletionListFragment) manager.findFragmentByTag("collection");
        if (list != null) {
            // The list remembers the chosen album before it is hidden.
            list.setSelectedAlbum(currentAlbum.getBucketId());
            t.hide(list);
        }
        PhotoSelectorGridFragment grid = (PhotoSelectorGridFragment) manager.findFragmentByTag("files");
        if (grid == null) {
            t.add(R.id.encryptActivityContent, PhotoSelectorGridFragment.newInstance("files"), "files");
        } else {
            // The grid is reset before getting the new album's photos.
            grid.reset();
            grid.setPhotos(currentAlbum.getPhotos());
            t.show(grid);
        }
        t.commitAllowingStateLoss();
        curFragment = CurFragment.files;
        actionBar.setActionBarTitle(currentAlbum.getName());
        actionBar.transformTitleImage(true);
        if (scannerService != null) {
            // The current bucket also becomes the one the service rescans on media store changes.
            scannerService.scanAlbum(currentAlbum.getBucketId());
        }
    }

    @Override
    public void onBackPressed() {
        FragmentManager manager = getSupportFragmentManager();
        Fragment files = manager.findFragmentByTag("files");
        Fragment collection = manager.findFragmentByTag("collection");
        // Back returns from the album list to the grid only when both fragments exist; otherwise
        // normal back handling, which can close the activity.
        if (curFragment == CurFragment.folder && files != null && collection != null) {
            manager.beginTransaction().show(files).hide(collection).commitAllowingStateLoss();
            curFragment = CurFragment.files;
            // Title falls back from the album name to editTitle and then to the default album
            // text.
            actionBar.transformTitleImage(true, currentAlbum != null ? currentAlbum.getName()
                    : editTitle != null ? editTitle : getResources().getString(R.string.album_choose));
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onPre() {
        backBtnClicked(null);
    }

    @Override
    public void onAccept() {
        nextBtnClicked(null);
    }

    /** The title toggles between the photo grid and the album list. */
    @Override
    public void onTitleClick() {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction t = manager.beginTransaction();
        Fragment list = manager.findFragmentByTag("collection");
        Fragment files = manager.findFragmentByTag("files");
        // The album list is created on the first title tap, with the title colours, and only shown
        // or hidden afterwards.
        if (list == null || list.isHidden()) {
            if (list == null) {
                t.add(R.id.encryptActivityContent, PhotoColletionListFragment.newInstance("collection",
                        titleSelectedColor, titleNormalColor), "collection");
            } else {
                t.show(list);
            }
            if (files != null) {
                t.hide(files);
            }
            curFragment = CurFragment.folder;
        } else {
            t.hide(list);
            if (files != null) {
                t.show(files);
            }
            curFragment = CurFragment.files;
        }
        t.commitAllowingStateLoss();
    }
}
