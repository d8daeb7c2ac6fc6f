package com.prilevex.scripts;

import com.prilevex.Script;
import com.prilevex.filetransfer.SysDowloadingFileStore;
import com.prilevex.filetransfer.SysDownloadingFile;
import com.prilevex.storage.FileSystem;

/**
 * Deletes the files of downloads that were still running when the app last stopped, and their
 * records, so that they are downloaded again from the start.
 */
public class ClearIncompleteDownloadings extends Script {

    @Override
    public void execute() {
        for (SysDownloadingFile file : SysDowloadingFileStore.selectAll()) {
            FileSystem.deleteFile(file.getFilePath());
        }
        SysDowloadingFileStore.deleteAll();
        succeed();
    }
}
