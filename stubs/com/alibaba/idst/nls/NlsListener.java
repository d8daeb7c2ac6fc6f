// Stand-in for the Alibaba NLS speech SDK (not rebuilt): receives recognition results.
package com.alibaba.idst.nls;

public class NlsListener {
    public static class RecognizedResult {
        /** JSON: {"result": text, "finish": 1 on the last result of an utterance}. */
        public String asr_out;
    }

    public void onRecognizingResult(int status, RecognizedResult result) {
    }
}
