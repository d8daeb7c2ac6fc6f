/*
 * Runs one file upload as a pool Task: execute starts the Uploader, and the Uploader's callbacks
 * become succeed, fail or reportProgress.
 */
package com.prilevex.filetransfer;

import com.prilevex.task.Task;

import java.io.File;

public class UploadTask extends Task implements UploadTaskListener{
	private Uploader uploader;
	private File file;
	private String url;
	private int httpCode;
	private Exception exception;
	private String errorMsg;
	private Object returnedData;
	
	public UploadTask(Class<?> clazz, String url, File file){
		this.url = url;
		this.file = file;
		// Only the Uploader gets the replaced URL; getUrl returns the URL as it was passed in.
		uploader = new Uploader(clazz, url.replace("localhost", "10.0.2.2"), file);
		uploader.setListener(this);
	}
	
	public String getFilePath(){
		return file.getAbsolutePath();
	}
	
	public String getUrl(){
		return this.url;
	}
	
	public File getFile(){
		return this.file;
	}
	
	public int getHttpCode(){
		return this.httpCode;
	}
	
	public Exception getException(){
		return this.exception;
	}
	
	public String getErrorMessage(){
		return this.errorMsg;
	}
	
	public Object getReturnedData(){
		return returnedData;
	}
	
	@Override
	public void execute() {
		uploader.start();
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onSuccess(Object returnedData) {
		// Stored before succeed() so the HTTP code and returned data are already set when the task
		// reports success.
		this.httpCode = uploader.getHttpCode();
		this.returnedData = returnedData;
		succeed();
	}

	@Override
	public void onFail(Exception exception) {
		this.httpCode = uploader.getHttpCode();
		this.errorMsg = uploader.getErrorMessage();
		// The failure path uses the same order: the code, message and exception are set before
		// fail() runs.
		this.exception = exception;
		fail();
	}

	@Override
	public void onProgress(double progress) {
		reportProgress(progress);
	}
}
