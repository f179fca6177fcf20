/*
 * Lists filter effects, each with a thumbnail and a name, and marks the selected one with the
 * accent colour. A tap on a row selects it, rebinds every row and passes the Effect to the
 * ICallBack. A tap is ignored while the progress indicator is visible, or when it repeats the
 * current choice and reApplyFilter is false.
 */
package com.tordetor.faceandbudy.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordetor.faceandbudy.R;
import com.tordetor.faceandbudy.gpuImagePlusHelper.Effect;
import com.tordetor.faceandbudy.utility.ICallBack;
import com.wang.avi.AVLoadingIndicatorView;

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterHolder> {

    private Effect[] filters;
    private Context context;
    /**
     * Starts at 0, so the first effect is marked before any tap.
     */
    private int selected = 0;
    private ICallBack iCallBack;
    /**
     * Read only in the FilterHolder constructor, so it affects holders created after it is set.
     */
    public boolean blackText;
    public boolean reApplyFilter;
    private AVLoadingIndicatorView progressBar;

    public FilterAdapter(Context context, AVLoadingIndicatorView progressBar, Effect[] filters, ICallBack iCallBack) {
        this.filters = filters;
        this.context = context;
        this.iCallBack = iCallBack;
        this.progressBar = progressBar;
    }

    @Override
    public FilterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context)
                .inflate(R.layout.filter_item_layout, parent, false);
        return new FilterHolder(v);
    }

    @Override
    public void onBindViewHolder(FilterHolder vh, int position) {
        final Effect eff = filters[position];
        vh.thumbImage.setImageResource(eff.preRes);
        vh.filterName.setText(eff.name);
        if (position == selected) {
            vh.thumbSelected.setBackgroundResource(R.color.colorAccent);
        } else {
            vh.thumbSelected.setBackgroundResource(0);
        }
        vh.filterRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: if row 2 is selected and reApplyFilter is false, tapping row 2 does
                // nothing. Tapping row 4 selects it and sends its Effect.
                if (progressBar.getVisibility() == View.VISIBLE
                        || (selected == position && !reApplyFilter)) {
                    return;
                }
                // Selection changes before the callback runs, so getSelectedItem already returns
                // the new effect inside the callback.
                setSelected(position);
                iCallBack.onComplete(eff);
            }
        });
    }

    public void setSelected(int selected) {
        this.selected = selected;
        notifyDataSetChanged();
    }

    /**
     * Unlike getItemCount, this does not check for null filters, and it throws if selected is out
     * of range.
     */
    public Effect getSelectedItem() {
        return filters[selected];
    }


    @Override
    public int getItemCount() {
        return filters == null ? 0 : filters.length;
    }

    /**
     * Selects and sends an effect without the progress or repeat checks that taps go through.
     */
    public void setSelectedPos(int i) {
        setSelected(i);
        iCallBack.onComplete(getSelectedItem());
    }

    class FilterHolder extends RecyclerView.ViewHolder {
        private ImageView thumbImage;
        private TextView filterName;
        private FrameLayout filterRoot;
        private View thumbSelected;

        public FilterHolder(View itemView) {
            super(itemView);

            thumbImage = itemView.findViewById(R.id.filter_thumb_image);
            filterName = itemView.findViewById(R.id.filter_thumb_name);
            filterRoot = itemView.findViewById(R.id.filter_root);
            thumbSelected = itemView.findViewById(R.id.filter_thumb_selected);

            if (blackText) {
                filterName.setTextColor(Color.BLACK);
            }
        }
    }

}
