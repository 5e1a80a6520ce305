/*
 * Mutable holder for a large set of settings that other code reads through getters. It holds URLs,
 * two parallel groups of eight search strings, download strings, ad and version fields and a
 * timeout. Only two fields start with a non-Java default: timeout (10) and isApptest (true). Every
 * other String is null, every int is 0 and every boolean is false until set. No setter validates
 * or copies its argument.
 */
package com.ixtanix.daa.longm.model;

public class InitItemModel {

    private String tubeImgUrl;
    private String searchUrl1;
    private String searchUrl2;
    private String searchMoreUrl;
    private String userAgent1;
    /**
     * Starts at 0 until setParsingType is called.
     */
    private int parsingType;
    /**
     * This group of eight and the eight "Two" fields below form two parallel sets with matching
     * suffixes 1 to 8. Each is null until set.
     */
    private String parsingSearchOne1;
    private String parsingSearchOne2;
    private String parsingSearchOne3;
    private String parsingSearchOne4;
    private String parsingSearchOne5;
    private String parsingSearchOne6;
    private String parsingSearchOne7;
    private String parsingSearchOne8;
    private String parsingSearchTwo1;
    private String parsingSearchTwo2;
    private String parsingSearchTwo3;
    private String parsingSearchTwo4;
    private String parsingSearchTwo5;
    private String parsingSearchTwo6;
    private String parsingSearchTwo7;
    private String parsingSearchTwo8;
    /**
     * In seconds. HttpGetClient multiplies it by 1000 for both its connect and read timeouts, so 0
     * disables both timeouts and a negative value makes the request throw.
     */
    private int timeout = 10;

    private String downEndPoint1;
    private String audioDownEndPoint;
    private String videoDownEndPoint;

    /**
     * Second counterparts to audioDownEndPoint and videoDownEndPoint. They are separate fields and
     * null until set, so neither falls back to the other.
     */
    private String audioDownEndPointTwo;
    private String videoDownEndPointTwo;

    private String parsingDownMovieOne1;
    private String parsingDownMovieOne2;
    private String parsingDownMusicOne1;
    private String parsingDownMusicOne2;
    private String parsingDownMusicTwo1;
    private String parsingDownMusicTwo2;
    private String parsingDownMusicEndPoint;
    /**
     * For boolean fields named with an "is" prefix, the accessors drop the prefix
     * (isSearchText/setSearchText). A mapper that binds by field name and one that binds by
     * accessor name will therefore expect different keys.
     */
    private boolean isSearchText;
    private boolean isSearchText2;

    private String endPoint1;
    private String endPoint2;
    private String initAd;
    private String initAd2;
    private String banAd;
    /**
     * Starts true, unlike the other booleans, so isApptest reports true until setApptest(false) is
     * called.
     */
    private boolean isApptest = true;
    private boolean isRecomend;
    private String recomendUrl;
    private String recomendMent;
    private boolean isNewPakageVersion;
    private String newPakageVersionMent;
    /**
     * Starts at 0 until set.
     */
    private int appVersion;
    private String pakageUrl;
    private String playerUrl;
    private boolean isDownUrlCallOne;

    public int getAppVersion() {
        return appVersion;
    }

    public String getAudioDownEndPoint() {
        return audioDownEndPoint;
    }

    public String getAudioDownEndPointTwo() {
        return audioDownEndPointTwo;
    }

    public String getBanAd() {
        return banAd;
    }

    public String getDownEndPoint1() {
        return downEndPoint1;
    }

    public String getEndPoint1() {
        return endPoint1;
    }

    public String getEndPoint2() {
        return endPoint2;
    }

    public String getInitAd() {
        return initAd;
    }

    public String getInitAd2() {
        return initAd2;
    }

    public String getNewPakageVersionMent() {
        return newPakageVersionMent;
    }

    public String getPakageUrl() {
        return pakageUrl;
    }

    public String getParsingDownMovieOne1() {
        return parsingDownMovieOne1;
    }

    public String getParsingDownMovieOne2() {
        return parsingDownMovieOne2;
    }

    public String getParsingDownMusicEndPoint() {
        return parsingDownMusicEndPoint;
    }

    public String getParsingDownMusicOne1() {
        return parsingDownMusicOne1;
    }

    public String getParsingDownMusicOne2() {
        return parsingDownMusicOne2;
    }

    public String getParsingDownMusicTwo1() {
        return parsingDownMusicTwo1;
    }

    public String getParsingDownMusicTwo2() {
        return parsingDownMusicTwo2;
    }

    public String getParsingSearchOne1() {
        return parsingSearchOne1;
    }

    public String getParsingSearchOne2() {
        return parsingSearchOne2;
    }

    public String getParsingSearchOne3() {
        return parsingSearchOne3;
    }

    public String getParsingSearchOne4() {
        return parsingSearchOne4;
    }

    public String getParsingSearchOne5() {
        return parsingSearchOne5;
    }

    public String getParsingSearchOne6() {
        return parsingSearchOne6;
    }

    public String getParsingSearchOne7() {
        return parsingSearchOne7;
    }

    public String getParsingSearchOne8() {
        return parsingSearchOne8;
    }

    public String getParsingSearchTwo1() {
        return parsingSearchTwo1;
    }

    public String getParsingSearchTwo2() {
        return parsingSearchTwo2;
    }

    public String getParsingSearchTwo3() {
        return parsingSearchTwo3;
    }

    public String getParsingSearchTwo4() {
        return parsingSearchTwo4;
    }

    public String getParsingSearchTwo5() {
        return parsingSearchTwo5;
    }

    public String getParsingSearchTwo6() {
        return parsingSearchTwo6;
    }

    public String getParsingSearchTwo7() {
        return parsingSearchTwo7;
    }

    public String getParsingSearchTwo8() {
        return parsingSearchTwo8;
    }

    public int getParsingType() {
        return parsingType;
    }

    public String getPlayerUrl() {
        return playerUrl;
    }

    public String getRecomendMent() {
        return recomendMent;
    }

    public String getRecomendUrl() {
        return recomendUrl;
    }

    public String getSearchMoreUrl() {
        return searchMoreUrl;
    }

    public String getSearchUrl1() {
        return searchUrl1;
    }

    public String getSearchUrl2() {
        return searchUrl2;
    }

    /**
     * Returns seconds, not milliseconds. See the field for how 0 and negative values behave
     * downstream.
     */
    public int getTimeout() {
        return timeout;
    }

    public String getTubeImgUrl() {
        return tubeImgUrl;
    }

    public String getUserAgent1() {
        return userAgent1;
    }

    public String getVideoDownEndPoint() {
        return videoDownEndPoint;
    }

    public String getVideoDownEndPointTwo() {
        return videoDownEndPointTwo;
    }

    /**
     * Returns true unless setApptest(false) has run.
     */
    public boolean isApptest() {
        return isApptest;
    }

    public boolean isDownUrlCallOne() {
        return isDownUrlCallOne;
    }

    public boolean isNewPakageVersion() {
        return isNewPakageVersion;
    }

    public boolean isRecomend() {
        return isRecomend;
    }

    public boolean isSearchText() {
        return isSearchText;
    }

    public boolean isSearchText2() {
        return isSearchText2;
    }

    public void setAppVersion(int appVersion) {
        this.appVersion = appVersion;
    }

    public void setApptest(boolean apptest) {
        isApptest = apptest;
    }

    public void setAudioDownEndPoint(String audioDownEndPoint) {
        this.audioDownEndPoint = audioDownEndPoint;
    }

    public void setAudioDownEndPointTwo(String audioDownEndPointTwo) {
        this.audioDownEndPointTwo = audioDownEndPointTwo;
    }

    public void setBanAd(String banAd) {
        this.banAd = banAd;
    }

    public void setDownEndPoint1(String downEndPoint1) {
        this.downEndPoint1 = downEndPoint1;
    }

    public void setDownUrlCallOne(boolean downUrlCallOne) {
        isDownUrlCallOne = downUrlCallOne;
    }

    public void setEndPoint1(String endPoint1) {
        this.endPoint1 = endPoint1;
    }

    public void setEndPoint2(String endPoint2) {
        this.endPoint2 = endPoint2;
    }

    public void setInitAd(String initAd) {
        this.initAd = initAd;
    }

    public void setInitAd2(String initAd2) {
        this.initAd2 = initAd2;
    }

    public void setNewPakageVersion(boolean newPakageVersion) {
        isNewPakageVersion = newPakageVersion;
    }

    public void setNewPakageVersionMent(String newPakageVersionMent) {
        this.newPakageVersionMent = newPakageVersionMent;
    }

    public void setPakageUrl(String pakageUrl) {
        this.pakageUrl = pakageUrl;
    }

    public void setParsingDownMovieOne1(String parsingDownMovieOne1) {
        this.parsingDownMovieOne1 = parsingDownMovieOne1;
    }

    public void setParsingDownMovieOne2(String parsingDownMovieOne2) {
        this.parsingDownMovieOne2 = parsingDownMovieOne2;
    }

    public void setParsingDownMusicEndPoint(String parsingDownMusicEndPoint) {
        this.parsingDownMusicEndPoint = parsingDownMusicEndPoint;
    }

    public void setParsingDownMusicOne1(String parsingDownMusicOne1) {
        this.parsingDownMusicOne1 = parsingDownMusicOne1;
    }

    public void setParsingDownMusicOne2(String parsingDownMusicOne2) {
        this.parsingDownMusicOne2 = parsingDownMusicOne2;
    }

    public void setParsingDownMusicTwo1(String parsingDownMusicTwo1) {
        this.parsingDownMusicTwo1 = parsingDownMusicTwo1;
    }

    public void setParsingDownMusicTwo2(String parsingDownMusicTwo2) {
        this.parsingDownMusicTwo2 = parsingDownMusicTwo2;
    }

    public void setParsingSearchOne1(String parsingSearchOne1) {
        this.parsingSearchOne1 = parsingSearchOne1;
    }

    public void setParsingSearchOne2(String parsingSearchOne2) {
        this.parsingSearchOne2 = parsingSearchOne2;
    }

    public void setParsingSearchOne3(String parsingSearchOne3) {
        this.parsingSearchOne3 = parsingSearchOne3;
    }

    public void setParsingSearchOne4(String parsingSearchOne4) {
        this.parsingSearchOne4 = parsingSearchOne4;
    }

    public void setParsingSearchOne5(String parsingSearchOne5) {
        this.parsingSearchOne5 = parsingSearchOne5;
    }

    public void setParsingSearchOne6(String parsingSearchOne6) {
        this.parsingSearchOne6 = parsingSearchOne6;
    }

    public void setParsingSearchOne7(String parsingSearchOne7) {
        this.parsingSearchOne7 = parsingSearchOne7;
    }

    public void setParsingSearchOne8(String parsingSearchOne8) {
        this.parsingSearchOne8 = parsingSearchOne8;
    }

    public void setParsingSearchTwo1(String parsingSearchTwo1) {
        this.parsingSearchTwo1 = parsingSearchTwo1;
    }

    public void setParsingSearchTwo2(String parsingSearchTwo2) {
        this.parsingSearchTwo2 = parsingSearchTwo2;
    }

    public void setParsingSearchTwo3(String parsingSearchTwo3) {
        this.parsingSearchTwo3 = parsingSearchTwo3;
    }

    public void setParsingSearchTwo4(String parsingSearchTwo4) {
        this.parsingSearchTwo4 = parsingSearchTwo4;
    }

    public void setParsingSearchTwo5(String parsingSearchTwo5) {
        this.parsingSearchTwo5 = parsingSearchTwo5;
    }

    public void setParsingSearchTwo6(String parsingSearchTwo6) {
        this.parsingSearchTwo6 = parsingSearchTwo6;
    }

    public void setParsingSearchTwo7(String parsingSearchTwo7) {
        this.parsingSearchTwo7 = parsingSearchTwo7;
    }

    public void setParsingSearchTwo8(String parsingSearchTwo8) {
        this.parsingSearchTwo8 = parsingSearchTwo8;
    }

    public void setParsingType(int parsingType) {
        this.parsingType = parsingType;
    }

    public void setPlayerUrl(String playerUrl) {
        this.playerUrl = playerUrl;
    }

    public void setRecomend(boolean recomend) {
        isRecomend = recomend;
    }

    public void setRecomendMent(String recomendMent) {
        this.recomendMent = recomendMent;
    }

    public void setRecomendUrl(String recomendUrl) {
        this.recomendUrl = recomendUrl;
    }

    public void setSearchMoreUrl(String searchMoreUrl) {
        this.searchMoreUrl = searchMoreUrl;
    }

    public void setSearchText(boolean searchText) {
        isSearchText = searchText;
    }

    public void setSearchText2(boolean searchText2) {
        isSearchText2 = searchText2;
    }

    public void setSearchUrl1(String searchUrl1) {
        this.searchUrl1 = searchUrl1;
    }

    public void setSearchUrl2(String searchUrl2) {
        this.searchUrl2 = searchUrl2;
    }

    /**
     * Takes seconds. Any int is accepted and stored as is.
     */
    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setTubeImgUrl(String tubeImgUrl) {
        this.tubeImgUrl = tubeImgUrl;
    }

    public void setUserAgent1(String userAgent1) {
        this.userAgent1 = userAgent1;
    }

    public void setVideoDownEndPoint(String videoDownEndPoint) {
        this.videoDownEndPoint = videoDownEndPoint;
    }

    public void setVideoDownEndPointTwo(String videoDownEndPointTwo) {
        this.videoDownEndPointTwo = videoDownEndPointTwo;
    }
}
