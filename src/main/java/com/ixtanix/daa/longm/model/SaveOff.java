/*
 * Holds a thumbnail string, a title and a list of Urls, all null until set. setUrls stores the
 * given list reference and getUrls returns that same reference, so changes made through either
 * side show up in the other.
 */
package com.ixtanix.daa.longm.model;

import java.util.List;

public class SaveOff {

    private String thumbnail;
    private String title;
    private List<Urls> urls;

    public String getThumbnail() {
        return thumbnail;
    }

    public String getTitle() {
        return title;
    }

    public List<Urls> getUrls() {
        return urls;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrls(List<Urls> urls) {
        this.urls = urls;
    }
}
