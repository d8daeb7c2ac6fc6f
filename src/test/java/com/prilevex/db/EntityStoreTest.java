/*
 * Registers the download-record table, opens the database, and checks one store's save, lookup by
 * url, delete by url, select all and delete all in a single pass.
 */
package com.prilevex.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.prilevex.filetransfer.SysDowloadingFileStore;
import com.prilevex.filetransfer.SysDownloadingFile;
import com.prilevex.filetransfer.SysDownloadingFileDB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/** Entities saved through the database layer are found by query and removed by delete. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EntityStoreTest {
    @Test
    public void savesQueriesAndDeletesEntities() {
        EntityRepository.register(SysDownloadingFileDB.class);
        Database.open(RuntimeEnvironment.getApplication(), 1, null);

        new SysDownloadingFile("http://host/a.png", "/sd/a.png").save();
        // An apostrophe in the url and path checks that a quote inside a value is stored and
        // matched whole by the lookup and delete that follow.
        new SysDownloadingFile("http://host/it's.pdf", "/sd/it's.pdf").save();

        SysDownloadingFile found = SysDowloadingFileStore.getByUrl("http://host/it's.pdf");
        assertEquals("/sd/it's.pdf", found.getFilePath());
        // An unknown url gives null rather than an error.
        assertNull(SysDowloadingFileStore.getByUrl("http://host/none"));

        // Only the matching record is deleted, so the first one remains.
        SysDowloadingFileStore.deleteByUrl("http://host/it's.pdf");
        ArrayList<SysDownloadingFile> left = SysDowloadingFileStore.selectAll();
        assertEquals(1, left.size());
        assertEquals("http://host/a.png", left.get(0).getUrl());

        SysDowloadingFileStore.deleteAll();
        assertTrue(SysDowloadingFileStore.selectAll().isEmpty());
    }
}
