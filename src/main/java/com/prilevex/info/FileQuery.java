/*
 * Finds files under a root folder and reports them grouped by the folder that directly contains
 * them. getItems resolves the root, and findFiles then walks every subfolder through a
 * TreeIteration over a directory-only tree. visit lists each folder's files through fileFilter,
 * which applies the extension and size settings, and folders with fewer matches than minFileCount
 * are left out. The setters must be called before getItems because the filters read the fields
 * while walking.
 */
package com.prilevex.info;

import com.prilevex.AppContext;
import com.prilevex.ds.ITree;
import com.prilevex.ds.TreeIteration;
import com.prilevex.storage.FileSystem;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;

/**
 * 提供查找设备上文件的功能。
 */
public class FileQuery {

    private String rootFolderPath;
    private String[] extensions;
    /**
     * A value of 0 means no bound. Set bounds are inclusive and are compared against the file
     * length cast to int.
     */
    private int minFileSize;
    private int maxFileSize;
    /**
     * The constructor sets this to 1, so folders without any matching file are dropped.
     */
    private int minFileCount;
    private boolean retrieveFileSize;

    /**
     * 设置查找的根文件夹路径。
     * @param rootFolderPath 根文件夹路径。
     */
    public void setRootFolderPath(String rootFolderPath) {
        this.rootFolderPath = rootFolderPath;
    }

    /**
     * 设置扩展名过滤，仅查询指定扩展名的文件。
     * @param extensions 扩展名的列表。扩展名不包含点字符。
     */
    public void setExtensions(String... extensions) {
        this.extensions = extensions;
    }

    /**
     * 设置文件夹中至少包含的文件数量。
     * @param minFileCount 至少包含的文件数量
     */
    public void setMinFileCount(int minFileCount) {
        if(minFileCount < 1)
            throw new IllegalArgumentException("minFileCount must be >= 1.");
        this.minFileCount = minFileCount;
    }

    /**
     * 设置文件的最小大小（包含该值），若不设置该值，则不过滤最小大小。
     * @param minFileSize 文件大小之小小值。
     */
    public void setMinFileSize(int minFileSize) {
        this.minFileSize = minFileSize;
    }

    /**
     * 设置文件的最大大小（包含该值），若不设置该值，则不过滤最大大小。
     * @param maxFileSize 文件大小之大大值。
     */
    public void setMaxFileSize(int maxFileSize) {
        this.maxFileSize = maxFileSize;
    }

    /**
     * 设置是否需要获取文件大小信息。
     * @param retrieveFileSize true为需要获取文件大小信息；否则为false。
     */
    public void setRetrieveFileSize(boolean retrieveFileSize) {
        this.retrieveFileSize = retrieveFileSize;
    }
    private FileFilter folderFilter = new FileFilter() {
        @Override
        public boolean accept(File file) {
            return file.isDirectory();
        }
    };
    private FileFilter fileFilter = new FileFilter() {
        @Override
        public boolean accept(File file) {
            if(!file.isFile())
                return false;
            if(!match(file.getAbsolutePath()))
                return false;
            // Example: with minFileSize 1000 and maxFileSize 0, a 5000-byte file is accepted and a
            // 500-byte file is rejected.
            if(FileQuery.this.minFileSize > 0 || FileQuery.this.maxFileSize > 0) {
                int size = (int)file.length();
                if(FileQuery.this.minFileSize > 0 && size < FileQuery.this.minFileSize)
                    return false;
                if(FileQuery.this.maxFileSize > 0 && size > FileQuery.this.maxFileSize)
                    return false;
            }
            return true;
        }
    };
    private boolean match(String path) {
        // With no extensions, every file matches. Otherwise the check is a plain suffix test on
        // the full path, so "jpg" accepts "/a/b.jpg".
        if(this.extensions == null || this.extensions.length == 0)
            return true;
        for(int i = 0; i <= this.extensions.length - 1; i++) {
            if(path.endsWith(this.extensions[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * 提供查找文件的功能。
     */
    public FileQuery() {
        //初始设置文件夹中至少有一个文件。
        this.minFileCount = 1;
    }

    /**
     * 检索文件并返回文件夹信息。
     * @return 文件夹信息。
     */
    public ArrayList<FolderInfo> getItems() {
        if(this.rootFolderPath == null)
            this.rootFolderPath = AppContext.getStorageResolver().getRootPath();
        if(FileSystem.fileExists(this.rootFolderPath)) {
            return findFiles();
        }
        return new ArrayList<>();
    }

    /**
     * 设置查找的根文件夹路径，该路径是系统预定义的。
     * @param systemFolder 系统预定义的根文件夹路径。
     */
    public void setRootFolderPath(SystemFolder systemFolder) {
        String path = null;
        // Camera maps to DCIM, and Music and Movies map to the folders of the same name under the
        // storage root.
        if(systemFolder == SystemFolder.Camera)
            path = "DCIM";
        else if(systemFolder == SystemFolder.Music) {
            path = "Music";
        }
        else if(systemFolder == SystemFolder.Movies) {
            path = "Movies";
        }
        this.rootFolderPath = new File(new File(AppContext.getStorageResolver().getRootPath()), path).getAbsolutePath();
    }

    private FolderInfo visit(File dir) {
        File[] files = dir.listFiles(fileFilter);
        // listFiles returns null when the folder cannot be read, and that case is handled like a
        // folder with too few files.
        if(files == null || files.length < this.minFileCount) {
            return null;
        }
        FolderInfo folder = new FolderInfo();
        ArrayList<FileInfo> fileList = new ArrayList<>();
        folder.setPath(dir.getAbsolutePath());
        for(File file : files) {
            FileInfo f = new FileInfo();
            f.setPath(file.getAbsolutePath());
            // Without retrieveFileSize, the size is left at FileInfo's default.
            if(retrieveFileSize) {
                f.setSize((int)file.length());
            }
            fileList.add(f);
        }
        FileInfo[] fileArray = new FileInfo[fileList.size()];
        fileList.toArray(fileArray);
        folder.setFiles(fileArray);
        return folder;
    }

    private ArrayList<FolderInfo> findFiles() {
        // The root is copied to a final local for the anonymous tree. The tree yields only
        // directories, so files are reached through visit rather than through the iteration.
        final String root = rootFolderPath;
        ITree<File> tree = new ITree<File>() {
            @Override
            public File getRootNode() {
                return new File(root);
            }

            @Override
            public File[] getSubNodes(File parent) {
                return parent.listFiles(folderFilter);
            }
        };
        TreeIteration<File> iter = new TreeIteration<>(tree);
        ArrayList<FolderInfo> list = new ArrayList<>();
        for(File file : iter) {
            FolderInfo folder = visit(file);
            if(folder == null)
                continue;
            list.add(folder);
        }
        return list;
    }
}
