/*
 * Lists LayoutDefinitionCamera items as thumbnails, tints the one at selectedPosition, and shows a
 * separator on the third row. Each row's frame carries its definition as its plain tag and its
 * position under a resource-id key. A click reports the definition through the ICallBack, stores
 * the position and rebinds the whole list so the tint moves. Selection is a single public index,
 * so callers can set selectedPosition directly.
 */
package com.tordetor.faceandbudy.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tordetor.faceandbudy.R;
import com.tordetor.faceandbudy.model.LayoutDefinitionCamera;
import com.tordetor.faceandbudy.utility.AppUtilityMethods;
import com.tordetor.faceandbudy.utility.ICallBack;

import java.util.ArrayList;

public class LayoutDefAdapterCamera extends RecyclerView.Adapter<LayoutDefAdapterCamera.ViewHolder> {
    public ArrayList<LayoutDefinitionCamera> layoutDefinitions;
    private Context context;
    private int size;
    /**
     * Defaults to 0, so the first item is tinted until a click or a caller changes it.
     */
    public int selectedPosition;
    private ICallBack iCallBack;

    public LayoutDefAdapterCamera(Context context, ArrayList<LayoutDefinitionCamera> layoutDefinitions, ICallBack iCallBack) {
        this.context = context;
        this.layoutDefinitions = layoutDefinitions;
        this.iCallBack = iCallBack;
        // Thumbnail edge in pixels, computed by dipToPixels from 50.0. Views are sized to size -
        // 10, so 140 becomes 130.
        size = AppUtilityMethods.getInstance().dipToPixels(context, 50.0F);

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_layout_def, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        LayoutDefinitionCamera layoutDefinition = layoutDefinitions.get(position);
        layoutDefinition.setImage(holder.imageView, context, size);
        if (position == selectedPosition) {
            holder.imageView.setColorFilter(ContextCompat.getColor(context, R.color.colorAccent));
        } else {
            // Rows are recycled and may still carry the tint from a previously selected position,
            // so the filter is cleared here.
            holder.imageView.clearColorFilter();
            holder.imageView.setBackgroundResource(0);
        }
        // Only the row at index 2 shows tvSaperator. Every other row hides it, which also resets
        // recycled rows.
        if (position == 2) {
            holder.tvSaperator.setVisibility(View.VISIBLE);
        } else {
            holder.tvSaperator.setVisibility(View.GONE);
        }
        holder.frame.setTag(R.string.app_name, position);
        holder.frame.setTag(layoutDefinition);
    }


    @Override
    public int getItemCount() {
        return layoutDefinitions.size();
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.image_view_image_select)
        ImageView imageView;
        @BindView(R.id.frame)
        FrameLayout frame;
        @BindView(R.id.tvSaperator)
        View tvSaperator;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            frame.setPadding(0, 0, 0, 0);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setPadding(5, 5, 5, 5);
            imageView.getLayoutParams().width = size - 10;
            imageView.getLayoutParams().height = size - 10;
        }

        @OnClick(R.id.frame)
        protected void onClick(View view) {
            iCallBack.onComplete(view.getTag());
            selectedPosition = (int) view.getTag(R.string.app_name);
            // A full rebind is what moves the tint, because onBindViewHolder recolors every
            // visible row against the new selectedPosition.
            notifyDataSetChanged();
        }

    }
}
