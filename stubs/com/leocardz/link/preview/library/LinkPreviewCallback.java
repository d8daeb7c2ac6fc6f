// Replacement for the link-preview library (com.leocardz.link.preview.library): crawl callbacks.
package com.leocardz.link.preview.library;

public interface LinkPreviewCallback {

    /** Before the crawl, on the caller's thread. */
    void onPre();

    /** After the crawl, on the main thread; isNull is true when the page could not be read. */
    void onPos(SourceContent sourceContent, boolean isNull);
}
