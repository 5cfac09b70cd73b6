package com.obrora.activity.commonview;

import static org.junit.Assert.assertEquals;

import android.widget.AdapterView;

import com.brinedor.paymodel.AppPayGroup;
import com.brinedor.paymodel.AppPayItemInfo;
import com.obrora.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MagFilterHandleContainerViewTest {

    /** J20: the photo's filter panel lists the first shipped group and hands the picked filter on. */
    @Test
    public void pickedFilterReachesTheEditor() {
        MagFilterHandleContainerView panel = new MagFilterHandleContainerView(RuntimeEnvironment.getApplication(), null);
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
        items.performItemClick(null, 3, 3);
        assertEquals("Mono", picked[0].name);
    }
}
