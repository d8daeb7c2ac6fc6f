/*
 * Implements convertView recycling for list adapters. get either inflates a new row and stores the
 * holder in the row's tag, or returns the holder already tagged on a recycled row. getView caches
 * child lookups per id in a SparseArray, and the set methods return this so calls can be chained
 * while binding.
 */
package com.telravo.viewholder;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class BAOfficialViewHolder {
	  /**
	   * Maps a view id to the child found under mConvertView. Null results are stored too and are
	   * looked up again on the next call.
	   */
	  private final SparseArray<View> mViews;  
      private int mPosition;  
      private View mConvertView;  
  
      private BAOfficialViewHolder(Context context, ViewGroup parent, int layoutId,  
              int position)  
      {  
          this.mPosition = position;  
          this.mViews = new SparseArray<View>();  
          mConvertView = LayoutInflater.from(context).inflate(layoutId, parent,  
                  false);  
          // Tagging the root is what lets get recover this holder when the adapter passes the row
          // back as convertView.
          mConvertView.setTag(this);  
      }  
  
      /**
       * A non-null convertView is assumed to carry a holder of this class in its tag, and the cast
       * throws if the tag holds something else. In that branch layoutId and position are ignored.
       */
      public static BAOfficialViewHolder get(Context context, View convertView,  
              ViewGroup parent, int layoutId, int position)  
      {  
          if (convertView == null)  
          {  
              return new BAOfficialViewHolder(context, parent, layoutId, position);  
          }  
          return (BAOfficialViewHolder) convertView.getTag();  
      }  
  
      public <T extends View> T getView(int viewId)  
      {  
          View view = mViews.get(viewId);  
          if (view == null)  
          {  
              view = mConvertView.findViewById(viewId);  
              mViews.put(viewId, view);  
          }  
          // Unchecked cast whose type is inferred from the assignment target. Asking for a
          // TextView at an ImageView id, for example, fails with ClassCastException at the caller.
          return (T) view;  
      }  
      
      public View getConvertView() {  
    	  return mConvertView;  
      }  
  
      public BAOfficialViewHolder setText(int viewId, String text)  
      {  
          TextView view = getView(viewId);  
          view.setText(text);  
          return this;  
      }  
  
      public BAOfficialViewHolder setImageResource(int viewId, int resId)  
      {  
          ImageView view = getView(viewId);  
          view.setImageResource(resId);  
  
          return this;  
      }  
  
      public BAOfficialViewHolder setImageBitmap(int viewId, Bitmap bm)  
      {  
          ImageView view = getView(viewId);  
          view.setImageBitmap(bm);  
          return this;  
      }  
  
      /**
       * Returns the position passed to get when this holder was first created.
       */
      public int getPosition()  
      {  
          return mPosition;  
      }  
	

}
