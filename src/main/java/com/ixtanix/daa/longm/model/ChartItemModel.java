/*
 * Read-only holder with getters and no setters, so only deserialization can fill its fields; any
 * field missing from the JSON stays null.
 */
package com.ixtanix.daa.longm.model;

/**
 * One chart row as Gson reads it from the chart JSON: song name, singer and image URL.
 */
public class ChartItemModel {

    private String songName;
    private String singer;
    private String img;

    public String getImg() {
        return img;
    }

    public String getSinger() {
        return singer;
    }

    public String getSongName() {
        return songName;
    }
}
