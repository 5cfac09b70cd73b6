package unnamed;

import android.graphics.Bitmap;
import android.os.AsyncTask;

/**
 * Composes one album page off the UI thread and hands the bitmap to its listener on the UI thread.
 */
public class ComposeTask extends AsyncTask<Void, Void, Bitmap> {

    public interface Composer {
        /** Runs on the worker thread. */
        Bitmap compose();

        /** Runs on the UI thread; bitmap is null when the page could not be made. */
        void onComposed(Bitmap bitmap);
    }

    private final Composer composer;

    public ComposeTask(Composer composer) {
        this.composer = composer;
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        return composer.compose();
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        composer.onComposed(bitmap);
    }
}
