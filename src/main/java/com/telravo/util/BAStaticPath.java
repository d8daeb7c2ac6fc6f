/*
 * Builds the app's storage paths under the external storage root from string resources and creates
 * each folder on disk. init must run before any path field is read, since every field stays null
 * until then. The singleton instance holds no fields of its own; all results go into the public
 * static fields.
 */
package com.telravo.util;

import android.content.Context;
import android.os.Environment;

import com.quadebex.mtym.R;

import java.io.File;

/********************************************************************************
 * BAStaticPath.java
 * 存放静态路径的工具类
 ********************************************************************************/

public class BAStaticPath {
	public static String DEFAULT_FOLDER; // App工作目录
	public static String TEMP_FOLDER; // 临时文件目录
	public static String DOC_FOLDER; // 文档目录
	public static String RECORDER_FOLDER; // 录音目录
	public static String PIC_FOLDER; // 图片目录
	public static String ATTACH_FOLDER; // 附件目录
	public static String ENCRYPT_ATTACH_FOLDER; // 加密附件目录
	public static String PHOTO_FOLDER; // 照片目录
	public static String RECORDER_VIDEO_FOLDER; // 录像目录
	public static String IMAGE_FOLDER; // 临时图片目录
	public static String UPGRADE_FOLDER; // APP升级目录
	public static String DOWNLOAD_FOLDER; // 下载目录
	public static String GIF_FOLDER; // gif表情目录
	
	private static BAStaticPath _instance = new BAStaticPath();
	
	private BAStaticPath(){
	}
	
	public static BAStaticPath getInstance(){
		return _instance;
	}
	
	public void init(Context context){
		// Every path ends in "/", so file names can be appended directly. For example, DOC_FOLDER
		// becomes the external root, then "/", then im_app_name, then "/", then im_doc_folder,
		// then "/".
		String baseFolder = Environment.getExternalStorageDirectory() + "/";
		DEFAULT_FOLDER = baseFolder + context.getResources().getString(R.string.im_app_name) + "/";
		// The app folder must exist before the sub-folders below are made, because createFolder
		// uses mkdir, which makes only one level and cannot create missing parents.
		createFolder(DEFAULT_FOLDER);
		//创建.nomedia文件，文件夹的图片呈现会不进行扫描
		File file = new File(DEFAULT_FOLDER+".nomedia");
    	if(!file.exists()){
    		try {
				file.createNewFile();
			} catch (Exception e) {
				e.printStackTrace();
			}
    	}
		
		// Unlike the other folders, the temp folder sits directly under the storage root rather
		// than inside the app folder.
		TEMP_FOLDER = baseFolder + context.getResources().getString(R.string.im_temp_folder) + "/";
		createFolder(TEMP_FOLDER);
		
		DOC_FOLDER = DEFAULT_FOLDER + context.getResources().getString(R.string.im_doc_folder) + "/";
		createFolder(DOC_FOLDER);
		
		RECORDER_FOLDER = DEFAULT_FOLDER + context.getResources().getString(R.string.im_recorder_folder) + "/";
		createFolder(RECORDER_FOLDER);
		
		PIC_FOLDER = DEFAULT_FOLDER + context.getResources().getString(R.string.im_pic_folder) + "/";
		createFolder(PIC_FOLDER);
		
		ATTACH_FOLDER = DEFAULT_FOLDER + context.getResources().getString(R.string.im_attach_folder) + "/";
		createFolder(ATTACH_FOLDER);
		
		ENCRYPT_ATTACH_FOLDER = DEFAULT_FOLDER + context.getResources().getString(R.string.im_encrypt_attach_folder) + "/";
		createFolder(ENCRYPT_ATTACH_FOLDER);
		
		PHOTO_FOLDER = DEFAULT_FOLDER + context.getResources().getString(R.string.im_photo_folder) + "/";
		createFolder(PHOTO_FOLDER);
		
		RECORDER_VIDEO_FOLDER = DEFAULT_FOLDER + context.getResources().getString(R.string.im_recorder_video_folder) + "/";
		createFolder(RECORDER_VIDEO_FOLDER);
		
		IMAGE_FOLDER = DEFAULT_FOLDER + context.getResources().getString(R.string.im_tmp_image) + "/";
		createFolder(IMAGE_FOLDER);
		
		UPGRADE_FOLDER = DEFAULT_FOLDER + context.getResources().getString(R.string.im_upgrade_folder) + "/";
		createFolder(UPGRADE_FOLDER);
		
		DOWNLOAD_FOLDER = DEFAULT_FOLDER + context.getResources().getString(R.string.im_download_folder) + "/";
		createFolder(DOWNLOAD_FOLDER);
		
		GIF_FOLDER = DEFAULT_FOLDER + context.getResources().getString(R.string.im_gif_folder) + "/";
		createFolder(GIF_FOLDER);
	}
	
	private void createFolder(String folderPath){
		File file = new File(folderPath);

		// If the path exists as a plain file, that file is deleted and a directory is made in its
		// place; an existing directory is kept as it is.
		if (!file.exists()){
			file.mkdir();
		} else {
			if(file.isFile()){
				file.delete();
				file.mkdir();
			}
		}
	}
	
}
