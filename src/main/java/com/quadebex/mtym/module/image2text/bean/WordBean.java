/*
 * Holds a word, its prob string and a list of WordPositon points.
 */
package com.quadebex.mtym.module.image2text.bean;

import java.util.ArrayList;

public class WordBean {

    public String word;
    public String prob;
    public ArrayList<WordPositon> pos;


}
