/*
 * Tests the free unlock of a filter group from its row in the pay list fragment. A single locked
 * group is shown, and Robolectric's shadow fills in the list rows. The row's unlock area is tapped
 * once before and once after REQUIRED_COUNT rewards are recorded. The first tap must start the
 * earn screen and leave the group locked. The second must unlock the group and bring the reward
 * count back to zero.
 */
package com.brinedor.paycommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.brinedor.ad.ApplicationState;
import com.brinedor.encourage.FEncourageActivity;
import com.brinedor.inapppay.R;
import com.brinedor.paymodel.AppPayGroup;
import com.brinedor.paymodel.AppPayType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import unnamed.PurchaseManager;
import unnamed.UnlockManager;

@RunWith(RobolectricTestRunner.class)
public class AppPayMainFragmentNewTest {

    /**
     * A locked row offers the free unlock: with too few reward videos it opens the earn screen, with
     * enough it unlocks the filter group and uses them up.
     */
    @Test
    public void rewardsUnlockAFilterGroupFromItsRow() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ApplicationState.init(activity, true, "", "");
        AppPayGroup group = new AppPayGroup();
        group.skuId = "filter_pack_test";
        group.groupId = 9999;
        group.needBuy = true;
        group.filterType = AppPayType.Filter;
        ArrayList<AppPayGroup> groups = new ArrayList<AppPayGroup>();
        groups.add(group);
        // The same group is both the list's only entry and the second argument.
        AppPayMainFragmentNew fragment = AppPayMainFragmentNew.newInstance(groups, group, null);
        // commitNow builds the fragment's view synchronously, before findList looks for it.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        assertFalse(PurchaseManager.isGroupUnlocked(activity, group));

        ListView list = findList((ViewGroup) fragment.getView());
        // A ListView with no window has no row views. populateItems makes the shadow create them
        // from the adapter, so getChildAt(0) is the group's row.
        shadowOf(list).populateItems();
        list.getChildAt(0).findViewById(R.id.unlock_container).performClick();
        assertEquals(FEncourageActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The first tap must not unlock the group by itself.
        assertFalse(PurchaseManager.isGroupUnlocked(activity, group));

        // Records exactly REQUIRED_COUNT rewards, which is enough for one unlock.
        for (int i = 0; i < UnlockManager.REQUIRED_COUNT; i++) {
            UnlockManager.getInstance().addReward(activity);
        }
        list.getChildAt(0).findViewById(R.id.unlock_container).performClick();

        assertTrue(PurchaseManager.isGroupUnlocked(activity, group));
        // Zero left means the unlock used up every recorded reward, as long as none existed before
        // the test.
        assertEquals(0, UnlockManager.getInstance().getRewardCount(activity));
    }

    /**
     * Looks only at the root's direct children and returns null if the ListView is nested deeper.
     */
    private static ListView findList(ViewGroup root) {
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child instanceof ListView) {
                return (ListView) child;
            }
        }
        return null;
    }
}
