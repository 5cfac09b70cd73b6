package com.obrora.activity.compose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;

import com.calmedex.view.ImageCollageView;
import com.obrora.activity.PhotoShareActivity;
import com.obrora.activity.R;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CollageComposeActitivyTest {

    /**
     * J20/J22: two picked photos are laid out in the chosen layout, a sticker and a text are added,
     * and saving writes the picture and opens the share page with it.
     */
    @Test
    public void collageIsLaidOutAndSavedToTheSharePage() throws Exception {
        ArrayList<String> uris = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo" + i + ".png");
            Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            b.eraseColor(i == 0 ? Color.RED : Color.BLUE);
            FileOutputStream out = new FileOutputStream(f);
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            uris.add(Uri.fromFile(f).toString());
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollageComposeActitivy.class);
        intent.putStringArrayListExtra("SelectedImageUriStrings", uris);
        intent.putExtra("SelectedComposeInfoRatio", "Ratio_1_1");
        intent.putExtra("SelectedComposeInfoIndex", 0);
        ActivityController<CollageComposeActitivy> controller =
                Robolectric.buildActivity(CollageComposeActitivy.class, intent).setup().visible();
        CollageComposeActitivy activity = controller.get();
        run(40);
        ImageCollageView collage = (ImageCollageView) activity.findViewById(R.id.collage_compose_view);
        assertTrue(collage.getSizeWidth() > 0);
        assertEquals(collage.getSizeWidth(), collage.getSizeHeight());

        activity.onTabSelected("Sticker");
        run(10);
        activity.onTextConfirmed("Hello");
        activity.saveShareBtnClicked(null);
        run(40);

        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoShareActivity.class.getName(), share.getComponent().getClassName());
        Uri saved = Uri.parse(share.getStringExtra("PhotoShareActivity_ToShareImageUri"));
        assertTrue(new File(saved.getPath()).length() > 0);
        controller.pause().stop().destroy();
    }

    private static void run(int steps) throws InterruptedException {
        for (int i = 0; i < steps; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
