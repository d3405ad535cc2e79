package com.mivanix.Helper;

import android.net.Uri;

public class HelperClass {

    /** Percent-encodes what a URL may not hold (spaces, Persian letters), keeping its own delimiters. */
    public static String Encode_Url(String url) {
        return Uri.encode(url, ":/?#[]@!$&'()*+,;=%");
    }
}
