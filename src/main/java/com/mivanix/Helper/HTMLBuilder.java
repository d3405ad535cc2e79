package com.mivanix.Helper;

import android.view.View;

public class HTMLBuilder {

    /** Wraps an HTML body with the app font (from assets/fonts/), the given layout direction and font size in px. */
    public static String SetFontHtml(int layoutDirection, String fontName, String htmlBody, String fontSizePx) {
        return build(layoutDirection == View.LAYOUT_DIRECTION_RTL ? "rtl" : "ltr", fontName, htmlBody, fontSizePx);
    }

    /** Same, the direction following the text itself. */
    public static String SetFontHtml(String fontName, String htmlBody, String fontSizePx) {
        return build("auto", fontName, htmlBody, fontSizePx);
    }

    private static String build(String dir, String fontName, String htmlBody, String fontSizePx) {
        return "<html dir=\"" + dir + "\"><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<style type=\"text/css\">"
                + "@font-face{font-family:AppFont;src:url(\"file:///android_asset/fonts/" + fontName + "\");}"
                + "body{font-family:AppFont;font-size:" + fontSizePx + "px;text-align:justify;}"
                + "img{max-width:100%;height:auto;}"
                + "</style></head><body dir=\"" + dir + "\">"
                + (htmlBody == null ? "" : htmlBody)
                + "</body></html>";
    }
}
