/*
 * Horizontal RecyclerView that creates its own MarkAdapter on construction and passes data, a
 * selection listener, an image loader and the selected item on to that adapter. MarkSelectListener
 * is the callback type handed to the adapter for item selection.
 */
package com.brinedor.prismalib.camera;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import java.util.ArrayList;

import unnamed.MarkAdapter;
import unnamed.MarkImageLoader;
import unnamed.PrismaMarkItem;

public class PrismaRecyclerView extends RecyclerView {


    MarkAdapter markAdapter;

    public PrismaRecyclerView(Context context) {
        super(context);
        init();
    }

    public PrismaRecyclerView(Context context,  @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Called by both constructors, so markAdapter is set before any setter can run.
     */
    private void init() {
        markAdapter = new MarkAdapter(getContext());
        setAdapter(markAdapter);
        // Horizontal and not reversed, so items run from start to end and the list scrolls
        // sideways.
        setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);

    }

    public  void setPrismaData(ArrayList<PrismaMarkItem> data) {
        if ( markAdapter != null ) {
            markAdapter.setData(data);
        }
    }

    public  void setPrismaListener(MarkSelectListener markSelectListener) {
        if ( markAdapter != null ) {
            markAdapter.setListener(markSelectListener);
        }
    }

    public void setPrismaImageWorker(MarkImageLoader markImageWorker) {
        if ( markAdapter != null ) {
            markAdapter.setImageLoader(markImageWorker);
        }
    }

    /**
     * Unlike the setters above it has no null check and relies on init having set markAdapter.
     */
    public void setPrismaSelectedItem( PrismaMarkItem selectedItem){
        markAdapter.setSelectedItem(selectedItem);
    }

    /**
     * notifyDataSetChanged rebinds all visible items; use it after changing data the adapter
     * already holds.
     */
    public void updateRecylerData() {
        markAdapter.notifyDataSetChanged();
    }


    public interface MarkSelectListener {
        void onMarkSelected(PrismaMarkItem item);
    }
}
