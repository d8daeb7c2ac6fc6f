/*
 * Mutable video record exposing id, title, duration, size and file path as public fields.
 */
package com.quadebex.mtym.module.chat.model;

public class VideoEntity {

    public int ID;

    public String title;

    public int duration;

    public int size;

    public String filePath;
}
