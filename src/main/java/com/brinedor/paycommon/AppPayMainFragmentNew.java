/*
 * newInstance fills the group list, the pre-selected group and the caller's callback. onCreateView
 * builds a new AppPayFurtherHelpr every time the view is made, wired to purchaseListener, and a
 * list whose adapter reports buy presses and free unlocks through rowListener. Purchase results
 * come back via onActivityResult, which forwards them to the helper; the helper then calls
 * purchaseListener, which refreshes the rows and passes purchases on to the caller. onResume also
 * refreshes after a pending rewarded-video status, and onDestroy disposes the helper.
 */
package com.brinedor.paycommon;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brinedor.inapppay.R;
import com.brinedor.paymodel.AppPayGroup;
import com.brinedor.paymodel.AppPayType;

import java.util.ArrayList;

import unnamed.EncourageStatus;
import unnamed.PayCallback;
import unnamed.PurchaseManager;
import unnamed.UnlockManager;

/**
 * The store page: one row per pay group (AppPayListAdapter, or AppPayLandAdapter in landscape).
 * A row's buy button starts the purchase of its SKU; tapping an ad-removal or all-buy row buys it,
 * tapping another row hands the group to the caller (onGroupPurchased) to show it. The back
 * button reports onComplete. Enough rewarded videos unlock a filter group for free.
 */
public class AppPayMainFragmentNew extends Fragment {
    /**
     * Both adapters get this same list, and onItemClick indexes it by row position, so rows and
     * positions stay aligned.
     */
    private final ArrayList<AppPayGroup> groups = new ArrayList<AppPayGroup>();
    /**
     * Only used to scroll the list to that group's row.
     */
    private AppPayGroup selectedGroup;
    /**
     * Gets onGroupPurchased both for a tap on a group to show and for a finished purchase, and
     * onComplete for the back button.
     */
    private PayCallback callback;
    private AppPayFurtherHelpr payHelper;
    private ListView listView;

    /**
     * Fields are set directly on the new instance rather than through arguments.
     */
    public static AppPayMainFragmentNew newInstance(ArrayList<AppPayGroup> groups, AppPayGroup selected, PayCallback callback) {
        AppPayMainFragmentNew fragment = new AppPayMainFragmentNew();
        if (groups != null) {
            fragment.groups.addAll(groups);
        }
        fragment.selectedGroup = selected;
        fragment.callback = callback;
        return fragment;
    }

    /** What the rows report: onGroupRestored is a buy-button press, onError a free unlock. */
    private final PayCallback rowListener = new PayCallback() {
        @Override
        public void onGroupPurchased(AppPayGroup group) {
        }

        @Override
        public void onGroupRestored(AppPayGroup group) {
            buy(group);
        }

        @Override
        public void onComplete() {
        }

        @Override
        public void onError(String skuId) {
            unlockWithRewards(skuId);
        }
    };

    /** What the billing helper reports. */
    private final PayCallback purchaseListener = new PayCallback() {
        @Override
        public void onGroupPurchased(AppPayGroup group) {
            // Rows are refreshed first so they show the bought state before the caller reacts.
            refresh();
            if (callback != null) {
                callback.onGroupPurchased(group);
            }
        }

        @Override
        public void onGroupRestored(AppPayGroup group) {
            // Restores only redraw the rows; the caller is not told.
            refresh();
        }

        @Override
        public void onComplete() {
        }

        @Override
        public void onError(String errMessage) {
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The helper exists only once the view is built; buy() checks for null for taps before
        // that.
        payHelper = new AppPayFurtherHelpr(getActivity(), groups);
        payHelper.setPayCallback(purchaseListener);

        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        // A clickable root consumes touches so they do not reach views under the fragment.
        root.setClickable(true);

        TextView back = new TextView(getActivity());
        back.setText(android.R.string.cancel);
        back.setGravity(Gravity.CENTER_VERTICAL);
        back.setPadding(24, 24, 24, 24);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onComplete();
                }
            }
        });
        root.addView(back, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        listView = new ListView(getActivity());
        // The adapter is chosen from the orientation at the time the view is created.
        boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        BaseAdapter adapter;
        if (landscape) {
            AppPayLandAdapter landAdapter = new AppPayLandAdapter(getActivity(), groups);
            landAdapter.setLisenter(rowListener);
            adapter = landAdapter;
        } else {
            AppPayListAdapter listAdapter = new AppPayListAdapter(getActivity(), groups);
            listAdapter.setLisenter(rowListener);
            adapter = listAdapter;
        }
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AppPayGroup group = groups.get(position);
                // Ad removal and all-buy have no content to show, so tapping their row buys them
                // at once.
                if (group.filterType == AppPayType.AD || group.filterType == AppPayType.ALLBUY) {
                    buy(group);
                } else if (callback != null) {
                    callback.onGroupPurchased(group);
                }
            }
        });
        // indexOf gives -1 for a null or unknown group; 0 is also skipped because the list already
        // starts at the top.
        int selected = groups.indexOf(selectedGroup);
        if (selected > 0) {
            listView.setSelection(selected);
        }
        // Height 0 with weight 1 lets the list fill the space below the back bar.
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        return root;
    }

    private void buy(AppPayGroup group) {
        // Ignored while the fragment is detached or before onCreateView made the helper.
        if (getActivity() != null && payHelper != null) {
            payHelper.launchPurchase(getActivity(), group.skuId);
        }
    }

    /** Uses up the counted rewards to unlock the filter group of the SKU. */
    private void unlockWithRewards(String skuId) {
        // With fewer than REQUIRED_COUNT rewards nothing happens; e.g. one short of the count
        // leaves the group locked.
        if (getActivity() == null || UnlockManager.getInstance().getRewardCount(getActivity()) < UnlockManager.REQUIRED_COUNT) {
            return;
        }
        for (AppPayGroup group : groups) {
            // Only Filter groups can be unlocked this way, and rewards are consumed only after a
            // matching group is found; the first match ends the loop.
            if (skuId != null && skuId.equals(group.skuId) && group.filterType == AppPayType.Filter) {
                UnlockManager.getInstance().consume(getActivity());
                PurchaseManager.setGroupPurchased(getActivity(), group, true);
                refresh();
                return;
            }
        }
    }

    private void refresh() {
        // Before onCreateView the list is null, so early callbacks do nothing.
        if (listView != null && listView.getAdapter() instanceof BaseAdapter) {
            ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing the flag makes the refresh happen once per pending reward, not on every resume.
        if (EncourageStatus.isPending()) {
            EncourageStatus.clear();
            refresh();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results the helper does not claim go to the default handling; the rows are redrawn
        // either way.
        if (payHelper == null || !payHelper.onActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
        refresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The helper is null when the view was never created.
        if (payHelper != null) {
            payHelper.destroy();
        }
    }
}
