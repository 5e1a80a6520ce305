/*
 * Holds the fields of one search entry: upload text, title, video id, two video URLs (vedioUrl,
 * vedioUrl2), two audio URLs, a nextToken string and an int searchType. Every String starts null
 * and searchType starts at 0, with no validation in any setter.
 */
package com.ixtanix.daa.longm.model;

public class SearchModel {

    private String uploadData;
    /**
     * vedioUrl and vedioUrl2 are independent fields, so reading one never falls back to the other
     * when it is null. The same holds for audioUrl and audioUrl2.
     */
    private String vedioUrl;
    private String vedioUrl2;
    private String audioUrl;
    private String audioUrl2;
    private String title;
    private String videoId;
    private String nextToken;
    /**
     * Starts at 0 until setSearchType is called.
     */
    private int searchType;

    public String getAudioUrl() {
        return audioUrl;
    }

    public String getAudioUrl2() {
        return audioUrl2;
    }

    public String getNextToken() {
        return nextToken;
    }

    public int getSearchType() {
        return searchType;
    }

    public String getTitle() {
        return title;
    }

    public String getUploadData() {
        return uploadData;
    }

    public String getVedioUrl() {
        return vedioUrl;
    }

    public String getVedioUrl2() {
        return vedioUrl2;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public void setAudioUrl2(String audioUrl2) {
        this.audioUrl2 = audioUrl2;
    }

    public void setNextToken(String nextToken) {
        this.nextToken = nextToken;
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUploadData(String uploadData) {
        this.uploadData = uploadData;
    }

    public void setVedioUrl(String vedioUrl) {
        this.vedioUrl = vedioUrl;
    }

    public void setVedioUrl2(String vedioUrl2) {
        this.vedioUrl2 = vedioUrl2;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }
}
