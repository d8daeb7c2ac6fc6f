// Replacement for the link-preview library (com.leocardz.link.preview.library): fetches a page with
// jsoup on a background thread and reads its title, description and images.
package com.leocardz.link.preview.library;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class TextCrawler {

    private static final int TIMEOUT = 15 * 1000;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public void makePreview(LinkPreviewCallback callback, String url) {
        callback.onPre();
        String target = url.trim();
        if (!target.matches("(?i)^[a-z][a-z0-9+.-]*://.*"))
            target = "http://" + target;
        final String pageUrl = target;
        Thread thread = new Thread(() -> {
            SourceContent content = crawl(pageUrl);
            content.setUrl(url);
            mMainHandler.post(() -> callback.onPos(content, content.getFinalUrl().isEmpty()));
        }, "TextCrawler");
        thread.setDaemon(true);
        thread.start();
    }

    private static SourceContent crawl(String url) {
        SourceContent content = new SourceContent();
        try {
            Connection.Response response = Jsoup.connect(url)
                    .userAgent("Mozilla/5.0 (Linux; Android) AppleWebKit/537.36 (KHTML, like Gecko) Mobile Safari/537.36")
                    .timeout(TIMEOUT)
                    .followRedirects(true)
                    .ignoreContentType(true)
                    .execute();
            String finalUrl = response.url().toString();
            String contentType = response.contentType();
            if (contentType != null && contentType.startsWith("image/")) {
                content.getImages().add(finalUrl);
            } else {
                Document document = response.parse();
                String title = meta(document, "og:title", false);
                content.setTitle(extendedTrim(title.isEmpty() ? document.title() : title));
                String description = meta(document, "og:description", false);
                content.setDescription(extendedTrim(description.isEmpty() ? meta(document, "description", false) : description));
                String image = meta(document, "og:image", true);
                if (!image.isEmpty())
                    content.getImages().add(image);
                for (Element img : document.select("img[src]")) {
                    String src = img.absUrl("src");
                    if (!src.isEmpty() && !content.getImages().contains(src))
                        content.getImages().add(src);
                }
            }
            content.setFinalUrl(finalUrl);
        } catch (Exception e) {
            Log.w("TextCrawler", "crawl failed: " + url, e);
        }
        return content;
    }

    /** Content of <meta property|name=key>, made absolute when it is a URL; empty when absent. */
    private static String meta(Document document, String key, boolean isUrl) {
        Element meta = document.selectFirst("meta[property=" + key + "], meta[name=" + key + "]");
        if (meta == null)
            return "";
        return isUrl ? meta.absUrl("content") : meta.attr("content");
    }

    /** Whitespace runs become one space; ends trimmed. */
    public static String extendedTrim(String content) {
        return content.replaceAll("\\s+", " ").trim();
    }
}
