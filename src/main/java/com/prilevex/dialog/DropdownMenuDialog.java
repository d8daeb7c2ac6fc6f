/*
 * Shows a dropdown list in a full-window overlay that is added to the activity's content view,
 * painted with the mask color, and sized to the anchor's width. show() picks where the list goes:
 * below the anchor if more than 120 px remain there, else above if the space above allows it, else
 * below and cut off at the bottom edge. It stores that rectangle for onMeasure, onLayout, drawing
 * and hit tests, so it must run before any of them. A list click reports onItemSelected, and a
 * press outside the list reports onNothingSelected; both then remove the overlay.
 */
package com.prilevex.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.prilevex.AppContext;
import com.prilevex.ContentPresenter;
import com.prilevex.controls.ListBox;
import com.prilevex.controls.ListBoxTextCell;
import com.prilevex.controls.OnListBoxItemClickListener;

import java.util.ArrayList;

/**アンカー式のダイアログの実装クラス*/
public class DropdownMenuDialog extends ViewGroup 
{
	/**イベント購読先*/
	private ItemsDialogListener listener;
	private Point viewContainerLocation;
	private ViewGroup rootContainer;
	private ListBox listBox;
	private Point listBoxLocation;
	private int listBoxWidth;
	private int listBoxHeight;
	private Object selectedItem;
	
	public DropdownMenuDialog(Context context)
	{
		super(context);
		
		setBackgroundColor(AppContext.options().getMaskColor());
	}
	
	public void show(View anchor, ArrayList<?> items, Object selectedItem, ItemsDialogListener listener)
	{
		
		// The overlay is added to this content container, so every position is made relative to
		// it.
		rootContainer = (ViewGroup)AppContext.getCurrentActivity().getWindow().getDecorView().findViewById(android.R.id.content);
		viewContainerLocation = getLocationInWindow(rootContainer);
		
		this.listener = listener;
		
		// ポップアップウィンドウの位置を決める。
		Point anchorPos = getLocationInWindow(anchor);
		int posX = anchorPos.x - viewContainerLocation.x; 
		int itemsHeight = getItemsHeight(items, anchor.getWidth()); 
		
		int posY = anchorPos.y - viewContainerLocation.y; 
		// Despite its name, top is the free space below the anchor, less a 5 px margin; for a root
		// 1000 high, anchor at y 700 and 50 high, it is 245.
		int top = rootContainer.getHeight() - posY - anchor.getHeight() - 5;
		// btm is the free space above the anchor, less the same margin.
		int btm = posY - 5;
		// 下に十分な余白があれば下、なければ上を使う
		int height;
		if (top >= 120)
		{
			// 下
			height = Math.min(itemsHeight, top);
			// The list starts at the anchor's bottom edge.
			posY += anchor.getHeight();
		}
		else if (btm >= 120)
		{
			// 上
			height = Math.min(itemsHeight, btm);
			// Moves the list up by its own height, so its bottom edge meets the anchor's top.
			posY -= height;
		}
		else
		{
			// アンカー位置から下端まで
			height = Math.min(itemsHeight, rootContainer.getHeight() - posY - 5);
		}
		
		listBoxLocation = new Point(posX, posY);
		listBoxWidth = anchor.getWidth();
		listBoxHeight = height;
		
		// コンテンツを作る
		listBox = new ListBox(AppContext.getContext());
		listBox.setItems(items);
		listBox.setOnItemClickListener(new OnListBoxItemClickListener()
		{
			@Override
			public void onItemClick(ListBox sender, Object item)
			{
				// A null listener is allowed; the menu still closes.
				if (DropdownMenuDialog.this.listener != null)
				{
					DropdownMenuDialog.this.listener.onItemSelected(item);
				}
				
				DropdownMenuDialog.this.close();
			}
		});
		
		rootContainer.addView(this);
		addView(listBox);
		
		// Kept for onLayout, which scrolls the list to this item once.
		this.selectedItem = selectedItem;
	}
	
	public void close()
	{
		// Both the item-click path and dismiss() end here. The menu never enters DialogQueue, so
		// the queue is left to the dialog it holds.
		rootContainer.removeView(this);
	}
	
	/**メニューを閉じる必要がある場合（外の部分をクリックされたなど）呼ばれる*/
	public void dismiss()
	{
		// Only this outside-press path reports onNothingSelected; the item-click path reports
		// onItemSelected instead.
		if (listener != null)
		{
			listener.onNothingSelected();
		}
		
		close();
	}
	
	/**
	 * Measures only the first item and assumes every row has that height, then adds a 5 px margin.
	 * For example, 4 rows of 48 give 5 + 192 = 197. An empty list gives 5.
	 */
	private static int getItemsHeight(ArrayList<?> items, int width)
	{
		// 高さを計算（要素が全て一緒として）
		int itemHeight = 5;
		if (items.size() > 0)
		{
			// リストをレンダリングしてみる。
			ContentPresenter valuePresenter = new ContentPresenter(AppContext.getContext()); 
			valuePresenter.setStringViewClass(ListBoxTextCell.class);
			valuePresenter.setContent(items.get(0));
			
			// Exact width with an unspecified height, so the cell reports its natural height for
			// that width.
			valuePresenter.measure(width | MeasureSpec.EXACTLY, 0);
			
			itemHeight += valuePresenter.getMeasuredHeight() * items.size();
		}
		
		return itemHeight;
	}
	
	/**
	 * Position in window coordinates; show() subtracts the root container's position from it.
	 */
	private static Point getLocationInWindow(View view)
	{
		int[] location = new int[2];
		view.getLocationInWindow(location);
		
		return new Point(location[0], location[1]);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// The list gets exactly the rectangle chosen in show(), whatever the parent offers.
		listBox.measure(listBoxWidth | MeasureSpec.EXACTLY,
			MeasureSpec.EXACTLY | listBoxHeight);
		
		// The overlay takes the full size its parent offers, so it covers the container and
		// catches presses outside the list.
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
	}

	@Override
	public void onLayout(boolean changed, int l, int t, int r, int b)
	{
		// コンテンツのレイアウト
		listBox.layout(listBoxLocation.x, listBoxLocation.y, listBoxLocation.x + listBoxWidth, listBoxLocation.y + listBoxHeight);
		
		// 現在の選択値までスクロールする
		if (selectedItem != null)
		{
			// レイアウト後に呼んだほうが良い！
			post(new Runnable()
			{
				@Override
				public void run()
				{
					// Posted so the scroll runs after this layout pass has placed the list's rows.
					listBox.scrollToItem(DropdownMenuDialog.this.selectedItem);
					// Cleared so that later layout passes don't scroll back to the item.
					DropdownMenuDialog.this.selectedItem = null;// 一回だけ
				}
			});
		}
	}

	@Override
	public void dispatchDraw(Canvas canvas)
	{
		// Drawing order is shadow, then background, then the list, then the border, so the border
		// sits on top.
		drawShade(canvas);
		drawItemsBackground(canvas);
		
		super.dispatchDraw(canvas);
		
		drawBorder(canvas);
	}	
	
	private void drawShade(Canvas canvas)
	{
		int shadeOffset = AppContext.options().dropdownMenu().getShadeOffset();
		// A shade offset of 0 turns the shadow off.
		if (shadeOffset == 0) return;
		
		int cornerRadius = AppContext.options().dropdownMenu().getRoundedRadius();
		
		Paint paint = AppContext.options().dropdownMenu().getShadePaint();
		
		// The shadow is the list rectangle moved down and right by the offset.
		int x = listBoxLocation.x + shadeOffset;
		int y = listBoxLocation.y + shadeOffset;
		
		RectF rc = new RectF(x, y, x + listBoxWidth, y + listBoxHeight);
		if (cornerRadius > 0)
		{
			canvas.drawRoundRect(rc, cornerRadius, cornerRadius, paint);
		}
		else
		{
			canvas.drawRect(rc, paint);
		}
	}
	
	private void drawItemsBackground(Canvas canvas)
	{
		int cornerRadius = AppContext.options().dropdownMenu().getRoundedRadius();
		
		Paint paint = AppContext.options().dropdownMenu().getBackgroundPaint();
		
		RectF rc = new RectF(listBoxLocation.x, listBoxLocation.y, listBoxLocation.x + listBoxWidth, listBoxLocation.y + listBoxHeight);
		if (cornerRadius > 0)
		{
			canvas.drawRoundRect(rc, cornerRadius, cornerRadius, paint);
		}
		else
		{
			canvas.drawRect(rc, paint);
		}
	}

	private void drawBorder(Canvas canvas)
	{
		int cornerRadius = AppContext.options().dropdownMenu().getRoundedRadius();
		
		Paint paint = AppContext.options().dropdownMenu().getBorderPaint();
		
		RectF rc = new RectF(listBoxLocation.x, listBoxLocation.y, listBoxLocation.x + listBoxWidth, listBoxLocation.y + listBoxHeight);
		if (cornerRadius > 0)
		{
			canvas.drawRoundRect(rc, cornerRadius, cornerRadius, paint);
		}
		else
		{
			canvas.drawRect(rc, paint);
		}
	}
	
	/**
	 * view外の部分がクリックされたらダイアログを閉じる
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		if (ev.getAction() == MotionEvent.ACTION_DOWN)
		{
		    int x=(int)ev.getX();
		    int y=(int)ev.getY();
		    
			// Edges count as inside the list.
			boolean isInList = (x >= listBoxLocation.x && x <= listBoxLocation.x + listBoxWidth &&
				y >= listBoxLocation.y && y <= listBoxLocation.y + listBoxHeight);
		    
		    if (!isInList)
		    {
		    	dismiss();
		    }
	    }
		
		// The event is never claimed, so presses inside the list still reach the ListBox.
		return false;
	}
}
