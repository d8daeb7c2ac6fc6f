/*
 * A process-wide singleton holding decoded bitmaps keyed by source and maximum size; each consumer
 * holds at most one image at a time. A hit hands over the bitmap at once. A miss inserts a
 * placeholder, gives the consumer null and loads the bitmap in a pool task, after which every
 * consumer still mapped to that item receives it. Reference counts and a binary heap rank items
 * for eviction, and usedSize is trimmed to the 15 MB capacity after each load. The images list
 * lets recycleImage tell cached bitmaps from outside ones.
 */
package com.prilevex.storage;

import android.graphics.Bitmap;

import com.prilevex.StorageSize;
import com.prilevex.ds.BinaryHeap;
import com.prilevex.task.Task;
import com.prilevex.task.TaskPool;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;

public class ImageCache {
	// --------------------------------------------------------------------------------
	// Class support
	// --------------------------------------------------------------------------------
	private ArrayList<Bitmap> images;
	/**
	 * Maps each consumer to the one item it currently holds; item reference counts rise and fall
	 * with these mappings.
	 */
	private HashMap<ICachedImageConsumer, ImageCacheItem> consumers;
	private BinaryHeap<ImageCacheItem> sortedItems;
	
	private HashMap<String, ImageCacheItem> cache;
	private StorageSize maxCacheCapacity;
	/**
	 * Sum of loaded item sizes, compared against maxCacheCapacity.getSize().
	 */
	private int usedSize;
	private TaskPool taskPool;
	
	private static ImageCache instance;
	public static ImageCache getInstance(){
		if(instance == null){
			instance = new ImageCache();
		}
		return instance;
	}
	
	private ImageCache(){
		this.images = new ArrayList<Bitmap>();
		this.consumers = new HashMap<ICachedImageConsumer, ImageCacheItem>();
		
		Comparator<ImageCacheItem> comparator = new Comparator<ImageCacheItem>(){
			@Override
			public int compare(ImageCacheItem first, ImageCacheItem second) {
				// Completed items order before loading ones, so items still loading are polled
				// last.
				if(first.isLoadingCompleted() != second.isLoadingCompleted()){
					return (first.isLoadingCompleted() ? 0 : 1) - (second.isLoadingCompleted() ? 0 : 1);
				}
				
				// Reached only when exactly one count is zero; for counts 0 and 3 this returns -3,
				// so the unreferenced item comes first.
				if((first.getReferenceCount() == 0) != (second.getReferenceCount() == 0)){
					return first.getReferenceCount() - second.getReferenceCount();
				}
				
				// Otherwise the older access stamp comes first; for stamps 4 and 9 this returns
				// -5.
				return first.getLastAcessTime() - second.getLastAcessTime();
			}
		};
		// Sort image cache items by their access time.
		// The minimum item should be released first.
		this.sortedItems = new BinaryHeap<ImageCacheItem>(comparator);
		this.cache = new HashMap<String, ImageCacheItem>();
		
		this.maxCacheCapacity = new StorageSize(15.0, StorageSize.Unit.MB);
		this.taskPool = TaskPool.createSerial();
	}

	// --------------------------------------------------------------------------------
	// Consumer and image cache item operations
	// --------------------------------------------------------------------------------
	private void makeCurrentSizeNoMoreThan(int maxSize){
		int targetSize = maxSize;
		// Stops early once the heap is empty, so usedSize can stay above maxSize when nothing is
		// left to evict.
		while(this.usedSize > targetSize){
			boolean result = this.removeItemWithLeastAccessTime();
			if(result == false){
				break;
			}
		}
	}
	
	private boolean removeItemWithLeastAccessTime(){
		// The minimum is a completed, unreferenced, least recently used item when one exists;
		// referenced items are evicted only after that, and their consumers are released first.
		ImageCacheItem item = this.sortedItems.pollFirst();
		if(item == null){
			return false;
		}
		this.removeItemFromCache(item);
		return true;
	}

	public void removeConsumer(ICachedImageConsumer consumer) {
		ImageCacheItem item = this.consumers.get(consumer);
		consumers.remove(consumer);
		
		if(item != null){
			// The consumer drops its bitmap, but the item stays cached and only becomes an
			// eviction candidate.
			consumer.relinquishImage();
			item.decreaseReferenceCount();
			
			// Reference count equals zero means the item may be removed.
			// Update its position in the sort heap.
			if(item.getReferenceCount() == 0){
				this.sortedItems.update(item);
			}
		}
	}
	
	private void setConsumerForImage(ICachedImageConsumer consumer, ImageCacheItem item) {
		ImageCacheItem previousItem = this.consumers.get(consumer);
		
		// If the consumer is already set to hold the same image, simply ignore the setting. 
		if(previousItem == item){
			// Returning here keeps a repeated request from counting the same consumer twice.
			return;
		}
		
		if(previousItem != null){
			previousItem.decreaseReferenceCount();
			
			// Reference count equals zero means the item may be removed.
			// Update its position in the sort heap.
			if(previousItem.getReferenceCount() == 0){
				this.sortedItems.update(previousItem);
			}
		}
		
		item.increaseReferenceCount();
		this.consumers.put(consumer, item);
		
		// Index 0 is taken to mean the item is not yet in the heap, so a new item is added; an
		// existing one is repositioned after its count changes.
		if(item.getIndex() == 0){
			this.sortedItems.add(item);
		}
		else{
			this.sortedItems.update(item);
		}
	}
	
	private void removeItemFromCache(ImageCacheItem item){
		this.usedSize -= item.getSize();
		if(item.getBitmap() != null){
			this.images.remove(item.getBitmap());
		}
		// Consumers must let go of the bitmap before recycleImage runs on it.
		this.removeImageReferences(item);
		item.recycleImage();
		this.cache.remove(item.getKey());
	}
	
	private void removeImageReferences(ImageCacheItem item){
		if(item.getReferenceCount() > 0){
			Object[] list = this.consumers.keySet().toArray();
			for(Object obj : list){
				ICachedImageConsumer consumer = (ICachedImageConsumer)obj;
				if(this.consumers.get(consumer) == item){
					consumer.relinquishImage();
					this.consumers.remove(consumer);
				}
			}
		}
	}

	
	private void addItemToCache(ImageCacheItem item){
		this.usedSize += item.getSize();
		if(item.getBitmap() != null){
			this.images.add(item.getBitmap());
		}
		this.cache.put(item.getKey(), item);
	}
	
	// --------------------------------------------------------------------------------
	// Public methods
	// --------------------------------------------------------------------------------
	public void clear() {
		// Releases every consumer link and recycles every bitmap before emptying all the
		// structures.
		for(ImageCacheItem item : this.cache.values()){
			this.removeImageReferences(item);
			item.recycleImage();
		}
		
		this.images.clear();
		this.consumers.clear();
		this.sortedItems.clear();
		this.cache.clear();
		
		this.usedSize = 0;
	}

	public void recycleImage(Bitmap image) {
		if(image == null){
			return;
		}
		
		// Bitmaps still held by the cache are never recycled here, so callers can pass any bitmap
		// without breaking cached ones.
		if(image != null && this.images.contains(image) == false && image.isRecycled() == false){
			image.recycle();
		}
	}

	public void requestImage(int resourceId, int maxSize, ICachedImageConsumer consumer){
		// The key joins the id and the maximum size: resource 42 at 200 gives "42,200", so one
		// image at two sizes is cached twice.
		String key = String.format("%d,%d", resourceId, maxSize);
		this.getImage(key, resourceId, null, maxSize, consumer);
	}
	
	public void requestImage(String filePath, int maxSize, ICachedImageConsumer consumer){
		String key = String.format("%s,%d", filePath, maxSize);
		// Resource id 0 makes the item load from filePath, for example with key "/x/a.png,200".
		this.getImage(key, 0, filePath, maxSize, consumer);
	}
	
	private void getImage(String key, int resourceId, String filePath, int maxSize, ICachedImageConsumer consumer) {
		ImageCacheItem item = this.cache.get(key);
		
		if(item != null){
			// Only completed items get a new access stamp, so a pending item keeps its creation
			// stamp.
			if(item.isLoadingCompleted()){
				item.setAcessTime();
			}
			this.setConsumerForImage(consumer, item);
			// The bitmap is still null while the item is loading; the real one arrives later
			// through onSucceed.
			consumer.onProvideCachedImage(item.getBitmap());
			return;
		}
		
		final ImageCacheItem finalItem = new ImageCacheItem(key);
		finalItem.setResourceId(resourceId);
		finalItem.setFilePath(filePath);
		finalItem.setAcessTime();
		// The new item's size is still 0, so this adds nothing to usedSize; the loaded size is
		// added in onSucceed.
		this.addItemToCache(finalItem);
		this.setConsumerForImage(consumer, finalItem);
		consumer.onProvideCachedImage(null);
		final int finalMaxSize = maxSize;
		
		taskPool.addTask(new Task(){
			@Override
			public void execute() {
				finalItem.loadImage(finalMaxSize);
				
				// Only an image no larger than the whole capacity is kept; a larger one goes to
				// onFail, which throws.
				if(finalItem.getSize() <= maxCacheCapacity.getSize()){
					this.succeed();
				}
				else{
					this.fail();
				}
			}
			@Override
			public void onSucceed() {
				// Repositions the item now that it is complete, making it evictable ahead of items
				// still loading.
				sortedItems.update(finalItem);
				usedSize += finalItem.getSize();
				
				// usedSize already includes the new image here. Eviction runs until usedSize is at
				// most the capacity.
				int maxSize = maxCacheCapacity.getSize();
				makeCurrentSizeNoMoreThan(maxSize);
				
				// Provide image to consumers. 
				Object[] list = consumers.keySet().toArray();
				for(Object obj : list){
					ICachedImageConsumer consumer = (ICachedImageConsumer)obj;
					if(consumers.get(consumer) == finalItem){
						consumer.onProvideCachedImage(finalItem.getBitmap());
					}
				}
			}
			@Override
			public void onFail() {
				throw new IllegalArgumentException("Bitmap size exceeds cache size.");
			}
		});
	}
}
