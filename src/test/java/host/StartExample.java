/*
 * Runs the app's launcher screen and records what it shows. start() resolves the launcher from the
 * manifest, builds that activity and lets the splash's timed work run. It then builds whichever
 * screen the splash asked for. collectTexts walks that screen's view tree for its texts before the
 * screen is measured, laid out and drawn into a bitmap.
 */
package host;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start, under Robolectric as the host: reads the LAUNCHER from the manifest, starts it with
 * the app's Application, runs the main looper until the splash opens the next screen, then prints
 * that screen and its visible texts and saves a picture of it to target/start.png. The device is
 * phone-sized (720x1280 pixels).
 * Run: mvn -B -q test -Dtest=StartExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartExample {

    @Test
    public void start() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0);
        // Takes the first matching activity; this throws if the manifest declares no launcher.
        String launcher = launchers.get(0).activityInfo.name;
        System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
        System.out.println("Launcher: " + launcher);
        // The device: its external storage mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        // The intent gets the launcher as its component, so the activity's getIntent() matches a
        // real start; setup() runs create, start, resume and makes it visible.
        Activity splash = Robolectric.buildActivity(Class.forName(launcher).asSubclass(Activity.class),
                main.setClassName(RuntimeEnvironment.getApplication(), launcher)).setup().get();
        // Advances the main looper's clock by three seconds, so work the splash posted with a
        // delay up to then runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Robolectric only records a start request, so the next screen is built by hand from the
        // recorded intent, extras included; if none was requested the splash itself is shown.
        Activity shown = next == null ? splash : Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        // Drains tasks the new screen posted during setup so its texts are in place before they
        // are read.
        shadowOf(Looper.getMainLooper()).idle();

        View root = shown.getWindow().getDecorView();
        System.out.println("Screen: " + shown.getClass().getName());
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println("Visible texts:" + texts);

        // At xhdpi one dp is two pixels, so the 360dp by 640dp qualifier gives 720 by 1280.
        int width = shown.getResources().getDisplayMetrics().widthPixels;
        int height = shown.getResources().getDisplayMetrics().heightPixels;
        // Measuring and laying out with EXACTLY fixes the decor view to the full display before
        // drawing, whatever size it had.
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        // At 4 bytes per ARGB_8888 pixel this is 720 × 1280 × 4 = 3,686,400 bytes.
        Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        // The relative path resolves against the working directory, which under Maven is the
        // module folder.
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + png.getAbsolutePath());
    }

    /**
     * Collects texts depth first. A view that is not VISIBLE is skipped together with its whole
     * subtree, even if its children are visible. Each non-empty text is added on its own indented
     * line.
     */
    private static void collectTexts(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
