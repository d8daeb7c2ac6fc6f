/*
 * One cache entry: its key, its source (resource id or file path), the loaded bitmap and its size,
 * plus the reference count, access stamp and heap index ImageCache uses to order eviction. The
 * bitmap is null and the size 0 until loadImage runs.
 */
package com.prilevex.storage;

import android.graphics.Bitmap;

import com.prilevex.AppContext;
import com.prilevex.ds.IBinaryHeapItem;
import com.prilevex.imaging.ImageHelper;

public class ImageCacheItem implements IBinaryHeapItem {
	public void setResourceId(int resourceId) {
		this.resourceId = resourceId;
	}
	
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
	
	private boolean isLoadingCompleted;
	
	public int getLastAcessTime() {
		return lastAccessTime;
	}
	
	public String getKey() {
		return key;
	}
	
	public Bitmap getBitmap() {
		return bitmap;
	}
	
	public int getSize() {
		return size;
	}
	
	public boolean isLoadingCompleted() {
		return this.isLoadingCompleted;
	}

	private String key;
	private Bitmap bitmap;
	private int size;
	private int binaryHeapIndex;
	private int referenceCount;
	/**
	 * A static counter shared by all items, so access stamps form one rising sequence rather than
	 * clock times.
	 */
	private static int nextAcessTime;
	private int lastAccessTime;
	private int resourceId;
	private String filePath;
	
	public int getReferenceCount() {
		return referenceCount;
	}

	public void increaseReferenceCount(){
		this.referenceCount++;
	}
	
	public void decreaseReferenceCount(){
		this.referenceCount--;
		// Clamps at zero so an extra decrease cannot make the count negative.
		if(this.referenceCount < 0){
			this.referenceCount = 0;
		}
	}

	public ImageCacheItem(String key) {
		this.key = key;
	}

	public void setAcessTime(){
		this.lastAccessTime = ImageCacheItem.nextAcessTime;
		ImageCacheItem.nextAcessTime++;
	}
	
	public boolean isRecycled(){
		// A null bitmap counts as recycled, so recycleImage does nothing before loading or after
		// an earlier recycle.
		return (this.bitmap == null || this.bitmap.isRecycled() == true);
	}
	
	public void recycleImage(){
		if(this.isRecycled() == false){
			this.bitmap.recycle();
			this.bitmap = null;
		}
	}
	@Override
	public int getIndex() {
		return this.binaryHeapIndex;
	}
	@Override
	public void setIndex(int index) {
		this.binaryHeapIndex = index;
	}
	
	public void loadImage(int maxSize){
		
		// A positive resource id takes priority; otherwise filePath is used, which is how
		// ImageCache marks file requests with id 0.
		if(this.resourceId > 0){
			this.bitmap = ImageHelper.loadImageFromResource(AppContext.getApplication(), this.resourceId, maxSize);
		}
		else{
			this.bitmap = ImageHelper.loadImageFromFile(this.filePath, maxSize);
		}
		
		this.size = ImageHelper.getBitmapSize(bitmap);
		// Set after any load that returns, so the comparator then treats the item as evictable.
		this.isLoadingCompleted = true;
	}

}
