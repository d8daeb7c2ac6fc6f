// Stand-in for the iFlytek MSC speech SDK (not rebuilt): an error of a speech session.
package com.iflytek.cloud;

public class SpeechError extends Exception {
}
