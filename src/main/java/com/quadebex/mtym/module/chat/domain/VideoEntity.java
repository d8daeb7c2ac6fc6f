/*
 * Plain data holder exposing a video's id, title, duration, size and file path as public mutable
 * fields.
 */
package com.quadebex.mtym.module.chat.domain;

public class VideoEntity {

    public int ID;

    public String title;

    public int duration;

    public int size;

    public String filePath;
}
