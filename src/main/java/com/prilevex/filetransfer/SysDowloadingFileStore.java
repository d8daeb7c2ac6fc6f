/*
 * Static queries over the SysDownloadingFileDB table through the inherited dataAccess, returning
 * SysDownloadingFile objects built from the rows.
 */
package com.prilevex.filetransfer;

import com.prilevex.db.Database;

import java.util.ArrayList;

public class SysDowloadingFileStore extends Database{
	public static SysDownloadingFile getByUrl(String url){
		return convert((SysDownloadingFileDB) dataAccess
	               .selectOne(SysDownloadingFileDB.class, "SELECT * FROM SysDownloadingFileDB WHERE url = ?", new String[] { url }));
	}
	
	public static ArrayList<SysDownloadingFile> selectAll(){
		return convert(dataAccess.selectAll(SysDownloadingFileDB.class));
	}
	
	public static void deleteByUrl(String url){
		// The URL is inlined as a quoted literal with single quotes doubled, so a'b becomes
		// 'a''b'; getByUrl passes it as a bound parameter instead.
		dataAccess.execute(String.format("DELETE FROM SysDownloadingFileDB WHERE url = '%s'", escape(url)));
	}
	
	public static void deleteAll(){
		dataAccess.execute("DELETE FROM SysDownloadingFileDB");
	}
	
	//转义SQL字符串字面量中的单引号
	private static String escape(String value){
		return value == null ? null : value.replace("'", "''");
	}
	
	private static SysDownloadingFile convert(SysDownloadingFileDB sysDownloadingFileDB){
		// A missing row gives null, while the list form always returns a list, which is empty when
		// there are no rows.
		return sysDownloadingFileDB == null ? null : new SysDownloadingFile(sysDownloadingFileDB);
	}
	private static ArrayList<SysDownloadingFile> convert(ArrayList<?> items){
		ArrayList<SysDownloadingFile> results = new ArrayList<SysDownloadingFile>();
		for(Object item: items)
			results.add(new SysDownloadingFile((SysDownloadingFileDB)item));
		return results;
	}
}
