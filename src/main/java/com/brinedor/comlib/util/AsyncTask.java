/*
 * Runs one background job per instance: executeOnExecutor calls onPreExecute on the caller's
 * thread and hands a FutureTask to an executor. That task's call() runs doInBackground and posts
 * the result to a main-thread Handler, where onPostExecute or onCancelled runs and the status
 * becomes FINISHED. An instance can be executed only once. Cancellation is an AtomicBoolean
 * checked before the work and at delivery, and mPosted lets only the first of the places that post
 * a result reach the main thread.
 */
package com.brinedor.comlib.util;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayDeque;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The library's own AsyncTask: doInBackground on a worker thread, the other callbacks on the main
 * thread. execute() runs the tasks one after another; executeOnExecutor() takes another executor.
 */
public abstract class AsyncTask<Params, Progress, Result> {

    public enum Status {
        PENDING, RUNNING, FINISHED
    }

    /**
     * Daemon threads do not keep the process alive on their own.
     */
    private static final ThreadFactory sThreadFactory = new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "comlib AsyncTask");
            t.setDaemon(true);
            return t;
        }
    };

    /**
     * Grows as needed and reuses idle threads; SERIAL_EXECUTOR feeds it one task at a time, while
     * DUAL_THREAD_EXECUTOR runs at most two at once.
     */
    public static final Executor THREAD_POOL_EXECUTOR = Executors.newCachedThreadPool(sThreadFactory);
    public static final Executor SERIAL_EXECUTOR = new SerialExecutor();
    public static final Executor DUAL_THREAD_EXECUTOR = Executors.newFixedThreadPool(2, sThreadFactory);

    private static Handler sHandler;

    private volatile Status mStatus = Status.PENDING;
    private final AtomicBoolean mCancelled = new AtomicBoolean();
    private Params[] mParams;
    private final FutureTask<Result> mFuture;

    public AsyncTask() {
        // A throw from doInBackground marks the task cancelled, so onCancelled rather than
        // onPostExecute gets the null result; the finally posts in either case.
        mFuture = new FutureTask<Result>(new Callable<Result>() {
            @Override
            public Result call() throws Exception {
                Result result = null;
                try {
                    if (!mCancelled.get()) {
                        result = doInBackground(mParams);
                    }
                } catch (Throwable tr) {
                    mCancelled.set(true);
                    throw tr;
                } finally {
                    postResult(result);
                }
                return result;
            }
        });
    }

    /**
     * Made on first use and bound to the main Looper, so callbacks run on the main thread
     * whichever thread posts.
     */
    private static synchronized Handler getHandler() {
        if (sHandler == null) {
            sHandler = new Handler(Looper.getMainLooper());
        }
        return sHandler;
    }

    protected abstract Result doInBackground(Params... params);

    protected void onPreExecute() {
    }

    protected void onPostExecute(Result result) {
    }

    protected void onProgressUpdate(Progress... values) {
    }

    protected void onCancelled(Result result) {
        onCancelled();
    }

    protected void onCancelled() {
    }

    public final Status getStatus() {
        return mStatus;
    }

    public final boolean isCancelled() {
        return mCancelled.get();
    }

    /**
     * If the job already finished, FutureTask.cancel returns false and nothing is posted here. If
     * it is RUNNING, null is posted now and the later post from call() is dropped by mPosted. A
     * task cancelled while PENDING posts when executed and gets onCancelled.
     */
    public final boolean cancel(boolean mayInterruptIfRunning) {
        mCancelled.set(true);
        boolean cancelled = mFuture.cancel(mayInterruptIfRunning);
        if (cancelled && mStatus == Status.RUNNING) {
            postResult(null);
        }
        return cancelled;
    }

    public final Result get() throws InterruptedException, ExecutionException {
        return mFuture.get();
    }

    public final AsyncTask<Params, Progress, Result> execute(Params... params) {
        return executeOnExecutor(SERIAL_EXECUTOR, params);
    }

    public final AsyncTask<Params, Progress, Result> executeOnExecutor(Executor exec, Params... params) {
        // A second execute fails, even after FINISHED.
        if (mStatus != Status.PENDING) {
            throw new IllegalStateException("Cannot execute task: the task is " + mStatus);
        }
        mStatus = Status.RUNNING;
        onPreExecute();
        // mParams is set before the executor can start call(), which reads it.
        mParams = params;
        if (mFuture.isCancelled()) {
            postResult(null);
        } else {
            exec.execute(mFuture);
        }
        return this;
    }

    protected final void publishProgress(final Progress... values) {
        // Progress after cancel is dropped; updates already posted still run.
        if (!isCancelled()) {
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    onProgressUpdate(values);
                }
            });
        }
    }

    private final AtomicBoolean mPosted = new AtomicBoolean();

    private void postResult(final Result result) {
        // Only the first caller posts; later calls return at once.
        if (!mPosted.compareAndSet(false, true)) {
            return;
        }
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (isCancelled()) {
                    onCancelled(result);
                } else {
                    onPostExecute(result);
                }
                // FINISHED is set on the main thread after the callback, so getStatus still shows
                // RUNNING while the result waits in the queue.
                mStatus = Status.FINISHED;
            }
        });
    }

    /** Runs the tasks handed to it one at a time, in order, on the thread pool. */
    private static class SerialExecutor implements Executor {
        private final ArrayDeque<Runnable> mTasks = new ArrayDeque<Runnable>();
        private Runnable mActive;

        @Override
        public synchronized void execute(final Runnable r) {
            // Each task is wrapped so that finishing it, even by a throw, starts the next one.
            mTasks.offer(new Runnable() {
                @Override
                public void run() {
                    try {
                        r.run();
                    } finally {
                        scheduleNext();
                    }
                }
            });
            // mActive is null only when nothing runs, so only an idle executor starts the queue
            // itself.
            if (mActive == null) {
                scheduleNext();
            }
        }

        private synchronized void scheduleNext() {
            mActive = mTasks.poll();
            if (mActive != null) {
                THREAD_POOL_EXECUTOR.execute(mActive);
            }
        }
    }
}
