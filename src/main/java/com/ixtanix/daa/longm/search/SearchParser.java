/*
 * Fetches remote content with the shared app config and turns it into models. JSON is parsed into
 * chart entries, and HTML search pages are parsed into search results whose CSS selectors,
 * attribute names, URL templates, user agent and timeout all come from MainActivity.config. Two
 * HTML parsers use separate selector sets, and searchWithFallback picks one by the config's
 * parsing type and falls back to the other when the first finds nothing. fetchWithFallback does
 * the same for raw page fetches across two URLs. The config is read once, in the constructor, so a
 * parser made before the config is set stays without one.
 */
package com.ixtanix.daa.longm.search;

import com.ixtanix.daa.longm.MainActivity;
import com.ixtanix.daa.longm.config.HttpGetClient;
import com.ixtanix.daa.longm.config.Helpers;
import com.ixtanix.daa.longm.model.ChartItemModel;
import com.ixtanix.daa.longm.model.InitItemModel;
import com.ixtanix.daa.longm.model.SearchModel;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class SearchParser {
    /**
     * Captured at construction and never refreshed. Both search parsers return an empty list while
     * it is null.
     */
    InitItemModel config;

    public SearchParser(){
        this.config=MainActivity.config;
    }

    /**
     * Encodes the URL's query string, then fetches it with the configured first user agent. Any
     * exception gives null.
     */
    private String fetchSourceOne(String url,String otherUrl){
        String apiUrl= Helpers.encodeQueryString(url);
        String source = null;
        try {
            HttpGetClient httpGetClient =new HttpGetClient(apiUrl);
            source = httpGetClient.fetch(config.getUserAgent1());
        } catch (Exception e) {
            source = null;
        }
        return source;
    }
    private String fetchSourceTwo(String url,String otherUrl){
        String apiUrl= Helpers.encodeQueryString(url);
        String source = null;
        try {
            HttpGetClient httpGetClient =new HttpGetClient(apiUrl);
            source = httpGetClient.fetch(config.getUserAgent1());
        } catch (Exception e) {
            source = null;
        }
        return source;
    }

    private String fetchSourceThree(String url,String otherUrl){
        String apiUrl= Helpers.encodeQueryString(url);
        String source = null;
        try {
            HttpGetClient httpGetClient =new HttpGetClient(apiUrl);
            source = httpGetClient.fetch(config.getUserAgent1());
        } catch (Exception e) {
            source = null;
        }
        return source;
    }

    private String fetchSourceFour(String url,String otherUrl){
        String apiUrl= Helpers.encodeQueryString(url);
        String source = null;
        try {
            HttpGetClient httpGetClient =new HttpGetClient(apiUrl);
            source = httpGetClient.fetch(config.getUserAgent1());
        } catch (Exception e) {
            source = null;
        }
        return source;
    }

    /**
     * The response must be a JSON array of chart items. A failed fetch, malformed JSON or a null
     * body makes Gson or Arrays.asList throw, which returns null rather than an empty list.
     * Callers must therefore check for null and for size.
     */
    public ArrayList<ChartItemModel> parseChart(String url){
        ArrayList<ChartItemModel> chartItemModels = new ArrayList<>();

        try {
            HttpGetClient httpGetClient =new HttpGetClient(url);
            // A null user agent is passed here, unlike the configured agent used by the search
            // fetches.
            String source = httpGetClient.fetch(null);
            Gson gson = new Gson();
            // parse the JSON array into chart items
            ChartItemModel[] chartItems = gson.fromJson(source, ChartItemModel[].class);
            chartItemModels = new ArrayList<>(Arrays.asList(chartItems));
        }catch (Exception e){
            chartItemModels = null;
        }
        return chartItemModels;
    }

    /**
     * trySource picks the first attempt and its fallback. Cases 1 and 2 try url1 and then url2.
     * Cases 3 and 4 try url2 and then url1. The fallback runs only when the first result is null
     * or empty. Any other trySource returns "" without fetching.
     */
    public String fetchWithFallback(int trySource,String url1,String url2){
        String source = "";
        switch (trySource){
            case 1:
                source = fetchSourceOne(url1,url2);
                if(("".equals(source)) || (source == null)){
                   source = fetchSourceTwo(url2,url1);
                }
                break;
            case 2:
                source = fetchSourceThree(url1,url2);
                if(("".equals(source)) || (source == null)){
                    source = fetchSourceFour(url2,url1);
                }
                break;
            case 3:
                source = fetchSourceTwo(url2,url1);
                if(("".equals(source)) || (source == null)){
                    source = fetchSourceOne(url1,url2);
                }
                break;
            case 4:
                source = fetchSourceFour(url2,url1);
                if(("".equals(source)) || (source == null)){
                    source = fetchSourceThree(url1,url2);
                }
                break;
        }
        return source;
    }

    /**
     * Parsing type 1 or 2 chooses which parser runs first; the other runs only when the first
     * returns an empty list. Any other type, or no config, returns an empty list.
     */
    public ArrayList<SearchModel> searchWithFallback(String query,String url){
        ArrayList<SearchModel> searchModels = new ArrayList<>();
        // A missing config maps to parsing type 0, which matches no case.
        switch (config == null ? 0 : config.getParsingType()){
            case 1:
                searchModels = searchParserOne(query,url);
                if(searchModels.size() == 0){
                    searchModels = searchParserTwo(query,url);
                }
                break;
            case 2:
                searchModels = searchParserTwo(query,url);
                if(searchModels.size() == 0){
                    searchModels =searchParserOne(query,url);
                }
                break;
        }
        return searchModels;
    }

    public ArrayList<SearchModel> searchParserOne(String query,String url){
        ArrayList<SearchModel> searchModels = new ArrayList<>();
        try {
            if(config !=null){
                if(url == null || ("".equals(url))){
                    // The query fills the config's search URL template only when no URL, such as a
                    // next-page URL, is passed in.
                    url = String.format(config.getSearchUrl1(),query);
                }
                String encodeUrl= Helpers.encodeQueryString(url);
                // The configured timeout is in seconds, and Jsoup takes milliseconds, so a setting
                // of 15 gives 15000.
                Document document = Jsoup.connect(encodeUrl)
                        .userAgent(config.getUserAgent1())
                        .timeout(config.getTimeout()*1000)
                        .get();

                // Each element matched by the first selector becomes one result. Jsoup's attr on a
                // selection returns the first match's value or an empty string, and text joins the
                // text of all matches.
                Elements SearchItemElements = document.select(config.getParsingSearchOne1());
                for (Element searchItemElement : SearchItemElements){
                    String title ;
                    // isSearchText decides whether the title comes from an attribute of the
                    // matched node or from its visible text.
                    if(config.isSearchText()){
                        title = searchItemElement.select(config.getParsingSearchOne2()).attr(config.getParsingSearchOne8());
                    }else {
                        title = searchItemElement.select(config.getParsingSearchOne2()).text();
                    }
                    title = Helpers.stripHtmlEntities(title);
                    String videoUrl = searchItemElement.select(config.getParsingSearchOne3()).attr(config.getParsingSearchOne4());
                    // The video id taken from the item link fills the four download URL templates
                    // below with String.format.
                    String videoId = Helpers.extractPathSegment(videoUrl);
                    String nextTokenUrl =null;
                    try {
                        // The next-page URL is read from the whole document, not from the item, so
                        // every result on a page carries the same token. A selector failure leaves
                        // it null.
                        nextTokenUrl = config.getEndPoint1()+document.select(config.getParsingSearchOne5()).attr(config.getParsingSearchOne6());
                    }catch (Exception e){
                        nextTokenUrl = null;
                    }
                    String uploadData = searchItemElement.select(config.getParsingSearchOne7()).text();
                    SearchModel searchModel = new SearchModel();
                    searchModel.setAudioUrl(String.format(config.getAudioDownEndPoint(),videoId));
                    searchModel.setVedioUrl(String.format(config.getVideoDownEndPoint(),videoId));
                    searchModel.setAudioUrl2(String.format(config.getAudioDownEndPointTwo(),videoId));
                    searchModel.setVedioUrl2(String.format(config.getVideoDownEndPointTwo(),videoId));
                    searchModel.setNextToken(nextTokenUrl);
                    // The search type records which parser produced the result: 1 here, 2 in
                    // searchParserTwo.
                    searchModel.setSearchType(1);
                    searchModel.setTitle(title);
                    searchModel.setVideoId(videoId);
                    searchModel.setUploadData(uploadData);
                    searchModels.add(searchModel);
                }

            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return searchModels;
    }

    /**
     * Mirrors searchParserOne step for step, using the config's second search URL, second
     * endpoint, the Two selector set and isSearchText2. It tags each result with search type 2.
     */
    public ArrayList<SearchModel> searchParserTwo(String query,String url){
        ArrayList<SearchModel> searchModels = new ArrayList<>();
        try {
            if(config !=null){
                if(url == null || ("".equals(url))){
                    url = String.format(config.getSearchUrl2(),query);
                }
                String encodeUrl= Helpers.encodeQueryString(url);
                Document document = Jsoup.connect(encodeUrl)
                        .userAgent(config.getUserAgent1())
                        .timeout(config.getTimeout()*1000)
                        .get();

                Elements SearchItemElements = document.select(config.getParsingSearchTwo1());


                for (Element searchItemElement : SearchItemElements){
                    String title ;
                    if(config.isSearchText2()){
                        title = searchItemElement.select(config.getParsingSearchTwo2()).attr(config.getParsingSearchTwo8());
                    }else {
                        title = searchItemElement.select(config.getParsingSearchTwo2()).text();
                    }
                    title = Helpers.stripHtmlEntities(title);
                    String videoUrl = searchItemElement.select(config.getParsingSearchTwo3()).attr(config.getParsingSearchTwo4());
                    String videoId = Helpers.extractPathSegment(videoUrl);
                    String nextTokenUrl =null;
                    try {
                        nextTokenUrl = config.getEndPoint2()+document.select(config.getParsingSearchTwo5()) .attr(config.getParsingSearchTwo6());
                    }catch (Exception e){
                        nextTokenUrl = null;
                    }
                    String uploadData = searchItemElement.select(config.getParsingSearchTwo7()).text();
                    SearchModel searchModel = new SearchModel();
                    searchModel.setAudioUrl(String.format(config.getAudioDownEndPoint(),videoId));
                    searchModel.setVedioUrl(String.format(config.getVideoDownEndPoint(),videoId));
                    searchModel.setAudioUrl2(String.format(config.getAudioDownEndPointTwo(),videoId));
                    searchModel.setVedioUrl2(String.format(config.getVideoDownEndPointTwo(),videoId));
                    searchModel.setNextToken(nextTokenUrl);
                    searchModel.setSearchType(2);
                    searchModel.setTitle(title);
                    searchModel.setVideoId(videoId);
                    searchModel.setUploadData(uploadData);
                    searchModels.add(searchModel);
                }

            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return searchModels;
    }
}
