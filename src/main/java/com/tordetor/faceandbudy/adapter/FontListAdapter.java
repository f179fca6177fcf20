/*
 * Shows each font path from FontsHelper.fonts as a row whose label is the file name, drawn in that
 * font, and highlights one chosen row. onBindViewHolder stores the path and the position as tags
 * on the row's cont view. The ViewHolder's click handler reads them back, passes the path to the
 * ICallBack and moves the highlight. selectedItem and selectedTextView are shared between binding
 * and clicks, so the accent color stays on the last tapped row when rows are rebound.
 */
package com.tordetor.faceandbudy.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tordetor.faceandbudy.R;
import com.tordetor.faceandbudy.model.FontsHelper;
import com.tordetor.faceandbudy.utility.ICallBack;

import java.util.ArrayList;

public class FontListAdapter extends RecyclerView.Adapter<FontListAdapter.ViewHolder> {
    private ArrayList<String> fonts;
    private Context context;
    private TextView selectedTextView;
    /**
     * Starts at 0, so the first font is highlighted before any click.
     */
    private int selectedItem = 0;
    private ICallBack iCallBack;

    public FontListAdapter(Context context, ICallBack iCallBack) {
        this.context = context;
        this.fonts = FontsHelper.fonts;
        this.iCallBack = iCallBack;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_text, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Strips the folder and extension from the asset path, so "fonts/Abc.ttf" gives "Abc". A
        // path with no dot gives an end index of -1, and substring throws.
        String font = fonts.get(position).substring(fonts.get(position).lastIndexOf("/") + 1, fonts.get(position).lastIndexOf("."));
        holder.txt.setText(font);
        Typeface myTypeFace = Typeface.createFromAsset(context.getAssets(), fonts.get(position));
        holder.txt.setTypeface(myTypeFace);
        if (selectedItem == (position)) {
            holder.txt.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
            // Remembered so a later click can turn this row back to black without rebinding.
            selectedTextView = holder.txt;
        } else {
            holder.txt.setTextColor(ContextCompat.getColor(context, R.color.black));
        }
        holder.cont.setTag(fonts.get(position));
        // The position travels on a second tag keyed by a resource id, because the plain tag
        // already holds the font path.
        holder.cont.setTag(R.string.action_settings,position);
    }


    @Override
    public int getItemCount() {
        return fonts.size();
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.cont)
        View cont;
        @BindView(R.id.txt)
        TextView txt;


        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }

        @OnClick(R.id.cont)
        protected void onClick(View view) {
            iCallBack.onComplete(view.getTag());
            if (selectedTextView != null) {
                selectedTextView.setTextColor(ContextCompat.getColor(context, R.color.black));
            }
            // Stored here so rows rebound during scrolling highlight the same item.
            selectedItem=(int)view.getTag(R.string.action_settings);
            txt.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
            selectedTextView = txt;
        }

    }
}
