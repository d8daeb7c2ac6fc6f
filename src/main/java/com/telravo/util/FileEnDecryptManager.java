/*
 * Scrambles a file in place by XOR-ing each of its first 56 bytes with that byte's offset, through
 * a read-write memory mapping. Running it again on the same file restores those bytes, because XOR
 * with the same value undoes itself.
 */
package com.telravo.util;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

/*****************************************************
 * 
 * FileEnDecryptManager.java
 * 文件加解密类
 * 加密方式：前56个字节与当前位置的数值进行异或操作
 *
 *****************************************************/
public class FileEnDecryptManager {
	
	private static FileEnDecryptManager _instance = null;
	
	private FileEnDecryptManager(){
	}
	
	public static FileEnDecryptManager getInstance(){
		
		synchronized (FileEnDecryptManager.class) {
			if(_instance == null){
				_instance = new FileEnDecryptManager();
			}	
		}
		
		return _instance;
	}
	
	//设定了前56个字节
    public boolean encrypt(String fileName){
    	
	    try {
    		File file= new File(fileName);
    	    
		    RandomAccessFile raf = new RandomAccessFile(file, "rw" );  
		    
		    // Shorter files are mapped only up to their length; an empty file maps zero bytes,
		    // changes nothing and still returns true.
		    int arrayTmpLen = 56;
		    if(arrayTmpLen > raf.length()){
		    	arrayTmpLen = (int)raf.length();
		    }  
		    
		    FileChannel fileChannel = raf.getChannel();  
		    
		    MappedByteBuffer buffer = fileChannel.map( FileChannel.MapMode.READ_WRITE, 0, arrayTmpLen);  
		    
		    int count = 0;  
		    
		    for( int i = 0 ; i < arrayTmpLen; i++ )  
		    {  
		        byte temp = buffer.get(i);  
		        // count always equals i, so a byte 0x41 at offset 3 becomes 0x41^3 = 0x42, and
		        // byte 0 never changes.
		        buffer.put( count, (byte)(temp^(byte)count) );  
		        count++;  
		    }   
		    
		    // force writes the changed bytes back to the file before the channel is closed.
		    buffer.force();  

		    buffer.clear();  
		    
		    fileChannel.close();  
		    raf.close(); 
		    
		    return true;
		    
	    } catch (Exception e) {
		    
	    	e.printStackTrace();
		    
	    	return false;
		    
	    }

    }
}
