/*
 * Listens to its own concurrent TaskPool and relays each UploadTask event to registered listeners,
 * naming the upload by the absolute path of the task's file. The instance is created on the first
 * getInstance call and subscribes itself to the pool only then. Tasks of any other type produce no
 * callbacks, and neither do the pool's cleared and last-task notices.
 */
package com.prilevex.filetransfer;

import com.prilevex.ListenerGroup;
import com.prilevex.task.Task;
import com.prilevex.task.TaskPool;
import com.prilevex.task.TaskPoolListener;

public class UploadScheduler extends ListenerGroup<UploadSchedulerListener> implements TaskPoolListener{
	private static UploadScheduler instance;
	private TaskPool taskPool;
	
	public static UploadScheduler getInstance(){
		if (instance == null){
			instance = new UploadScheduler();
			instance.taskPool.addListener(instance);
		}
		return instance;
	}
	
	private UploadScheduler(){
		super(1);
		taskPool = TaskPool.obtainConcurrent();
	}
	
	public void addUploadListener(UploadSchedulerListener listener){
		super.addListener(listener);
	}
	
	public void removeUploadListener(UploadSchedulerListener listener){
		super.removeListener(listener);
	}

	@Override
	public void taskSubmitted(TaskPool taskPool, Task task) {
		if (task instanceof UploadTask){
			UploadTask uploadTask = (UploadTask)task;
			for (UploadSchedulerListener tg: super.getListeners())
				tg.uploadSubmitted(uploadTask.getFilePath());
		}
	}

	@Override
	public void taskStarted(TaskPool taskPool, Task task) {
		if (task instanceof UploadTask){
			UploadTask uploadTask = (UploadTask)task;
			for (UploadSchedulerListener tg: super.getListeners())
				tg.uploadStarted(uploadTask.getFilePath());
		}
	}

	@Override
	public void onTaskProgress(TaskPool taskPool, Task task, double percent) {
		if (task instanceof UploadTask){
			UploadTask uploadTask = (UploadTask)task;
			// Unlike DownloadScheduler, this passes on the percent itself rather than the task.
			for (UploadSchedulerListener tg: super.getListeners())
				tg.uploadProgress(uploadTask.getFilePath(), percent);
		}
	}

	@Override
	public void taskSucceeded(TaskPool taskPool, Task task) {
		if (task instanceof UploadTask){
			UploadTask uploadTask = (UploadTask)task;
			// The returned data is read from the task, which stores it before calling succeed.
			for (UploadSchedulerListener tg: super.getListeners())
				tg.uploadSucceeded(uploadTask.getFilePath(), uploadTask.getReturnedData());
		}
	}
	
	@Override
	public void taskFailed(TaskPool taskPool, Task task) {
		if (task instanceof UploadTask){
			UploadTask uploadTask = (UploadTask)task;
			// Only the path is passed; the HTTP code, error message and exception stay on the
			// task.
			for (UploadSchedulerListener tg: super.getListeners())
				tg.uploadFailed(uploadTask.getFilePath());
		}
	}

	@Override
	public void cleared(TaskPool taskPool) {
	}

	@Override
	public void lastTaskCompleted(TaskPool taskPool) {
	}
}
