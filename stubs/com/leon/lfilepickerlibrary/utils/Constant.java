// Replacement for the LFilePicker library (com.leon.lfilepickerlibrary.utils): result key.
package com.leon.lfilepickerlibrary.utils;

public class Constant {

    /** ArrayList<String> of the picked paths in the result Intent. */
    public static final String RESULT_INFO = "paths";
}
