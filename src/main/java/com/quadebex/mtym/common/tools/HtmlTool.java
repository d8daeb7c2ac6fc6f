package com.quadebex.mtym.common.tools;

import android.content.Context;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Prepares the HTML bodies of notices, processes, reports and articles for showing and reading
 * aloud.
 */
public class HtmlTool {

    /**
     * The body with every image address made absolute (relative ones are on the image host), so
     * it shows the same wherever it is loaded; null gives "".
     */
    public static String getCompleteHtml(String html) {
        if (html == null) {
            return "";
        }
        Document document = Jsoup.parseBodyFragment(html);
        for (Element img : document.select("img[src]")) {
            String src = img.attr("src");
            if (!src.startsWith("http") && !src.startsWith("data:")) {
                img.attr("src", UrlTools.imgurlAppend(src.startsWith("/") ? src : "/" + src));
            }
        }
        return document.body().html();
    }

    /**
     * A whole page for a WebView: fitted to the screen width, images no wider than it, text at the
     * user's font scale.
     */
    public static String getFullHtmlContent(Context context, String html) {
        int fontSize = Math.round(16 * context.getResources().getConfiguration().fontScale);
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\">"
                + "<style>body{margin:0;padding:8px;font-size:" + fontSize + "px;line-height:1.6;word-wrap:break-word;}"
                + "img{max-width:100%;height:auto;}table{max-width:100%;}</style></head><body>"
                + (html == null ? "" : html) + "</body></html>";
    }

    /**
     * The text of the HTML without its markup, as it is read aloud or copied.
     */
    public static String getHtmlText(String html) {
        return html == null ? "" : Jsoup.parse(html).text();
    }

    /**
     * The elements with the given tag name, in document order.
     */
    public static Elements getElements(String html, String tag) {
        return Jsoup.parse(html == null ? "" : html).getElementsByTag(tag);
    }
}
