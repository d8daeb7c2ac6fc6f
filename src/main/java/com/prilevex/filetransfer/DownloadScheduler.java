/*
 * Runs downloads on a concurrent TaskPool and turns the pool's task events into per-URL callbacks
 * for registered listeners. downloadTokens records the URLs in flight: addDownloadTask adds a
 * token before submitting the task, onTaskProgress writes the latest fraction into it, and success
 * or failure removes it. The instance is created lazily and registers itself on its pool the first
 * time getInstance runs.
 */
package com.prilevex.filetransfer;

import com.prilevex.AppContext;
import com.prilevex.ListenerGroup;
import com.prilevex.task.Task;
import com.prilevex.task.TaskPool;
import com.prilevex.task.TaskPoolListener;

import java.util.HashMap;

public class DownloadScheduler extends ListenerGroup<DownloadSchedulerListener> implements TaskPoolListener {
	private static DownloadScheduler instance;
	private TaskPool taskPool;
	/**
	 * Keyed by source URL; a present key means that URL is queued or running, which is exactly
	 * what isDownloadingUrl checks.
	 */
	private HashMap<String, DownloadToken> downloadTokens;
	
	public static DownloadScheduler getInstance(){
		if (instance == null){
			instance = new DownloadScheduler();
			instance.taskPool.addListener(instance);
		}
		return instance;
	}
	
	private DownloadScheduler(){
		super(1);
		this.taskPool = TaskPool.obtainConcurrent();
		downloadTokens = new HashMap<String, DownloadToken>();
	}
	
	public void addDownloadListener(DownloadSchedulerListener listener){
		super.addListener(listener);
	}
	
	public void removeDownloadListener(DownloadSchedulerListener listener){
		super.removeListener(listener);
	}
	
	@Override
	public void taskSubmitted(TaskPool taskPool, Task task) {
		if (task instanceof DownloadTask){
			DownloadTask downloadTask = (DownloadTask)task;
			for (DownloadSchedulerListener tg: super.getListeners())
				tg.downloadSubmitted(downloadTask.getUrl());
		}
	}

	@Override
	public void taskStarted(TaskPool taskPool, Task task) {
		if (task instanceof DownloadTask){
			DownloadTask downloadTask = (DownloadTask)task;
			for (DownloadSchedulerListener tg: super.getListeners())
				tg.downloadStarted(downloadTask.getUrl());
		}
	}

	@Override
	public void onTaskProgress(TaskPool taskPool, Task task, double percent) {
		if (task instanceof DownloadTask){
			DownloadTask downloadTask = (DownloadTask)task;
			DownloadToken downloadToken = downloadTokens.get(downloadTask.getUrl());
			// Listeners receive the task itself rather than the percent; the stored value is what
			// getDownloadPercent returns.
			downloadToken.percent = percent;
			for (DownloadSchedulerListener tg: super.getListeners())
				tg.downloadProgress(downloadTask.getUrl(), downloadTask);
		}
	}
	
	@Override
	public void taskSucceeded(TaskPool taskPool, Task task) {
		if (task instanceof DownloadTask){
			DownloadTask downloadTask = (DownloadTask)task;
			// Removed before listeners run, so a listener may call addDownloadTask for the same
			// URL again.
			downloadTokens.remove(downloadTask.getUrl());
			
			for (DownloadSchedulerListener tg: super.getListeners())
				tg.downloadSucceeded(downloadTask.getUrl(), downloadTask.getTargetFilePath());
		}
	}

	@Override
	public void taskFailed(TaskPool taskPool, Task task) {
		if (task instanceof DownloadTask){
			DownloadTask downloadTask = (DownloadTask)task;
			downloadTokens.remove(downloadTask.getUrl());
			for (DownloadSchedulerListener tg: super.getListeners())
				tg.downloadFailed(downloadTask.getUrl());
		}
	}

	@Override
	public void cleared(TaskPool taskPool) {
	}

	@Override
	public void lastTaskCompleted(TaskPool taskPool) {
	}

	
	public void addDownloadTask(final String url, String fileName, final InlineDownloadListener listener){
		// A URL already in flight is ignored entirely, including the inline listener passed here,
		// which then gets no callback.
		if (isDownloadingUrl(url))
			return;
		
		downloadTokens.put(url, new DownloadToken(url));
		String targetFilePath = AppContext.getStorageResolver().getDownloadedFilePath(url, fileName);
		final DownloadTask task = new DownloadTask(url, targetFilePath);
		
		if (listener != null){
			// Attached to this task alone, so only this download reports to the inline listener;
			// nothing is attached when it is null.
			task.setSuccessCallback(new Runnable(){
				@Override
				public void run(){
					if (listener != null)
						listener.succeeded(task.getTargetFilePath());
				}
			});
			
			task.setFailCallback(new Runnable(){
				@Override
				public void run(){
					if (listener != null)
						listener.failed();
				}
			});
		}
		
		taskPool.addTask(task);
	}
	
	public boolean isDownloadingUrl(String url){
		return downloadTokens.containsKey(url);
	}
	
	/**
	 * 获取下载进度, 返回的是一个小数
	 */
	public double getDownloadPercent(String url){
		DownloadToken downloadToken = downloadTokens.get(url);
		// A fraction from 0 to 1 computed by DownloadTask as received bytes over file length, so
		// 45000 of 90000 gives 0.5; an untracked URL returns 0.
		return downloadToken == null ? 0 : downloadToken.percent;
	}
}
