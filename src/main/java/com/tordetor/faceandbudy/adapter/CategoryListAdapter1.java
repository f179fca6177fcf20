/*
 * Each row shows an image read straight from the assets when it is bound, at dir + "/" + name. For
 * example, dir "3" and name "a.png" give the path "3/a.png". Clicks on a whole row reach the
 * adapter's listener together with the row position.
 */
package com.tordetor.faceandbudy.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tordetor.faceandbudy.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Lists image files from one asset folder. dir is the folder and each item is a file name inside it.
 */
public class CategoryListAdapter1 extends RecyclerView.Adapter<CategoryListAdapter1.ItemHolder>{

    private LayoutInflater layoutInflater;
    /**
     * The caller's list is kept by reference, so add and remove also change it.
     */
    ArrayList<String> itemsName;
    String dir;
    Context mContext;

    private CategoryListAdapter1.OnItemClickListener onItemClickListener;

    public CategoryListAdapter1(Context mContext, ArrayList<String> itemsName, String dir) {
        layoutInflater = LayoutInflater.from(mContext);
        this.mContext = mContext;
        this.itemsName = itemsName;
        this.dir = dir;
    }

    @Override
    public CategoryListAdapter1.ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.layout_item1, parent, false);
        return new CategoryListAdapter1.ItemHolder(view, this);
    }

    @Override
    public void onBindViewHolder(CategoryListAdapter1.ItemHolder holder, int position) {
        holder.setItemName(mContext,dir,itemsName.get(position));
    }

    @Override
    public int getItemCount() {
        return itemsName.size();
    }

    public void setOnItemClickListener(CategoryListAdapter1.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public CategoryListAdapter1.OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void add(int position, String item) {
        itemsName.add(position, item);
        notifyItemInserted(position);
    }

    /**
     * Positions at or past the end are ignored. A negative position reaches ArrayList.remove and
     * throws.
     */
    public void remove(int position) {
        if (position >= itemsName.size()) return;
        itemsName.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * ItemHolder is static, so it reaches the adapter's listener through the parent reference
     * passed to its constructor.
     */
    public static class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
         ImageView itemImage;
         View parentmain;
        InputStream inputstream = null;
        Drawable drawable;

        private CategoryListAdapter1 parent;
        public ItemHolder(View itemView, CategoryListAdapter1 categoryAdapter) {
            super(itemView);
            itemView.setOnClickListener(this);
            this.parent = categoryAdapter;
            itemImage = itemView.findViewById(R.id.item_name);
            parentmain = itemView.findViewById(R.id.parentmain);
            // Makes every row fill the width of its parent, whatever the layout file sets.
            parentmain.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;

        }

        /**
         * The file is decoded on the calling thread each time the row is bound. Scrolling back to
         * a row reads the file again.
         */
        public void setItemName(Context c, String dir, String itemName) {

            try {
                inputstream = c.getAssets().open(dir + "/" + itemName);
            } catch (IOException e) {
                e.printStackTrace();
            }

            drawable = Drawable.createFromStream(inputstream, null);
            itemImage.setImageDrawable(drawable);
            // Closed once read; null so a failed open next time reads no old stream.
            try {
                if (inputstream != null) inputstream.close();
                inputstream = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onClick(View view) {
            OnItemClickListener l = parent.getOnItemClickListener();
            if (l != null)
                l.onItemClick(this, getPosition());

        }
    }

    public interface OnItemClickListener {

        void onItemClick(CategoryListAdapter1.ItemHolder itemHolder, int position);
    }
}
