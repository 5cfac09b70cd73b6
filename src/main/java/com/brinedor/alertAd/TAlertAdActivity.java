/*
 * Shows a pop-up ad built in code from a JSON extra: a title, a picture that fills the height left
 * over, and open and close buttons. Opening sends web links to the in-app browser and other links
 * to the app that handles them, then closes the screen either way.
 */
package com.brinedor.alertAd;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinedor.adbuttonlib.TWebBrowActivity;
import com.obrora.activity.R;

import org.json.JSONObject;

import unnamed.ImageLoader;

/**
 * The pop-up ad: title, picture, an "open" button to the ad's page (in the in-app browser for
 * web pages) and a "close" button. The ad comes as the "alertItemJson" extra.
 */
public class TAlertAdActivity extends Activity {

    protected AlertAdItem item = new AlertAdItem();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String json = getIntent().getStringExtra("alertItemJson");
        try {
            // A missing extra, JSON that does not parse, or an ad with no id each end the screen
            // before any view is made. The JSONObject constructor throws on bad text, and the
            // catch below handles that.
            if (json == null || !AlertAdItem.fromJson(new JSONObject(json), item)) {
                finish();
                return;
            }
        } catch (Exception e) {
            finish();
            return;
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(item.title);
        root.addView(title);
        ImageView image = new ImageView(this);
        // A height of 0 with a weight of 1 lets the picture take all the height that the title and
        // buttons leave.
        root.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        if (item.imageUrl != null) {
            ImageLoader.getInstance().load(this, item.imageUrl, image, 0);
        }
        Button open = new Button(this);
        open.setText(R.string.ads_open);
        open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAd();
            }
        });
        root.addView(open);
        Button close = new Button(this);
        close.setText(R.string.ads_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        root.addView(close);
        setContentView(root);
    }

    /**
     * A link starting with "http" (which also matches "https") goes to the in-app browser. Any
     * other link becomes an ACTION_VIEW intent, which throws when no app can handle it, so that
     * failure is swallowed. The screen finishes even when the ad has no URL.
     */
    protected void openAd() {
        if (item.url != null) {
            Intent intent;
            if (item.url.startsWith("http")) {
                intent = new Intent(this, TWebBrowActivity.class);
                intent.putExtra("webUriString", item.url);
            } else {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.url));
            }
            try {
                startActivity(intent);
            } catch (Exception e) {
                // no app for this link
            }
        }
        finish();
    }
}
