/*
 * An integer x, y point; WordBean keeps a list of these.
 */
package com.quadebex.mtym.module.image2text.bean;

public class WordPositon {

    public int x;
    public int y;

}
