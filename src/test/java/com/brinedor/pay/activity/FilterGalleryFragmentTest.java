/*
 * Walks a filter gallery fragment through the coin unlock. The test builds a locked filter group
 * with two items, adds the fragment to a plain activity, and taps the encourage area twice. Before
 * any coins are added, the tap starts the earn-coins activity. After unlockCost + 5 coins are
 * added, the tap shows a coin tip view. That view's first button must unlock the group, leave 5
 * coins and hide the encourage area.
 */
package com.brinedor.pay.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.brinedor.ad.ApplicationState;
import com.brinedor.encourage.FEncourageActivity;
import com.brinedor.encourage.FEncourageCoinsTipView;
import com.brinedor.enstylefilter.R;
import com.brinedor.paymodel.AppPayGroup;
import com.brinedor.paymodel.AppPayItemInfo;
import com.brinedor.paymodel.AppPayType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.EncourageCoinsManager;
import unnamed.PurchaseManager;

@RunWith(RobolectricTestRunner.class)
public class FilterGalleryFragmentTest {

    /**
     * A locked filter group offers the coin unlock; with too few coins it opens the earn-coins
     * screen, and with unlockCost coins the coin tip unlocks the group.
     */
    @Test
    public void coinsUnlockTheGroup() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ApplicationState.init(activity, true, "", "");
        AppPayGroup group = new AppPayGroup();
        group.skuId = "filter_pack_coins";
        group.groupId = 9998;
        // A group that needs buying, for which the test expects the encourage area to be visible.
        group.needBuy = true;
        group.filterType = AppPayType.Filter;
        for (int id = 1; id <= 2; id++) {
            AppPayItemInfo item = new AppPayItemInfo();
            item.id = id;
            // Both name fields get the same text, "F1" or "F2".
            item.name = item.name_cn = "F" + id;
            // Gives the icon paths "filters/101.png" and "filters/102.png".
            item.icon = "filters/10" + id + ".png";
            group.filterInfos.add(item);
        }
        FilterGalleryFragment fragment = FilterGalleryFragment.newInstance(group, null);
        // commitNow runs the transaction synchronously, so the fragment's view exists on the next
        // line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View encourage = fragment.getView().findViewById(R.id.encourage_container);
        assertEquals(View.VISIBLE, encourage.getVisibility());
        encourage.performClick();
        // The shadow records the started intent instead of launching it, and the check reads the
        // target class name from that intent.
        assertEquals(FEncourageActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // unlockCost + 5 means one unlock leaves exactly 5 coins, as long as the balance started
        // at zero.
        EncourageCoinsManager.getInstance().addCoins(activity, EncourageCoinsManager.unlockCost + 5);
        encourage.performClick();
        ViewGroup main = fragment.getView().findViewById(R.id.maincontainer);
        // The tip view is expected to be the last child added to the main container.
        FEncourageCoinsTipView tip = (FEncourageCoinsTipView) main.getChildAt(main.getChildCount() - 1);
        firstButton(tip).performClick();

        assertTrue(PurchaseManager.isGroupUnlocked(activity, group));
        // 5 = (unlockCost + 5) - unlockCost, so the unlock spent exactly unlockCost coins.
        assertEquals(5, EncourageCoinsManager.getInstance().getCoins(activity));
        assertEquals(View.GONE, encourage.getVisibility());
    }

    /**
     * A depth-first search in child order that returns the first Button found, or null if there is
     * none. When a nested group holds a button, the recursive search runs once to find it and once
     * more to return it.
     */
    private static Button firstButton(ViewGroup root) {
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child instanceof Button) {
                return (Button) child;
            }
            if (child instanceof ViewGroup && firstButton((ViewGroup) child) != null) {
                return firstButton((ViewGroup) child);
            }
        }
        return null;
    }
}
