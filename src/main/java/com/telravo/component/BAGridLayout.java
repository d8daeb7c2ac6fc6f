/*
 * Wraps a GridView built in code, its adapter and one click listener that turns a tap into (type,
 * position, isDelete) for the caller. Type 0 has 7 columns and one extra final cell. Every other
 * type has 4 columns and no extra cell. Type 2 is as tall as its content, while the others scroll
 * in a 200dp panel.
 */
package com.telravo.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.quadebex.mtym.R;
import com.telravo.util.BAUtil;
import com.telravo.viewholder.BAGridViewHolder;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;

/**
 * A grid panel under the chat input: smileys (type 0, ending with a delete cell), the "+"
 * functions (type 2, with their names) or a GIF pack.
 */
public class BAGridLayout {

	public interface GridItemClickListener {
		/**
		 * @param isDelete the delete cell of the smiley grid was tapped (position is then -1)
		 */
		void onGridItemClickListener(int type, int position, boolean isDelete);
	}

	private final Context context;
	private final int type;
	/**
	 * A copy of the caller's list, so later changes to that list do not change the grid. infos, in
	 * contrast, is kept by reference.
	 */
	private final List<Drawable> images = new ArrayList<>();
	private final List<String> infos;
	private final GridView gridView;
	private GridItemClickListener listener;

	public BAGridLayout(Context context, int type, List<Drawable> images, List<String> infos) {
		this.context = context;
		this.type = type;
		this.images.addAll(images);
		this.infos = infos;
		gridView = new GridView(context);
		gridView.setNumColumns(type == 0 ? 7 : 4);
		gridView.setVerticalSpacing(BAUtil.dp2px(context, 8));
		// the smiley and GIF grids scroll in a panel of their own height, which leaves the chat and the pack tabs shown
		gridView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				type == 2 ? ViewGroup.LayoutParams.WRAP_CONTENT : BAUtil.dp2px(context, 200)));
		gridView.setAdapter(new GridAdapter());
		gridView.setOnItemClickListener((parent, view, position, id) -> {
			if (listener == null) {
				return;
			}
			// The delete cell sits one past the last image; for example, 20 smileys put it at
			// position 20, which is reported as -1.
			boolean isDelete = type == 0 && position == this.images.size();
			listener.onGridItemClickListener(type, isDelete ? -1 : position, isDelete);
		});
	}

	public BAGridLayout(Context context, int type, List<GifDrawable> gifs) {
		// GIF packs pass no names, so no cell of such a grid shows a caption.
		this(context, type, new ArrayList<Drawable>(gifs), null);
	}

	public GridView getGridView() {
		return gridView;
	}

	public void setOnGridItemClickListener(GridItemClickListener listener) {
		this.listener = listener;
	}

	private class GridAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Type 0 has one more cell than images: the delete cell.
			return images.size() + (type == 0 ? 1 : 0);
		}

		@Override
		public Object getItem(int position) {
			// The delete cell has no item and gives null.
			return position < images.size() ? images.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			BAGridViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.im_grid_item, parent, false);
				holder = BAGridViewHolder.initView(convertView);
				convertView.setTag(holder);
			} else {
				holder = (BAGridViewHolder) convertView.getTag();
			}
			if (position < images.size()) {
				holder.gridImage.setImageDrawable(images.get(position));
			} else {
				holder.gridImage.setImageResource(R.drawable.icon_del_black);
			}
			// A caption shows only where infos has an entry at this position. Otherwise the text
			// view is hidden and the cell shows just the image.
			boolean hasInfo = infos != null && position < infos.size();
			holder.gridInfo.setText(hasInfo ? infos.get(position) : "");
			holder.gridInfo.setVisibility(hasInfo ? View.VISIBLE : View.GONE);
			return convertView;
		}
	}
}
