/*
 * Wraps a Downloader from Downloader.create, which copies a local file for paths starting with /
 * and downloads over HTTP otherwise, as a pool Task. execute runs the whole download in the
 * calling thread, and the Downloader's callbacks become succeed, fail and reportProgress.
 */
package com.prilevex.filetransfer;

import com.prilevex.task.Task;

public class DownloadTask extends Task implements DownloadTaskListener{
	private Downloader downloader;
	private int receivedBytes;
	private int fileLength;
	private double percent;
	private String url;
	private String targetFilePath;
	
	public DownloadTask(String url, String targetFilePath){
		this.url = url;
		this.targetFilePath = targetFilePath;
		downloader = Downloader.create(url, targetFilePath);
		downloader.setListener(this);
	}
	
	public double getPercent(){
		return this.percent;
	}
	
	public int getReceivedBytes(){
		return this.receivedBytes;
	}
	
	public int getFileLength(){
		return this.fileLength;
	}
	
	public String getUrl(){
		return this.url;
	}
	
	public String getTargetFilePath(){
		return this.targetFilePath;
	}
	
	@Override
	public void execute() {
		downloader.start();
	}
	
	@Override
	public void onDownloadStart(){
		
	}
	
	@Override
	public void onGetFileLength(int fileLength){
		this.fileLength = fileLength;
	}
	
	@Override
	public void onDownloadSuccess(){
		succeed();
	}
	
	@Override
	public void onDownloadFail(){
		fail();
	}
	
	@Override
	public void onDownloadProgress(int receivedBytes){
		this.receivedBytes = receivedBytes;
		// Downloader reports progress only when the content length is positive, so fileLength is
		// already set and nonzero here; 30000 of 120000 bytes gives 0.25.
		percent = receivedBytes/(double)fileLength;
		reportProgress(percent);
	}
}
