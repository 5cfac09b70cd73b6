/*
 * Lets the user choose which filters of one catalog are shown, then writes the choice back through
 * the filter manager. The catalog name comes from saved state on recreation, otherwise from the
 * launching intent, and any value outside four known names falls back to "default-filter". Rows
 * are the catalog's filters minus the entry named by the manage string, each marked with its
 * stored hide flag; on finish or back, the adapter's selected names plus the manage entry replace
 * the catalog's list and the screen ends with RESULT_OK.
 */
package com.obrora.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.brinedor.ad.StaticFlurryEvent;
import com.obrora.activity.commonview.FilterAdapter;
import com.obrora.application.ObroRaApplication;
import com.calmedex.imagelib.filter.TImageFilterInfo;
import com.calmedex.imagelib.filter.TImageFilterManager;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppDataManager;
import unnamed.FilterSelectionStore;

public class FilterManagerActivity extends FullscreenActivity {

    private FrameLayout finishButton;
    private FrameLayout selectAllButton;
    private ListView managerList;
    private FilterAdapter filterAdapter;
    /**
     * Default used when neither saved state nor the intent gives a usable name.
     */
    private String catalogName = "default-filter";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_filter_manager);
        if (savedInstanceState != null) {
            // Saved state wins over the intent, so a recreated screen keeps the catalog it was
            // showing.
            catalogName = savedInstanceState.getString("FilterCataloge_TAG");
        } else {
            Intent intent = getIntent();
            if (intent != null) {
                catalogName = intent.getStringExtra("FilterCataloge_TAG");
            }
        }
        // Runs after both sources are read, so a missing extra (null) or an unknown name becomes
        // "default-filter"; the match ignores case.
        validateCatalog();
        finishButton = (FrameLayout) findViewById(R.id.btn_finish);
        finishButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                saveAndFinish();
            }
        });
        selectAllButton = (FrameLayout) findViewById(R.id.btn_selectall);
        selectAllButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        managerList = (ListView) findViewById(R.id.manager_list);
        loadFilters();
    }

    private void validateCatalog() {
        boolean valid = catalogName != null
                && (catalogName.equalsIgnoreCase("comic-all-filter")
                || catalogName.equalsIgnoreCase("comic-filter")
                || catalogName.equalsIgnoreCase("default-all-filter")
                || catalogName.equalsIgnoreCase("default-filter"));
        if (!valid) {
            catalogName = "default-filter";
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the same key the intent uses, so onCreate reads both the same way.
        outState.putString("FilterCataloge_TAG", catalogName);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event is handled; repeats from a held key fall through to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            saveAndFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void loadFilters() {
        List<String> filterNames = getFilterManager().filterNamesByCatalogeName(catalogName);
        ArrayList<TImageFilterInfo> imageFilterInfos = new ArrayList<TImageFilterInfo>();
        if (filterNames != null) {
            for (String filterStr : filterNames) {
                TImageFilterInfo filterInfo = getFilterManager().getFilterByName(filterStr);
                // The manage entry is left out of the rows and added back in saveAndFinish, so it
                // stays in the saved catalog without being offered for hiding.
                if (filterInfo != null && filterInfo.filterName != null
                        && !filterInfo.filterName.equalsIgnoreCase(getString(R.string.manage))) {
                    imageFilterInfos.add(filterInfo);
                }
            }
        }

        for (TImageFilterInfo info : imageFilterInfos) {
            // The stored flag is keyed by filter name and defaults to false, so a filter never
            // saved shows as not hidden.
            info.isHide = FilterSelectionStore.getBoolean(ObroRaApplication.appContext, info.filterName, false);
        }
        // The adapter is created once; if this ran again, the new list would not reach it.
        if (filterAdapter == null) {
            filterAdapter = new FilterAdapter(this, imageFilterInfos);
        }
        managerList.setAdapter(filterAdapter);
    }

    private void saveAndFinish() {
        try {
            if (filterAdapter != null) {
                List<String> filterItems = filterAdapter.getSelectedItems();
                Log.e("FilterManagerActivity", "filterItems.size:" + filterItems.size());
                // Re-adds the manage entry that loadFilters left out, before the list replaces the
                // catalog.
                filterItems.add(getString(R.string.manage));
                getFilterManager().updateFilterByList(filterItems, this.catalogName);
                // Returns the launching intent unchanged; the caller learns of the change only
                // from RESULT_OK.
                setResult(Activity.RESULT_OK, getIntent());
                finish();
            }
        } catch (Exception e) {
            // Any failure while saving is logged and the screen stays open.
            StaticFlurryEvent.logException(e);
        }
    }

    private TImageFilterManager getFilterManager() {
        return AppDataManager.getInstance().getFilterManager();
    }
}
