/*
 * Copies a local file through the Downloader read loop and sleeps after every written chunk, 900
 * ms by default or the setDelay value.
 */
package com.prilevex.filetransfer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class FileDumpDownloader extends Downloader{
	private String sourceFilePath;
	private FileInputStream stream;
	private int delay;
	int count;
	
	public FileDumpDownloader(String sourceFilePath, String targetFilePath){
		super(sourceFilePath, targetFilePath);
		this.sourceFilePath = sourceFilePath;
		delay = 900;
	}
	
	public void setDelay(int delay){
		this.delay = delay;
	}
	
	@Override
	protected void onWriteData(){
		count++;
		int chunkDelay = delay;
		// The counter belongs to the instance and is never reset, so only the twelfth chunk gets
		// this 57500 ms pause.
		if(count==12){
			chunkDelay = 57500;
		}
		
		if(chunkDelay>0){
			try {
				Thread.sleep(chunkDelay);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	protected void connectToSource() {
		try {
			// If the file is missing, the stream stays null and Downloader.start fails the
			// download through its null-stream check.
			stream = new FileInputStream(sourceFilePath);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected int getContentLength() {
		return (int)new File(sourceFilePath).length();
	}

	@Override
	protected InputStream getInputStream() {
		return this.stream;
	}
}
