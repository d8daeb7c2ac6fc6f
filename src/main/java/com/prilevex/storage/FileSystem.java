/*
 * Static helpers for UTF-8 text files, bitmap files, path splitting and directory creation along
 * slash-separated paths. Most I/O methods catch exceptions, print the stack trace and return a
 * default such as an empty string, so callers cannot tell a failed read from an empty file.
 * getFileName, getName and getExtension only inspect the string and never touch the disk.
 */
package com.prilevex.storage;

import android.graphics.Bitmap;

import com.prilevex.StorageSize;
import com.prilevex.tools.StreamHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.OutputStream;

public class FileSystem {
	// --------------------------------------------------------------------------------
	// Read & write operation
	// --------------------------------------------------------------------------------
	public static void writeText(String text, String filePath){
		FileOutputStream fos = null;
		try {
			// Overwrites any existing file; exceptions are printed and swallowed, and the finally
			// block closes the stream either way.
			fos = new FileOutputStream(new File(filePath));
			byte[] bytes = text.getBytes("UTF-8");
			fos.write(bytes);
			fos.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			StreamHelper.closeQuietly(fos);
		}
	}
	
	public static String readText(String filePath){
		StringBuilder result = new StringBuilder();
		
		try {
			FileInputStream fis = new FileInputStream(new File(filePath));
			InputStreamReader reader = new InputStreamReader(fis, "UTF-8");
			char[] chars = new char[1024];
			int length = 0;
			
			// Reads up to 1024 chars per call; on an exception it returns the text read so far,
			// which is empty if the file could not be opened.
			while((length = reader.read(chars, 0, 1024)) > 0){
				result.append(chars, 0, length);
			}
			
			fis.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result.toString();
	}
	
	public static void saveImage(Bitmap image, String filePath){
		OutputStream os = null;
		try {
			os = new FileOutputStream(new File(filePath));
			Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;
			// Only a path ending in "jpg" picks JPEG; any other ending, including "jpeg", keeps
			// the PNG default, and compression uses quality 100.
			if(filePath.endsWith("png")){
				format = Bitmap.CompressFormat.PNG;
			}
			else if(filePath.endsWith("jpg")){
				format = Bitmap.CompressFormat.JPEG;
			}
			
			image.compress(format, 100, os);
			os.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			StreamHelper.closeQuietly(os);
		}
	}
	
	// --------------------------------------------------------------------------------
	// Directory & file operation
	// --------------------------------------------------------------------------------
	public static File getFile(String path){
		int index = path.lastIndexOf("/");
		// Splits at the last slash: "/a/b/c.txt" gives directory "/a/b" and name "c.txt", and the
		// directory chain is created before the File is returned.
		String directory = path.substring(0, index);
		String name = path.substring(index + 1);
		return new File(getAndMakeDirectory(directory), name);
	}
	
	public static File getAndMakeDirectory(String path){
		String[] items = path.split("/");
		
		// Get and check root directory
		File parentDirectory = new File(items[0]);
		// Builds the path one segment at a time and creates each missing level with mkdir; empty
		// segments from doubled or trailing slashes are skipped.
		for (int i = 1; i <= items.length - 1; i++) {
			String item = items[i];
			if (item == null || item.length() <= 0) {
				continue;
			}
			
			parentDirectory = new File(parentDirectory, item);
			if (parentDirectory.exists() == false) {
				parentDirectory.mkdir();
			}
		}
		
		return parentDirectory;
	}
	
	public static boolean ensureDirectoryExists(String parent, String child){
		String[] items = child.split("/");
		File parentDirectory = new File(parent);
		
		int stopIndex = items.length - 1;
		// A last segment containing a dot is treated as a file name and not created; for example,
		// child "img/small/a.png" creates only "img" and "img/small".
		if(items[items.length - 1].contains(".")){
			stopIndex--;
		}
		for(int i = 0; i <= stopIndex; i++){
			String item = items[i];
			parentDirectory = new File(parentDirectory, item);
			if(parentDirectory.exists() == false){
				// Returns false at the first level that cannot be created, leaving the levels
				// already made in place.
				boolean result = parentDirectory.mkdir();
				if(result == false){
					return false;
				}
			}
		}
		
		return true;
	}
	
	public static void deleteFile(String filePath){
		File file = new File(filePath);
		file.delete();
	}
	
	public static boolean fileExists(String filePath){
		File file = new File(filePath);
		return file.exists();
	}
	
	public static boolean pfileExists(String filePath){
		boolean fileFound = false;
		File file = new File(filePath);
		try {
			// True only if the file opens for reading, so a directory or an unreadable file gives
			// false even when fileExists would give true.
			new BufferedReader(new FileReader(file)).close();
			fileFound = true;
		} catch (Exception e) {
			e.printStackTrace();
			fileFound = false;
		}
		return fileFound;
	}
	
	public static String getFileName(String path){
		int index = path.lastIndexOf("/");
		if(index != -1){
			return path.substring(index + 1);
		}
		else{
			return path;
		}
	}
	
	public static String getName(String path){
		String name = FileSystem.getFileName(path);
		// Splits at the last dot: "dir/a.tar.gz" gives name "a.tar", and getExtension gives "gz";
		// a name with no dot has extension "".
		int index = name.lastIndexOf(".");
		if(index != -1){
			return name.substring(0, index);
		}
		else{
			return name;
		}
	}
	
	public static String getExtension(String path){
		String name = getFileName(path);
		int index = name.lastIndexOf(".");
		String ext = "";
		if(index == -1){
			ext = "";
		}
		else{
			ext = name.substring(index + 1);
		}
		return ext;
	}
	
	public static String getSizeString(String path){
		File file = new File(path);
		// A missing file has length 0, so it reports a zero size.
		int size = (int) file.length();
		return new StorageSize(size).toString();
	}
}
