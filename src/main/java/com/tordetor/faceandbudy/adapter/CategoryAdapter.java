/*
 * Shows a horizontal-style list of Drawables and highlights one row. A click reports the row to
 * the listener and moves the highlight there. Each bind picks a row's background by comparing its
 * position with selectedPosition. A click sets selectedPosition and rebinds every row, so only the
 * clicked row keeps the highlight.
 */
package com.tordetor.faceandbudy.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tordetor.faceandbudy.R;

import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ItemHolder> {

    private LayoutInflater layoutInflater;
    /**
     * The caller's list is kept by reference, so add and remove also change the list the caller
     * holds.
     */
    private ArrayList<Drawable> items;
    private OnItemClickListener onItemClickListener;
    Context context;
    /**
     * Defaults to 0, so the first row is highlighted before any click.
     */
    public int selectedPosition;

    public CategoryAdapter(Context context, ArrayList<Drawable> items) {
        layoutInflater = LayoutInflater.from(context);
        this.items = items;
        this.context = context;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.layout_item2, parent, false);
        return new ItemHolder(view, this);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        holder.setItemImage(items.get(position));

        if (position == selectedPosition)
            holder.itemRoot.setBackgroundResource(R.drawable.gradientwhite);
        else
            holder.itemRoot.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
         // The position is stored as the tag. It holds the value from the last bind, so the click
         // handler asks the holder for its current position instead.
         holder.itemImage.setTag(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void add(int position, Drawable item) {
        items.add(position, item);
        notifyItemInserted(position);
    }

    /**
     * Positions at or past the end are ignored. A negative position still reaches ArrayList.remove
     * and throws.
     */
    public void remove(int position) {
        if (position >= items.size()) return;
        items.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * ItemHolder is a non-static inner class, so onClick can write selectedPosition and call
     * notifyDataSetChanged on the enclosing adapter directly.
     */
    public class ItemHolder extends RecyclerView.ViewHolder {
        ImageView itemImage;
        RelativeLayout itemRoot;
        private CategoryAdapter parent;

        public ItemHolder(View itemView, CategoryAdapter categoryAdapter) {
            super(itemView);
            // Runs the ButterKnife binding, which routes item_name clicks to onClick. The
            // findViewById calls below fill the fields by hand.
            ButterKnife.bind(this, itemView);
            this.parent = categoryAdapter;
            itemImage =  itemView.findViewById(R.id.item_name);
            itemRoot =  itemView.findViewById(R.id.abc);

        }

        public void setItemImage(Drawable drawable) {
            itemImage.setImageDrawable(drawable);
        }

        @OnClick(R.id.item_name)
        protected void onClick(View view) {
            OnItemClickListener l = parent.getOnItemClickListener();
            // The listener gets the position before the highlight moves. If the adapter has
            // pending changes, getAdapterPosition can return NO_POSITION (-1).
            if (l != null)
                l.onItemClick(this, getAdapterPosition());
            // With NO_POSITION, selectedPosition becomes -1, and no row is highlighted after the
            // rebind.
            selectedPosition = getAdapterPosition();
            notifyDataSetChanged();

        }
    }

    public interface OnItemClickListener {

        void onItemClick(ItemHolder itemHolder, int position);
    }
}
