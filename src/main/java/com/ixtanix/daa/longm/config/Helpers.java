/*
 * Stateless static utilities: listing a directory newest first, reading the device language,
 * cutting entity text and punctuation out of a string, percent-encoding query text and taking a
 * URL's second-to-last path segment. The last three catch every exception and return their input
 * or an empty string, so callers get a value instead of an error.
 */
package com.ixtanix.daa.longm.config;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

import org.apache.commons.httpclient.util.URIUtil;

public class Helpers {

    public static File[] listFilesNewestFirst(File dir) {
        // A path that is missing or is a plain file yields null, not an empty array.
        if (!dir.isDirectory()) return null;
        // 최신
        File[] list = dir.listFiles();
        Arrays.sort(list, new Comparator() {
            @Override
            public int compare(Object f1, Object f2) {
                // Compares f2 with f1, which reverses the usual order, so larger lastModified
                // values come first. Arrays.sort on objects is stable, so files with equal times
                // keep their listFiles order.
                return new Long(((File) f2).lastModified()).compareTo(new Long(((File) f1).lastModified()));
            }
        });
        return list;
    }

    public static String getDeviceLanguage(Context context) {
        String ret = "";
        try {
            Resources systemResources = context.getResources();
            Configuration sysConf = systemResources.getConfiguration();
            // Yields a language code such as "en", or "" if reading the configuration throws.
            ret = sysConf.locale.getLanguage();
        } catch (Exception ignored) {
        }
        return ret;
    }

    /**
     * Order matters. "&amp;" turns into "&", and the last step removes every "&" anyway. "AC/DC:
     * Live" becomes "ACDCLive". A null input throws.
     */
    public static String stripHtmlEntities(String s) {
        s = s.replaceAll("&nbsp;", "");
        s = s.replaceAll("&lt;", "");
        s = s.replaceAll("&gt;", "");
        s = s.replaceAll("&amp;", "&");
        s = s.replaceAll("&quot;", '\'' + "");
        s = s.replaceAll(" ", "");
        // replaceAll takes regular expressions, and "\\/" matches a literal slash.
        s = s.replaceAll("\\/", "");
        s = s.replaceAll(":", "");
        s = s.replaceAll("&", "");

        return s;
    }

    public static String encodeQueryString(String keyword) {
        String ret = keyword;
        try {
            // URIUtil.encodeQuery percent-encodes characters not allowed in a URI query. If it
            // throws, the keyword is returned unencoded.
            ret = URIUtil.encodeQuery(ret);
        } catch (Exception ignored) {
        }
        return ret;
    }

    public static String extractPathSegment(String url) {
        String ret = url;
        try {
            String[] splitted = ret.split("\\/");
            if (splitted.length > 3) {
                ret = splitted[splitted.length - 2];
            }
        } catch (Exception ignored) {
        }
        return ret;
    }
}
