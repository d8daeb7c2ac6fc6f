/*
 * Empty class that holds only a private log tag constant and has no behaviour.
 */
package com.quadebex.mtym.module.chat.fcm;

public class EMFCMMSGService{
    private static final String TAG = "EMFCMMSGService";


}
