/*
 * Runs a background load of image data for a list screen, reports its start and end to the main
 * thread through a Handler, and reloads whenever the external image collection changes. onStart
 * builds the handler and a content observer, registers the observer and starts a first load;
 * onStop stops any running load, unregisters the observer and drops queued messages. Each load
 * first stops and joins the previous worker thread, then a new thread calls the subclass's
 * fetchFromCursor and posts FETCH_COMPLETED. On that message the handler calls fetchCompleted
 * while the RecyclerView has no adapter, and otherwise refreshes the adapter already attached.
 */
package com.tordetor.faceandbudy.ui;

import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.gallery.adapter.CustomImageSelectBucketAdapter;
import com.example.gallery.utility.Utils;
import com.tordetor.faceandbudy.R;
import com.wang.avi.AVLoadingIndicatorView;

public abstract class FilesBaseFragment extends Fragment {

    /**
     * Message codes for the handler below (2001 and 2002); they only need to differ from each
     * other.
     */
    private final int FETCH_STARTED = 2000 + 1;
    private final int FETCH_COMPLETED = 2000 + 2;
    protected RecyclerView recyclerView;
    protected RecyclerView recyclerViewSelected;
    protected CustomImageSelectBucketAdapter adapter;
    protected AVLoadingIndicatorView progressBar;
    protected TextView txtNoItems;
    protected Utils utils;
    /**
     * Worker of the latest load, kept so the next load or onStop can interrupt and join it.
     */
    protected Thread thread;
    protected Handler handler;
    protected ContentObserver observer;

    public FilesBaseFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Singleton fetched once per fragment for use by subclasses.
        utils = Utils.getInstance();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_homephoto, container, false);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerViewSelected = view.findViewById(R.id.recyclerViewSelected);
        progressBar = view.findViewById(R.id.progressBar);
        txtNoItems = view.findViewById(R.id.txtNoItems);
        return view;

    }

    @Override
    public void onStart() {
        super.onStart();

        // The no-argument Handler binds to the looper of the thread running onStart, the main
        // thread, so handleMessage may touch views; a new one is made on every start.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Only sent while adapter is null, so the spinner appears on the first load
                    // and not on later refreshes.
                    case FETCH_STARTED:
                        progressBar.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        break;

                    case FETCH_COMPLETED:
                        progressBar.setVisibility(View.GONE);

                        // First completion hands over to the subclass to attach an adapter; later
                        // completions only redraw the existing one.
                        if (recyclerView.getAdapter() == null) {
                            fetchCompleted();
                        } else {
                            recyclerView.getAdapter().notifyDataSetChanged();
                        }
                        break;

                    default:
                        super.handleMessage(msg);
                }
            }
        };

        // Built with the handler, so onChange runs on the main thread, where loadFiles may block
        // while joining the old worker.
        observer = new ContentObserver(handler) {
            @Override
            public void onChange(boolean selfChange) {

                loadFiles();
            }


        };

        getActivity().getContentResolver()
                .registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, observer);

        // Initial load; later loads come only from the observer.
        loadFiles();
    }

    /**
     * Keeps at most one worker alive: the caller blocks until the old thread ends, and only then
     * is the field replaced.
     */
    private void loadFiles() {

        abortLoading();

        ImageLoaderRunnable runnable = new ImageLoaderRunnable();
        thread = new Thread(runnable);
        thread.start();
    }

    private void abortLoading() {
        // Nothing to stop before the first load.
        if (thread == null)
            return;

        // interrupt is seen at the Thread.interrupted checks in run and by the subclass's cursor
        // loop, so join waits only for the query or row in progress.
        if (thread.isAlive()) {
            thread.interrupt();
            try {
                thread.join();
            } catch (InterruptedException e) {
                // If the waiting thread is itself interrupted, the wait ends early and the old
                // worker may still be running.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Must come before the handler is cleared: the worker calls handler.obtainMessage, which
        // would throw on a null handler.
        abortLoading();

        getActivity().getContentResolver().unregisterContentObserver(observer);
        observer = null;

        if (handler != null) {
            // A null token removes every queued FETCH message, so none reaches views after the
            // fragment stops.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * Called on the background worker, not the main thread; results reach the screen through the
     * FETCH_COMPLETED handling.
     */
    protected abstract void fetchFromCursor();

    /**
     * Called on the main thread, and only while recyclerView has no adapter.
     */
    protected abstract void fetchCompleted();

    private class ImageLoaderRunnable implements Runnable {

        @Override
        public void run() {

            // Lower priority so the fetch competes less with the main thread.
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

            if (adapter == null) {
                Message msg = handler.obtainMessage();
                msg.what = FETCH_STARTED;
                msg.sendToTarget();
            }

            // Thread.interrupted also clears the flag; returning here sends no FETCH_COMPLETED, so
            // a spinner shown above stays until a later load completes.
            if (Thread.interrupted())
                return;

            fetchFromCursor();

            //Fetch completed
            Message msg = handler.obtainMessage();
            // Sent even when fetchFromCursor stopped early on interruption.
            msg.what = FETCH_COMPLETED;
            msg.sendToTarget();

            if (Thread.interrupted())
                return;
        }
    }

    /**
     * Does nothing until a subclass has set adapter.
     */
    public void notifyAdapter() {
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

}
