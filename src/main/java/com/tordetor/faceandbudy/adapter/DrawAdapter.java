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

import com.bumptech.glide.Glide;
import com.tordetor.faceandbudy.R;
import com.tordetor.faceandbudy.utility.AppUtilityMethods;
import com.tordetor.faceandbudy.utility.ICallBack;

/**
 * Shows a grid of drawable resource ids loaded with Glide. Each cell is a square frame whose tag
 * holds the id of the resource it shows. A click reads the id back from the tag and passes it to
 * the ICallBack.
 */
public class DrawAdapter extends RecyclerView.Adapter<DrawAdapter.ViewHolder> {

    /**
     * Read on each bind, so a change applies only to rows bound after it.
     */
    public boolean isCenterCrop = false;
    private Context context;
    /**
     * Side of each square cell in pixels: the value dipToPixels returns for 95, set once in the
     * constructor.
     */
    private int size;
    private ICallBack iCallBack;
    /**
     * The array is kept by reference and read on each bind and count, so changing its elements
     * changes what later binds show.
     */
    public int[] bgs;

    public DrawAdapter(Context context, int[] bgs, ICallBack iCallBack) {
        this.context = context;
        this.iCallBack = iCallBack;
        this.bgs = bgs;
        this.size = AppUtilityMethods.getInstance().dipToPixels(context, 95);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_image_gallery1, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder vh, int position) {
        if (isCenterCrop) {
            vh.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            vh.imageView.setPadding(0, 0, 0, 0);
        } else {
            vh.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // In fit mode, a 10-pixel inset keeps the whole image inside the cell. Crop mode
            // removes the inset so the image fills the cell.
            vh.imageView.setPadding(10, 10, 10, 10);
        }
        int id = bgs[position];
        Glide.with(context).load(id).into(vh.imageView);
        // The tag is set on every bind, so a recycled frame reports the id it currently shows, not
        // the one from its earlier position.
        vh.frame.setTag(id);

    }

    @Override
    public int getItemCount() {
        return bgs.length;
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.image_view_image_select)
        ImageView imageView;

        @BindView(R.id.frame)
        FrameLayout frame;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The same size is used for both height and width, so every cell is square whatever
            // the layout file sets.
            frame.getLayoutParams().height = size;
            frame.getLayoutParams().width = size;
        }

        @OnClick(R.id.frame)
        protected void onClick(View view) {
            // The cast assumes the tag set in onBindViewHolder. A frame clicked before any bind
            // would have no tag to unbox.
            int id = (int) view.getTag();
            iCallBack.onComplete(id);
        }


    }
}
