/*
 * Shows one filter group's gallery and returns the user's choice to the caller as an activity
 * result. start() puts the group id in the intent, and onCreate looks that id up in
 * FilterRepository. If no group matches, the activity finishes at once. Otherwise the fragment's
 * callback ends it with RESULT_CANCELED on back, or with RESULT_OK and the group id on apply.
 */
package com.obrora.activity.compose;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.brinedor.pay.activity.FilterGalleryFragment;
import com.brinedor.paymodel.AppPayGroup;
import com.obrora.activity.FullscreenActivity;
import com.obrora.activity.R;
import com.obrora.activity.extend.MagFilterFragment;

import unnamed.FilterRepository;

public class MagFragmentContainerActivity extends FullscreenActivity {

    /**
     * Starts for a result so the applied group id arrives in the caller's onActivityResult; these
     * extra keys must match the ones onCreate reads.
     */
    public static void start(Activity activity, int requestCode, int filterGroupId) {
        Intent intent = new Intent(activity, MagFragmentContainerActivity.class);
        intent.putExtra("fragmentId", 1116);
        intent.putExtra("filterGroudId", filterGroupId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_framgent_container);

        getIntent().getIntExtra("fragmentId", 1116);
        // Defaults to 0 when the extra is absent.
        int filterGroupId = getIntent().getIntExtra("filterGroudId", 0);

        AppPayGroup group = FilterRepository.getInstance(this).getGroupById(filterGroupId);

        // The return keeps onCreate from building a fragment around a null group.
        if (group == null) {
            finish();
            return;
        }

        MagFilterFragment fragment = MagFilterFragment.newInstance2(group, new FilterGalleryFragment.Callback() {
            @Override
            public void onBack(AppPayGroup payGroup) {
                setResult(RESULT_CANCELED);
                finish();
            }

            @Override
            public void onApply(AppPayGroup payGroup) {
                applyFilterAndFinish(payGroup);
            }
        });

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_layout, fragment)
                .commit();

    }

    /**
     * For example, applying group 42 returns RESULT_OK with applyFilterId=42.
     */
    private void applyFilterAndFinish(AppPayGroup payGroup) {

        Intent intent = new Intent();
        intent.putExtra("applyFilterId", payGroup.groupId);

        setResult(RESULT_OK, intent);
        finish();
    }

}
