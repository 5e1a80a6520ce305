/*
 * Shows search results for the query passed in the SEARCH_NAME intent extra, pages through them as
 * the list is scrolled, plays a tapped row in the embedded player, and downloads its audio or
 * video through the system DownloadManager. SearchTask fetches one page from SearchParser on a
 * background thread, using searchKeyword and nextPageToken. showResults appends that page to
 * results, stores the next token, and clears isLoading only when more pages exist, which lets
 * onScroll call loadMore again near the bottom. Tapping a row sets currentModel, which the
 * download button and the f and h callbacks read; DownloadTask resolves a file URL and hands it to
 * startDownload. Banner and interstitial ads load in onCreate, and a WebView is set up to pass
 * each loaded page's HTML to JsInterface.
 */
package com.ixtanix.daa.longm;

import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.ixtanix.daa.longm.adapter.SearchAdapter;
import com.ixtanix.daa.longm.config.AppConfig;
import com.ixtanix.daa.longm.dialog.LoadingDialog;
import com.ixtanix.daa.longm.model.SearchModel;
import com.ixtanix.daa.longm.search.SearchParser;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.YouTubePlayerView;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.YouTubePlayerInitListener;

import java.util.ArrayList;

public class SearchActivity extends AppCompatActivity implements AdapterView.OnItemClickListener, YouTubePlayerInitListener, AbsListView.OnScrollListener, View.OnClickListener, d.a.a.a.h.c_2, d.a.a.a.h.a, d.a.a.a.h.b_2 {

    /**
     * Holds every loaded row across pages. The adapter shares this same list, and a new query
     * replaces it with a fresh one.
     */
    private ArrayList<SearchModel> results = new ArrayList<SearchModel>();
    private SearchAdapter adapter = null;
    private String searchKeyword;
    private TextView downloadButton;
    /**
     * Token for the next page, taken from the last row of the latest page. It is null for the
     * first page of a query.
     */
    private String nextPageToken = null;
    /**
     * Read by the player's onReady callback, which runs later, so it must be set before the player
     * is initialized.
     */
    private String videoId;
    private WebView webView;

    private InterstitialAd interstitialAd;
    private AdView bannerAd;
    private ListView listView;
    private Context context;
    /**
     * Replaced by showProgressDialog on each download. dismissDialog closes whichever instance is
     * current.
     */
    public LoadingDialog loadingDialog;
    private ActionBar actionBar;

    private ProgressBar progressBar;
    private View footerView;
    /**
     * Guards loadMore from onScroll. It is true while a fetch runs or when no further page exists,
     * and false only after a page arrives with a non-empty next token. It starts true, so no
     * scroll load runs before the first page.
     */
    private boolean isLoading = true;
    private YouTubePlayerView playerView;
    /**
     * The last tapped row. The download button and the f and h callbacks read it, so a row must
     * have been tapped first.
     */
    private SearchModel currentModel;

    /**
     * Fetches one page for searchKeyword and nextPageToken. Both are read from the activity when
     * doInBackground runs, so execute takes no arguments.
     */
    class SearchTask extends AsyncTask<String, String, ArrayList<SearchModel>> {

        @Override
        protected void onPreExecute() {
            showLoading();
            // Set on the UI thread before the task runs, so scroll events during the fetch don't
            // start a second page.
            isLoading = true;
            super.onPreExecute();
        }

        @Override
        protected ArrayList<SearchModel> doInBackground(String... params) {
            try {
                SearchParser searchParser = new SearchParser();
                return searchParser.searchWithFallback(searchKeyword, nextPageToken);
            } catch (Exception ignore) {
            }
            // Any exception is swallowed and null returned. showResults treats that like an empty
            // page, so paging stops.
            return null;
        }

        @Override
        protected void onPostExecute(ArrayList<SearchModel> results) {
            // Runs before showResults because hideLoading chooses between the spinner and the
            // footer by whether adapter is still null.
            hideLoading();
            showResults(results);
        }
    }

    /**
     * Resolves a downloadable URL in the background and then enqueues it for the row given to the
     * constructor. Its parameters are, in order, the type code as a decimal string, the first URL
     * and the second URL.
     */
    class DownloadTask extends AsyncTask<String, String, String> {

        private SearchModel model;
        private String type = "";

        public DownloadTask(SearchModel model) {
            this.model = model;
        }

        @Override
        protected void onPreExecute() {
            showProgressDialog();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // Type
            String type = params[0];
            String url1 = params[1];
            String url2 = params[2];
            // Kept in the field because onPostExecute, which runs on the UI thread, needs it to
            // pick the file extension.
            this.type = type;

            try {
                SearchParser parserUtil = new SearchParser();
                // Integer.parseInt throws on a non-numeric type, and the catch turns that into a
                // null result.
                return parserUtil.fetchWithFallback(Integer.parseInt(type), url1, url2);
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(String fileURL) {
            dismissDialog();
            // When the fetch failed, fileURL is null and is passed to startDownload as is.
            startDownload(type, fileURL, model);
        }
    }

    private void startDownload(String type, String fileURL, SearchModel model) {
        try {
            // Extension
            String extenstion = "";
            String mimeType = "";
            if ("2".equals(type) || "4".equals(type)) {
                extenstion = ".mp4";
                mimeType = "video/*";
            } else if ("1".equals(type) || "3".equals(type)) {
                extenstion = ".mp3";
                mimeType = "audio/*";
            }
            // The toast appears before the request is built, so it shows even if enqueueing then
            // fails.
            Toast.makeText(this, getString(R.string.msg14), Toast.LENGTH_SHORT).show();
            Uri source = Uri.parse(fileURL);
            String fileName = model.getTitle() + extenstion;
            //Set download manager
            DownloadManager downloadManager = (DownloadManager) this.getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Request request = new DownloadManager.Request(source);

            //Restrict the types of networks over which this download may proceed.
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
            //Set the title of this download, to be displayed in notifications (if enabled).
            request.setTitle(fileName);
            //Let the media scanner pick up the downloaded file
            request.allowScanningByMediaScanner();
            //Set a description of this download, to be displayed in notifications (if enabled)
            request.setDescription(getResources().getString(R.string.msg6));
            //Set the MIME type of the downloaded file
            request.setMimeType(mimeType);
            /**set the local destination for the downloaded file to a path within the public external storage directory**/
            request.setDestinationInExternalPublicDir(AppConfig.musicDirectoryName, fileName);
            //Enqueue the download
            downloadManager.enqueue(request);
        } catch (Exception e) {
            // Any failure, from parsing the URL to enqueueing, ends here with a short toast;
            // nothing is retried.
            Toast.makeText(this, getString(R.string.msg18), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only the download button is handled. It reads currentModel's title, and the button is made
     * visible by playVideo.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.downloadBtn) {
            String message = getResources().getString(R.string.msg6);
            String title = currentModel.getTitle();
            String negative = getResources().getString(R.string.msg12);
            String positive = getResources().getString(R.string.msg13);
            d.a.a.a.g.a.d_2 builder = d.a.a.a.g.a.J1(this, getSupportFragmentManager());
            builder.m(message);
            builder.h(title);
            builder.k(negative);
            builder.i(positive);
            // 2 is the same value that h compares its request code against before starting a video
            // download.
            builder.d(2);
            builder.e();
        }
    }

    /**
     * Audio download of the last tapped row. The request code is not checked.
     */
    @Override
    public void f(int requestCode) {
        new DownloadTask(currentModel).execute("1", currentModel.getAudioUrl(), currentModel.getAudioUrl2());
    }

    /**
     * Video download of the last tapped row. The request code is that of the dialog whose positive
     * button was pressed: only the download dialog's (2) starts a download.
     */
    @Override
    public void h(int requestCode) {
        if (requestCode == 2) {
            new DownloadTask(currentModel).execute("2", currentModel.getVedioUrl(), currentModel.getVedioUrl2());
        }
    }

    @Override
    public void e(int requestCode) {

    }

    /**
     * Starts a SearchTask for the next page. onScroll checks isLoading before calling it; onCreate
     * calls it directly for the first page.
     */
    private void loadMore() {
        new SearchTask().execute();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        context = this;
        // The query arrives as the SEARCH_NAME extra and is also used as the title.
        searchKeyword = getIntent().getStringExtra("SEARCH_NAME");
        setTitle(searchKeyword);
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        // Created here so dismissDialog has an instance before any download; showProgressDialog
        // later replaces it.
        loadingDialog = new LoadingDialog(this);
        listView = findViewById(R.id.listView);
        progressBar = findViewById(R.id.progress);
        downloadButton = findViewById(R.id.downloadBtn);
        webView = findViewById(R.id.webview);
        downloadButton.setOnClickListener(this);
        // Inflated once and reused. showLoading adds it as the list footer while a later page
        // loads, and hideLoading removes it.
        footerView = getLayoutInflater().inflate(R.layout.search_footer, null, false);
        listView.setOnItemClickListener(this);
        playerView = findViewById(R.id.youtube_player_view);
        interstitialAd = new InterstitialAd(this);
        bannerAd = new AdView(this);
        bannerAd.setAdSize(AdSize.j);
        setupWebView();
        setupAds();
        // Ads and the WebView are set up before the first page is requested.
        loadMore();
    }

    private void setupAds() {
        // The ad unit ids are read from the static MainActivity.config.
        bannerAd.setAdUnitId(MainActivity.config.getBanAd());
        LinearLayout layout = findViewById(R.id.adLayout);
        layout.addView(bannerAd);
        AdRequest adRequest = new AdRequest.Builder().build();
        bannerAd.loadAd(adRequest);
        bannerAd.setVisibility(View.VISIBLE);
        interstitialAd.setAdUnitId(MainActivity.config.getInitAd2());
        AdRequest adRequest2 = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest2);
        // The listener shows the interstitial as soon as it loads, with no user action.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLoaded() {
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up closes this activity rather than navigating to a parent.
        finish();
        return super.onSupportNavigateUp();
    }

    /**
     * Called once the player view has initialized. The added listener loads the video whose id
     * playVideo stored, starting at second 0, when the player reports ready.
     */
    @Override
    public void onInitSuccess(final YouTubePlayer player) {
        player.addListener(new AbstractYouTubePlayerListener() {
            @Override
            public void onReady() {
                player.loadVideo(videoId, 0);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Select item: the row as the list shows it, which may be an old query's row while a new
        // query loads. The loading footer holds no item and plays nothing.
        Object item = parent.getItemAtPosition(position);
        if (item instanceof SearchModel) {
            currentModel = (SearchModel) item;
            playVideo(currentModel.getVideoId());
        }
    }

    /**
     * Stores the id before calling initialize, since onReady reads it later. The player is
     * registered as a lifecycle observer of this activity, and this activity is passed as its init
     * listener.
     */
    private void playVideo(String videoId) {
        this.videoId = videoId;
        playerView.getPlayerUIController().showFullscreenButton(true);
        playerView.getPlayerUIController().enableLiveVideoUI(false);
        playerView.getPlayerUIController().showBufferingProgress(true);
        playerView.setVisibility(View.VISIBLE);
        downloadButton.setVisibility(View.VISIBLE);
        this.getLifecycle().addObserver(playerView);
        playerView.initialize(this, true);
    }

    private void dismissDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * For example, a page of 20 rows whose last row carries token T sets nextPageToken to T and
     * clears isLoading, so the next scroll to the bottom fetches page two. If that token is null
     * or empty, isLoading stays true and paging ends. A null or empty page sets isLoading to true
     * and clears the token.
     */
    private void showResults(ArrayList<SearchModel> results) {
        if (results != null && results.size() > 0) {
            try {
                nextPageToken = results.get(results.size() - 1).getNextToken();
                if (nextPageToken != null && !"".equals(nextPageToken)) {
                    isLoading = false;
                }
            } catch (Exception e) {
                nextPageToken = null;
            }
            this.results.addAll(results);
            // The first page creates the adapter and only then registers the scroll listener, so
            // onScroll never fires before rows exist.
            if (adapter == null) {
                adapter = new SearchAdapter(this, this.results);
                listView.setAdapter(adapter);
                listView.setOnScrollListener(this);
            } else {
                // this.results is the list the adapter already holds, so setItems keeps the same
                // reference and notifyDataSetChanged redraws the appended rows.
                adapter.setItems(this.results);
                adapter.notifyDataSetChanged();
            }
        } else {
            isLoading = true;
            nextPageToken = null;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_search, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) searchItem.getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                // A non-empty query starts over. Rows, adapter and token are cleared so that
                // showResults builds a new adapter for page one; the list keeps showing the old
                // adapter until then.
                if (!"".equals(query)) {
                    results = new ArrayList<>();
                    adapter = null;
                    nextPageToken = null;
                    searchKeyword = query;
                    setTitle(searchKeyword);
                    new SearchTask().execute();
                } else {
                    // For an empty query, passes the msg19, msg20 and msg7 resources to the
                    // builder from J1 and starts no search.
                    d.a.a.a.g.a.d_2 builder = d.a.a.a.g.a.J1(context, getSupportFragmentManager());
                    builder.l(R.string.msg19);
                    builder.g(R.string.msg20);
                    builder.j(R.string.msg7);
                    builder.e();
                }
                // Returning false lets the SearchView also run its default submit handling.
                return false;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // True when the last row is visible. With 20 rows and 6 visible, it fires once the first
        // visible index reaches 14. A total of 0 is skipped so an empty list never triggers a
        // load, and isLoading prevents repeated loads while a page is in flight.
        if (firstVisibleItem >= totalItemCount - visibleItemCount) {
            if (totalItemCount != 0) {
                if (!isLoading) {
                    loadMore();
                }
            }
        }
    }

    /**
     * Mirrors showLoading: the progress bar covers the first page and the footer covers later
     * pages. Both branches hide the bar.
     */
    private void hideLoading() {
        if (adapter == null) {
            progressBar.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.GONE);
            listView.removeFooterView(footerView);
        }
    }

    private void showLoading() {
        if (adapter == null) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            listView.addFooterView(footerView);
        }
    }

    private void setupWebView() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // After each page finishes, injected JavaScript passes the html element's inner
                // HTML to getHtml on the object registered as Android below.
                view.loadUrl("javascript:window.Android.getHtml(document.getElementsByTagName('html')[0].innerHTML);");
            }

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });

        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // Downloads started from the page are only logged.
                Log.d("hangon", "url == " + url);
            }
        });

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // The user agent string comes from MainActivity.config.
        webView.getSettings().setUserAgentString(MainActivity.config.getUserAgent1());
        // The name Android must match window.Android in the injected script.
        webView.addJavascriptInterface(new JsInterface(), "Android");
    }

    private void showProgressDialog() {
        // Each call creates and shows a new dialog and stores it in loadingDialog, so
        // dismissDialog closes the most recent one. The cancel listener is empty, so cancelling
        // does not stop the running DownloadTask.
        loadingDialog = LoadingDialog.createAndShow(this, "", "", true, true,
                new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface dialog) {
                    }
                });
    }

    public class JsInterface {
        @JavascriptInterface
        public void getHtml(String html) {

        }
    }
}
