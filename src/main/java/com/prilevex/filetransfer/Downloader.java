package com.prilevex.filetransfer;

import com.prilevex.storage.FileSystem;
import com.prilevex.tools.StreamHelper;
import com.prilevex.tools.StringHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public abstract class Downloader {
	protected static final int MAX_BLOCK_SIZE = 1024*90;
	private String targetFilePath;  //下载后的文件路径
	private String sourceLocation; //下载源
	private boolean isContinuable;
	private FileOutputStream fileStream;
	private DownloadTaskListener listener; //Internal downloadTask
	
	public Downloader(String sourceLocation, String targetFilePath){
		this.sourceLocation = sourceLocation;
		this.targetFilePath = targetFilePath;
	}
	
	public void setContinuable(boolean isContinuable){
		this.isContinuable = isContinuable;
	}
	
	public void setListener(DownloadTaskListener listener){
		this.listener = listener;
	}
	
	/**
	 * Non-continuable: an existing target file counts as done. A SysDownloadingFile record marks
	 * the download in progress until it completes. On IOException, or a source that gives no
	 * stream, the partial file and its record are deleted. Continuable: the file is opened for
	 * append and no record is kept.
	 */
	public void start(){
		if(!isContinuable && FileSystem.fileExists(targetFilePath)){
			listener.onDownloadSuccess();
			return;
		}
		
		if(StringHelper.isNullOrEmpty(sourceLocation)){
			listener.onDownloadFail();
			return;
		}
		
		//Save the source to local DB
		if(!isContinuable){
			SysDownloadingFile sysDownloadingFile = new SysDownloadingFile(sourceLocation, targetFilePath);
			sysDownloadingFile.save();
		}
		
		listener.onDownloadStart();
		
		InputStream inputStream = null;
		try{
			fileStream = new FileOutputStream(targetFilePath, isContinuable);
			connectToSource();
			int contentLength = getContentLength();
			listener.onGetFileLength(contentLength);
			
			inputStream = getInputStream();
			if(inputStream == null){
				throw new IOException("Cannot read " + sourceLocation);
			}
			
			int totalBytes = 0;
			// The buffer is capped at 92160 bytes. A 5000-byte source gets a 5000-byte buffer.
			int maxBufSize = contentLength > 0 ? Math.min(contentLength, MAX_BLOCK_SIZE) : MAX_BLOCK_SIZE;
			byte[] buffer = new byte[maxBufSize];
			int byteCount = buffer.length;
			
			//Read one chunk of data each time, at most byteCount bytes
			while(true){
				// A read result of 0 or less ends the loop, and the file is then treated as
				// complete.
				int readCount = inputStream.read(buffer, 0, byteCount);
				if (readCount>0){
					fileStream.write(buffer, 0, readCount);
					onWriteData();
					
					totalBytes += readCount;
					if(contentLength>0){
						listener.onDownloadProgress(totalBytes);
					}
				}else{
					break;
				}
			}
			
			complete();
		}catch(IOException e){
			StreamHelper.closeQuietly(fileStream);
			if(!isContinuable){
				new File(targetFilePath).delete();
				SysDowloadingFileStore.deleteByUrl(sourceLocation);
			}
			listener.onDownloadFail();
			e.printStackTrace();
		}finally{
			StreamHelper.closeQuietly(inputStream);
		}
	}
	
	private void complete() throws IOException{
		fileStream.flush();
		fileStream.close();
		
		if(!isContinuable){
			SysDowloadingFileStore.deleteByUrl(sourceLocation);
		}
		
		listener.onDownloadSuccess();
	}
	
	/**
	 * Sources starting with "/" are treated as local file paths; anything else goes over HTTP.
	 */
	public static Downloader create(String sourceLocation, String targetFilePath){
		if(sourceLocation.startsWith("/")){
			return new FileDumpDownloader(sourceLocation, targetFilePath);
		}else{
			return new HttpDownloader(sourceLocation.replace("localhost", "10.0.2.2"), targetFilePath);
		}
	}
	
	protected abstract void connectToSource();
	protected abstract int getContentLength();
	protected abstract InputStream getInputStream();
	/**
	 * Hook run after each written chunk, inside the read loop, so a delay here slows the whole
	 * transfer.
	 */
	protected void onWriteData(){};
}
