/*
 * Tests the filter panel view on its own, built in code with the application context and no
 * attributes. Each test installs a FilterCallback whose only working method copies its argument
 * into a one-element array, then drives the panel's adapter views with performItemClick. The first
 * test checks that a picked filter reaches the callback. The second sets the FilterRepository
 * singleton back to null through reflection, reads the groups, and checks that a locked group
 * lists no filters until PurchaseManager marks it bought.
 */
package com.obrora.activity.commonview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import android.widget.AdapterView;

import com.brinedor.paymodel.AppPayGroup;
import com.brinedor.paymodel.AppPayItemInfo;
import com.obrora.activity.R;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.FilterRepository;
import unnamed.PurchaseManager;

@RunWith(RobolectricTestRunner.class)
public class MagFilterHandleContainerViewTest {

    /** The photo's filter panel lists the first shipped group and hands the picked filter on. */
    @Test
    public void pickedFilterReachesTheEditor() {
        // With a null AttributeSet, the child lists looked up by id below still exist, so the view
        // builds its own layout in this constructor.
        MagFilterHandleContainerView panel = new MagFilterHandleContainerView(RuntimeEnvironment.getApplication(), null);
        // A one-element array lets the anonymous callback store the item, since a captured local
        // must be effectively final.
        final AppPayItemInfo[] picked = new AppPayItemInfo[1];
        panel.setCallback(new MagFilterHandleContainerView.FilterCallback() {
            public void onFlipChanged(MagFilterHandleContainerView c, boolean horizon) { }
            public void onRotatePhotoClick(MagFilterHandleContainerView c) { }
            public void onOkClick(MagFilterHandleContainerView c) { }
            public void onChoosePhotoClick(MagFilterHandleContainerView c) { }
            public void onGroupSelected(MagFilterHandleContainerView c, AppPayGroup group) { }
            public void onFilterItemSelected(MagFilterHandleContainerView c, AppPayItemInfo item) {
                picked[0] = item;
            }
            public void onOpacityChanged(MagFilterHandleContainerView c, float alpha) { }
            public void onFilterAllClick(MagFilterHandleContainerView c) { }
        });
        AdapterView<?> items = (AdapterView<?>) panel.findViewById(R.id.filteritemlistView);
        // A null view with position and id 3 calls the list's item-click listener for the fourth
        // filter of the group shown first.
        items.performItemClick(null, 3, 3);
        // The fourth filter in that group is expected to be named "Mono".
        assertEquals("Mono", picked[0].name);
    }

    /**
     * A filter group that is not bought shows none of its filters in the panel; once it is
     * bought (recorded here as the store would) or unlocked with coins, all of them are listed.
     */
    @Test
    public void lockedGroupListsItsFiltersOnlyOnceBought() throws Exception {
        // The repository is a singleton; a fresh one reads this test's preferences.
        Field instance = FilterRepository.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // A null target is used because the field is static, and the next getInstance call then
        // builds a new repository.
        instance.set(null, null);
        Context context = RuntimeEnvironment.getApplication();
        MagFilterHandleContainerView panel = new MagFilterHandleContainerView(context, null);
        final AppPayGroup[] shown = new AppPayGroup[1];
        panel.setCallback(new MagFilterHandleContainerView.FilterCallback() {
            public void onFlipChanged(MagFilterHandleContainerView c, boolean horizon) { }
            public void onRotatePhotoClick(MagFilterHandleContainerView c) { }
            public void onOkClick(MagFilterHandleContainerView c) { }
            public void onChoosePhotoClick(MagFilterHandleContainerView c) { }
            public void onGroupSelected(MagFilterHandleContainerView c, AppPayGroup group) {
                shown[0] = group;
            }
            public void onFilterItemSelected(MagFilterHandleContainerView c, AppPayItemInfo item) { }
            public void onOpacityChanged(MagFilterHandleContainerView c, float alpha) { }
            public void onFilterAllClick(MagFilterHandleContainerView c) { }
        });
        // The groups come from the same repository instance the panel uses, so the index found
        // here matches the panel's group list.
        List<AppPayGroup> groups = FilterRepository.getInstance(context).getGroups();
        int film = 0;
        // Searches for the group with id 2; if no such group exists, get throws
        // IndexOutOfBoundsException and the test fails.
        while (groups.get(film).groupId != 2) {
            film++;
        }
        AdapterView<?> types = (AdapterView<?>) panel.findViewById(R.id.filterView2);
        AdapterView<?> items = (AdapterView<?>) panel.findViewById(R.id.filteritemlistView);

        // Clicking the group reports it through onGroupSelected, and because it is not bought, the
        // item list gets no rows.
        types.performItemClick(null, film, film);
        assertEquals(2, shown[0].groupId);
        assertEquals(0, items.getAdapter().getCount());

        // Records the purchase the way a completed store purchase would; the second click then
        // rebuilds the item list from that state.
        PurchaseManager.setGroupPurchased(context, groups.get(film), true);
        types.performItemClick(null, film, film);
        assertEquals(groups.get(film).filterInfos.size(), items.getAdapter().getCount());
        // This check keeps the size comparison above from passing when the group has no filters at
        // all.
        assertTrue(items.getAdapter().getCount() > 0);
    }
}
