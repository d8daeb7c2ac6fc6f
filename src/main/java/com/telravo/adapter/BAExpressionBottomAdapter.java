/*
 * Shows a row of drawables as RecyclerView items and highlights one of them: the item at index
 * gets the pressed white color, all others plain white. Tapping an image notifies the listener
 * with its position, moves index there and rebinds every item so the highlight follows the tap.
 */
package com.telravo.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telravo.interfaces.BIItemClickListener;
import com.quadebex.mtym.R;

import java.util.List;

public class BAExpressionBottomAdapter extends RecyclerView.Adapter<BAExpressionBottomAdapter.ViewHolder> {
    private Context context;
    private List<Drawable> drawableList;
    private BIItemClickListener listener;
    /**
     * Position of the highlighted item; it starts at 0, so the first drawable is highlighted
     * before any tap.
     */
    private int index;


    public BAExpressionBottomAdapter(Context context, List<Drawable> drawableList) {
        this.context = context;
        this.drawableList = drawableList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.im_item_bottom_expression,
                parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The drawable is set as the image's background, not its source.
        holder.imageView.setBackground(drawableList.get(position));
        if (position == index) {
            holder.layout.setBackgroundColor(context.getResources().getColor(R.color.colorWhitePressed));
        } else {
            holder.layout.setBackgroundColor(context.getResources().getColor(R.color.colorWhite));
        }

        // setBIItemClickListener must be called before any tap, because the click calls listener
        // directly.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(view, position);
                // Example: with index 0, tapping position 2 sets index to 2, and the full refresh
                // repaints item 0 white and item 2 pressed; the captured position stays correct
                // because every item is rebound.
                index = position;
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list passed to the constructor must be non-null, since its size is read directly.
        return drawableList.size();
    }

    public void setBIItemClickListener(BIItemClickListener listener) {
        this.listener = listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public LinearLayout layout;

        public ViewHolder(View view) {
            super(view);
            // Both views are looked up once per created holder and reused on every bind.
            imageView = (ImageView) view.findViewById(R.id.iv_item_ex_icon);
            layout = (LinearLayout) view.findViewById(R.id.ll_bottom_layout);
        }
    }
}
