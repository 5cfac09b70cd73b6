/*
 * A photo picker that limits selection to the chosen template's photo count and keeps its title
 * showing that count and how many photos are picked. On done, it passes the picked Uris as
 * strings, together with the template id, to the magazine compose screen. The template id and
 * count survive recreation through the saved state.
 */
package com.obrora.activity.photoselector;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.brinedor.photoselector.activity.PhotoSelectorActivity;
import com.obrora.activity.R;
import com.obrora.activity.compose.MagComposeActivity;

import java.util.ArrayList;

import unnamed.PhotoItem;

/**
 * Picks the photos for a magazine template (extras "SelectedComposeInfoResId" and
 * "SelectedComposeInfoImageCount"), then opens MagComposeActivity with the template and the
 * picked photos' Uris ("SelectedImageUriStrings").
 */
public class InstaPhotoSelectorActivity extends PhotoSelectorActivity {

    private int composeInfoResId = 0;
    private int imageCount = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state takes precedence over the intent, so a recreated activity keeps its values.
        // With neither available, resId 0 and count 1 are used.
        Bundle source = savedInstanceState != null ? savedInstanceState : getIntent().getExtras();
        if (source != null) {
            composeInfoResId = source.getInt("SelectedComposeInfoResId", 0);
            imageCount = source.getInt("SelectedComposeInfoImageCount", 1);
        }
        setMaxSelectCount(imageCount);
        setMinSelectCount(1);
        // Every letter N in the string resource is replaced by the count, for example 4.
        setMaxSelectMessage(getResources().getString(R.string.photo_selected_Max).replace("N", String.valueOf(imageCount)));
        updateTitle();
    }

    private void updateTitle() {
        String tip = getResources().getString(R.string.photo_selected_Tip).replace("N", String.valueOf(imageCount));
        // For example, the tip text followed by "(2)" when two photos are picked.
        setSelectTitle(tip + "(" + getSelectedUris().size() + ")");
    }

    @Override
    public void onPhotoSelected(String tag, PhotoItem photo) {
        super.onPhotoSelected(tag, photo);
        updateTitle();
    }

    @Override
    public void onSelectedItemRemoved(Object index) {
        super.onSelectedItemRemoved(index);
        updateTitle();
    }

    @Override
    public void onSelectionDone() {
        super.onSelectionDone();
        ArrayList<Uri> uris = getSelectedUris();
        // With a minimum of 1, an empty selection shows a toast and the compose screen is not
        // opened.
        if (uris.size() < getMinSelectCount()) {
            Toast.makeText(this, getResources().getString(R.string.photo_selected_zero), Toast.LENGTH_SHORT).show();
            return;
        }
        // Uris are turned into strings because they travel in a string list extra.
        ArrayList<String> uriStrings = new ArrayList<String>(uris.size());
        for (Uri uri : uris) {
            uriStrings.add(uri.toString());
        }
        Intent intent = new Intent(this, MagComposeActivity.class);
        intent.putStringArrayListExtra("SelectedImageUriStrings", uriStrings);
        intent.putExtra("SelectedComposeInfoResId", composeInfoResId);
        startActivity(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("SelectedComposeInfoResId", composeInfoResId);
        outState.putInt("SelectedComposeInfoImageCount", imageCount);
    }
}
