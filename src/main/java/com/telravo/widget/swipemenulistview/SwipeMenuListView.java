/*
 * Wraps each row of the adapter in a SwipeMenuLayout through the inner MenuAdapter and slides rows
 * sideways by touch. onInterceptTouchEvent records the down point and the row, and claims the
 * gesture once startsSwipe sees a sideways move. onTouchEvent then moves that row with the finger
 * and, on up or cancel, settles it and remembers it as openView. Touching another row, or starting
 * a swipe on one, first closes the remembered row. The creator fills menus only for rows built
 * after it is set.
 */
package com.telravo.widget.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView whose rows slide left to show a menu of buttons (made by the SwipeMenuCreator for
 * each view type of the adapter).
 */
public class SwipeMenuListView extends ListView {

	public interface OnMenuItemClickListener {
		/**
		 * @return true to keep the menu open
		 */
		boolean onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	private SwipeMenuCreator menuCreator;
	private OnMenuItemClickListener onMenuItemClickListener;
	private final int touchSlop;
	private float downX;
	private float downY;
	private boolean swiping;
	private boolean wasOpen;
	private SwipeMenuLayout touchView;
	private SwipeMenuLayout openView;

	public SwipeMenuListView(Context context) {
		this(context, null);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.listViewStyle);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		this.menuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		this.onMenuItemClickListener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = ev.getX();
				downY = ev.getY();
				swiping = false;
				// pointToPosition gives an adapter position and getChildAt needs a child index,
				// hence the subtraction; a touch on no row makes the index negative, getChildAt
				// returns null and touchView becomes null.
				View child = getChildAt(pointToPosition((int) downX, (int) downY) - getFirstVisiblePosition());
				touchView = child instanceof SwipeMenuLayout ? (SwipeMenuLayout) child : null;
				if (openView != null && openView != touchView && openView.isOpen()) {
					openView.smoothCloseMenu();
					openView = null;
					// Returning true claims the whole gesture, so this touch only closes the other
					// row and never reaches or clicks the row under it.
					return true;
				}
				// Lets swipe() measure the finger from the open position when the row was open at
				// the down.
				wasOpen = touchView != null && touchView.isOpen();
				break;
			case MotionEvent.ACTION_MOVE:
				if (startsSwipe(ev)) {
					return true;
				}
				break;
			default:
				break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_MOVE:
				if (swiping || startsSwipe(ev)) {
					touchView.swipe(ev.getX() - downX, wasOpen);
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (swiping) {
					swiping = false;
					touchView.settle();
					openView = touchView;
					// The list gets a copy turned into ACTION_CANCEL instead of the up, so it
					// drops its press state and no item click fires at the end of a swipe.
					MotionEvent cancel = MotionEvent.obtain(ev);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					super.onTouchEvent(cancel);
					cancel.recycle();
					return true;
				}
				break;
			default:
				break;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * A move mostly sideways by more than the touch slop on a row that has a menu.
	 */
	private boolean startsSwipe(MotionEvent ev) {
		float dx = Math.abs(ev.getX() - downX);
		float dy = Math.abs(ev.getY() - downY);
		// Example: with a touch slop of 8 px, a move of 10 px sideways and 4 px down starts a
		// swipe; 10 px sideways and 12 px down does not, and the list scrolls instead.
		if (!swiping && touchView != null && touchView.isSwipEnable() && dx > touchSlop && dx > dy) {
			swiping = true;
			if (openView != null && openView != touchView) {
				openView.smoothCloseMenu();
			}
		}
		return swiping;
	}

	/**
	 * Wraps each row of the app's adapter in a SwipeMenuLayout.
	 */
	private class MenuAdapter extends BaseAdapter {

		private final ListAdapter adapter;

		private final DataSetObserver relay = new DataSetObserver() {
				@Override
				public void onChanged() {
					notifyDataSetChanged();
				}

				@Override
				public void onInvalidated() {
					notifyDataSetInvalidated();
				}
			};
		private int observerCount;

		MenuAdapter(ListAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			super.registerDataSetObserver(observer);
			// Counts the list's observers so the relay stays on the app's adapter only while at
			// least one is registered, passing its changes on to the list.
			if (observerCount++ == 0) {
				adapter.registerDataSetObserver(relay);
			}
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			super.unregisterDataSetObserver(observer);
			if (--observerCount == 0) {
				adapter.unregisterDataSetObserver(relay);
			}
		}

		@Override
		public int getCount() {
			return adapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return adapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return adapter.getItemId(position);
		}

		@Override
		public int getViewTypeCount() {
			return adapter.getViewTypeCount();
		}

		@Override
		public int getItemViewType(int position) {
			return adapter.getItemViewType(position);
		}

		@Override
		public boolean isEnabled(int position) {
			return adapter.isEnabled(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SwipeMenuLayout layout;
			if (convertView instanceof SwipeMenuLayout) {
				layout = (SwipeMenuLayout) convertView;
				// A recycled row keeps the menu made for the view type it was built with; the list
				// reuses views only within one view type, which this adapter forwards, so the menu
				// still fits. Snapping it closed without animation keeps a reused row from showing
				// open.
				layout.closeMenu();
				layout.setContentView(adapter.getView(position, layout.getContentView(), parent));
			} else {
				SwipeMenu menu = new SwipeMenu(getContext());
				menu.setViewType(adapter.getItemViewType(position));
				if (menuCreator != null) {
					menuCreator.create(menu);
				}
				layout = new SwipeMenuLayout(adapter.getView(position, null, parent), menu);
			}
			layout.setPosition(position);
			layout.setOnMenuItemClickListener(onMenuItemClickListener);
			// A row can be swiped unless the app's adapter is a BaseSwipListAdapter that refuses
			// this position.
			layout.setSwipEnable(!(adapter instanceof BaseSwipListAdapter)
					|| ((BaseSwipListAdapter) adapter).getSwipEnableByPosition(position));
			return layout;
		}
	}
}
