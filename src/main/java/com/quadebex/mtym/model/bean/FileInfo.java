package com.quadebex.mtym.model.bean;

/**
 * Entry of a browsed directory, as kept by FileDirectoryManager's directory stack. Nothing reads
 * its members yet.
 */
public class FileInfo {
}
