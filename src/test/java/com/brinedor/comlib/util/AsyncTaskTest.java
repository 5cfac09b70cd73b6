/*
 * Tests how the package's AsyncTask reports a task that does not finish normally: one cancelled
 * before it is started, and one whose doInBackground throws. Each task records its callbacks in a
 * list. The test then idles the main looper so that callbacks posted there run, and checks the
 * list and the final status.
 */
package com.brinedor.comlib.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

@RunWith(RobolectricTestRunner.class)
public class AsyncTaskTest {

    /** A task cancelled before it ran reports onCancelled on the main thread, never onPostExecute, and ends FINISHED. */
    @Test
    public void cancelledTaskEndsWithOnCancelled() {
        final List<String> calls = new ArrayList<String>();
        AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                calls.add("background");
                return "done";
            }

            @Override
            protected void onPostExecute(String result) {
                calls.add("post");
            }

            @Override
            protected void onCancelled() {
                calls.add("cancelled");
            }
        };
        // The cancel comes before execute, and the expected list has no "background" entry, so
        // doInBackground must be skipped as well.
        task.cancel(true);
        task.execute();
        // Runs the callbacks posted to the main looper before the assertions read the list.
        shadowOf(Looper.getMainLooper()).idle();
        // The exact string "[cancelled]" also shows that doInBackground and onPostExecute were
        // never called.
        assertEquals("[cancelled]", calls.toString());
        assertEquals(AsyncTask.Status.FINISHED, task.getStatus());
    }

    /** A task whose doInBackground throws still reports onCancelled on the main thread and ends FINISHED. */
    @Test
    public void failingTaskEndsWithOnCancelled() {
        final List<String> calls = new ArrayList<String>();
        AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                throw new IllegalStateException("no data");
            }

            @Override
            protected void onPostExecute(String result) {
                calls.add("post");
            }

            @Override
            protected void onCancelled() {
                calls.add("cancelled");
            }
        };
        // This executor runs the task on the calling thread, so the throw happens inside
        // executeOnExecutor and nothing has to be awaited before idling. The test passes only if
        // that exception does not escape the call.
        task.executeOnExecutor(new Executor() {
            @Override
            public void execute(Runnable r) {
                r.run();
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        // The exception is reported through onCancelled and not through onPostExecute.
        assertEquals("[cancelled]", calls.toString());
        assertEquals(AsyncTask.Status.FINISHED, task.getStatus());
    }
}
