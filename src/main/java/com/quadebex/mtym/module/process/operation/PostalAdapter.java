/*
 * Shows local image files in a RecyclerView, each with a delete icon. The host must set the cell
 * size with setImageWidth before any views are created, because each ViewHolder reads those fields
 * once when it is built. Binding decodes the file at that position on the calling thread and
 * scales it to the cell. Taps go to the Callback, and a delete tap also removes the path from the
 * list and animates the removal. The path list can be replaced with updateData or changed one item
 * at a time with addItem and removeItem.
 */
package com.quadebex.mtym.module.process.operation;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.WebImageView;

import java.util.ArrayList;

public class PostalAdapter extends RecyclerView.Adapter<PostalAdapter.ViewHolder>{
    /**
     * Holds file paths, one per item. getData returns this same list object, so changes made to it
     * from outside skip the adapter's notify calls.
     */
    private ArrayList<String> mData = new ArrayList<>();
    private int mImageWidth;
    private int mImageHeight;
    private Callback mCallback;

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * Both values only reach ViewHolders created after this call, since the holder constructor
     * reads them once. The second argument is stored as the cell height.
     */
    public void setImageWidth(int width,int parentWidth) {
        mImageWidth = width;
        mImageHeight = parentWidth;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout is inflated without a parent, so its root layout params are not applied. The
        // holder sets the image size itself instead.
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_postal_image,null),mCallback);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // A recycled cell is reset first: the file path is cleared and a transparent image is
        // shown over the placeholder background. If decoding fails, setImageBitmap receives null
        // and only the placeholder stays visible.
        holder.mImage.getSource().setImageFilePath(null);
        holder.mImage.setImageResource(R.drawable.transparent);
        holder.mImage.setBackgroundResource(R.drawable.process_default_img);
        Bitmap bitmap = getBitmapFromUrl(mData.get(position),mImageWidth,mImageHeight);
        holder.mImage.setImageBitmap(bitmap);

        // The delete icon is shown for every item.
        holder.mDel.setVisibility(View.VISIBLE);

    }

    @Override
    public int getItemCount() {
        return mData != null ? mData.size() : 0;
    }

    /**
     * Positions at or past the end of the list are ignored.
     */
    public void removeItem(int position) {
        if(mData != null && mData.size() > position) {
            mData.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * The path is always appended to the end of the list. The position is used only for
     * notifyItemInserted, so it has to equal the old size for the animation to match where the
     * item actually lands.
     */
    public void addItem(String imagePath,int position) {
        if (mData == null) {
            mData = new ArrayList<>();
        }
        mData.add(imagePath);
        notifyItemInserted(position);
    }

    public ArrayList<String> getData() {
        return mData;
    }

    /**
     * A null list is ignored. Otherwise the adapter keeps the passed list object itself and
     * redraws every item.
     */
    public void updateData(ArrayList<String> data) {
        if (data == null) {
            return;
        }
        mData = data;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        public WebImageView mImage;
        public ImageView mDel;

        public ViewHolder(View itemView, final Callback callback) {
            super(itemView);
            mImage = (WebImageView) itemView.findViewById(R.id.wiv_image_postal);
            mDel = (ImageView) itemView.findViewById(R.id.iv_image_del);
            // The decode limit is four times the width squared. For example, a 200-pixel cell
            // gives 4*200*200 = 160000.
            mImage.setLayoutParams(new RelativeLayout.LayoutParams(mImageWidth,mImageHeight));
            mImage.getSource().setLimitSize(4*mImageWidth*mImageWidth);

            mDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time. A holder that is being removed yields
                    // NO_POSITION, and the tap is dropped.
                    int position = getPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // The callback sees the position before the item is removed, and the adapter
                    // then removes the item itself, so the host need not remove it as well.
                    if (mCallback != null) {
                        mCallback.onDeleteImage(position);
                    }
                    removeItem(position);
                }
            });

            mImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getPosition();
                    if (mCallback != null) {
                        mCallback.onAddImage(position);
                    }
                }
            });
        }
    }

    public interface Callback {
        void onDeleteImage(int position);
        void onAddImage(int position);
    }

    /**
     * Decodes the whole file at its native size and scales it into the cell; returns null if the
     * file can't be decoded. The double parameters keep the divisions in floating point. Portrait
     * or square images map width to width. Landscape images map their width to the cell height.
     * For a 200x300 cell, a 1000x2000 file scales by 0.2 and 0.15 to 200x300, while a 2000x1000
     * file scales by 0.15 and 0.2 to 300x200.
     */
    private Bitmap getBitmapFromUrl(String filePath,double width,double height) {

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
        options.inJustDecodeBounds = false;
        if (bitmap == null) {
            return null;
        }
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        float scaleWidth;
        float scaleHeight;

        Matrix matrix = new Matrix();
        if (bitmapWidth<=bitmapHeight) {
            scaleWidth = (float)(width/bitmapWidth);
            scaleHeight = (float)(height/bitmapHeight);
        } else {
            scaleWidth = (float)(height/bitmapWidth);
            scaleHeight = (float)(width/bitmapHeight);
        }
        matrix.postScale(scaleWidth,scaleHeight);

        // The source bitmap is recycled right after this unless createBitmap returned it as is.
        Bitmap resultBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, true);

        if (resultBitmap != bitmap && bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }

        return resultBitmap;
    }
}
