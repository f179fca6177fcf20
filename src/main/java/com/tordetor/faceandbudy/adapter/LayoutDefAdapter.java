/*
 * Lists LayoutDefinition items as square thumbnails and keeps one of them marked as selected.
 * Selection lives in two places: the isSelected flag on each definition and the shared fragment's
 * selectedDefinitionInAdapter. Binding reads the flag to set the highlight and records the
 * selected definition on the fragment. A click clears the old flag, sets the new one and reports
 * the tapped definition through the ICallBack. selectedFrame lets a click unhighlight the previous
 * thumbnail without a rebind.
 */
package com.tordetor.faceandbudy.adapter;

import android.content.Context;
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
import com.tordetor.faceandbudy.model.LayoutDefinition;
import com.tordetor.faceandbudy.ui.BaseCollageFragment;
import com.tordetor.faceandbudy.utility.AppUtilityMethods;
import com.tordetor.faceandbudy.utility.ICallBack;

import java.util.ArrayList;

public class LayoutDefAdapter extends RecyclerView.Adapter<LayoutDefAdapter.ViewHolder> {
    public ArrayList<LayoutDefinition> layoutDefinitions;
    private ImageView selectedFrame;
    private Context context;
    /**
     * Thumbnail edge in pixels, computed by dipToPixels from 60.0 in the constructor.
     */
    private int size;
    private ICallBack iCallBack;
    private BaseCollageFragment frag;

    public LayoutDefAdapter(Context context, ArrayList<LayoutDefinition> layoutDefinitions, BaseCollageFragment frag, ICallBack iCallBack) {
        this.context = context;
        this.layoutDefinitions = layoutDefinitions;
        this.iCallBack = iCallBack;
        size = AppUtilityMethods.getInstance().dipToPixels(context, 60.0F);
        this.frag = frag;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_image_gallery1, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        LayoutDefinition layoutDefinition = layoutDefinitions.get(position);
        layoutDefinition.setImage(holder.imageView, context, size);
        if (layoutDefinition.isSelected) {
            holder.imageView.setBackgroundResource(R.color.colorAccent);
            selectedFrame = holder.imageView;
            // Binding a selected row also makes it the fragment's current selection, so a later
            // click can clear its flag.
            frag.selectedDefinitionInAdapter = layoutDefinition;
        } else {
            holder.imageView.setBackgroundResource(0);
        }
        // The tag carries the definition to onClick, which casts it back to LayoutDefinition.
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

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            frame.setPadding(0, 0, 0, 0);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setPadding(5, 5, 5, 5);
            // The view is 10px smaller than size, and with 5px padding on each side the image
            // content gets size - 20. For example, a size of 120 gives a 110px view with 100px for
            // the image.
            imageView.getLayoutParams().width = size - 10;
            imageView.getLayoutParams().height = size - 10;
        }

        @OnClick(R.id.frame)
        protected void onClick(View view) {
            iCallBack.onComplete(view.getTag());
            if (selectedFrame != null) {
                selectedFrame.setBackgroundResource(0);
            }
            if (frag.selectedDefinitionInAdapter != null) {
                frag.selectedDefinitionInAdapter.isSelected = false;
            }
            // The old flag is cleared before the new one is set, so tapping the already selected
            // item leaves it selected.
            frag.selectedDefinitionInAdapter = (LayoutDefinition) view.getTag();
            frag.selectedDefinitionInAdapter.isSelected = true;
            imageView.setBackgroundResource(R.color.colorAccent);
            selectedFrame = imageView;
        }

    }
}
