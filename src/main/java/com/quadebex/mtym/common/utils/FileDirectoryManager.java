/*
 * Keeps a static stack of directory listings: onResume pushes a listing and raises the depth
 * count, onPause pops the newest and lowers it, and getCurrentDirectory returns the top.
 */
package com.quadebex.mtym.common.utils;

import com.quadebex.mtym.model.bean.FileInfo;

import java.util.ArrayList;

public class FileDirectoryManager {

    public static ArrayList<ArrayList<FileInfo>> FILE_DIRECTORY_LIST = new ArrayList<>();

    public static int FRONT_DIRECTORY_COUNT = 0;

    public static void onResume(ArrayList<FileInfo> list){
        FILE_DIRECTORY_LIST.add(list);
        FRONT_DIRECTORY_COUNT++;
    }

    public static void onPause(){
        // Must follow a matching onResume; on an empty list remove(-1) throws
        // IndexOutOfBoundsException.
        FILE_DIRECTORY_LIST.remove(FILE_DIRECTORY_LIST.size() - 1);
        FRONT_DIRECTORY_COUNT--;
    }

    /**
     * 目录是否为顶级目录  顶级目录标记为1
     * @return
     */
    public static boolean directoryIsTop(){
        // Depth 1 means exactly one listing is pushed.
        return FRONT_DIRECTORY_COUNT == 1;
    }

    /**
     * 获得当前所在的最后一个文件夹
     * @return
     */
    public static ArrayList<FileInfo> getCurrentDirectory(){
        if (null != FILE_DIRECTORY_LIST && !FILE_DIRECTORY_LIST.isEmpty()){
            return FILE_DIRECTORY_LIST.get(FILE_DIRECTORY_LIST.size() - 1);
        }else {
            return null;
        }
    }
}
