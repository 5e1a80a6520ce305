/*
 * Runs the home screen. It checks storage write permission and, once that permission is held,
 * fetches a remote config on a background task and stores it in the static config field, which
 * then gates the UI. If the installed version and the config's new-package flag both pass, it
 * builds three tabs (two charts and downloads) and loads banner and interstitial ads; otherwise it
 * shows a blocking upgrade dialog. A download-complete receiver, registered in onResume, reports
 * each finished download and refreshes the downloads tab. The menu offers search, rating and
 * sharing, and back may show a recommended-app dialog driven by the same config.
 */
package com.ixtanix.daa.longm;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.tabs.TabLayout;
import com.ixtanix.daa.longm.adapter.TabPagerAdapter;
import com.ixtanix.daa.longm.config.AppConfig;
import com.ixtanix.daa.longm.config.Helpers;
import com.ixtanix.daa.longm.config.HttpGetClient;
import com.ixtanix.daa.longm.fragment.ChartFragment;
import com.ixtanix.daa.longm.fragment.DownloadsFragment;
import com.ixtanix.daa.longm.model.InitItemModel;

import com.nostra13.universalimageloader.core.ImageLoader;

public class MainActivity extends AppCompatActivity {

	/**
	 * Null until loadConfig parses the server data, and set back to null when loading throws, so
	 * the paths here that read it either check for null or catch the exception.
	 */
	public static InitItemModel config;	
	
	protected ImageLoader imageLoader;
	
	private Context appContext;
	
    ChartFragment firstFragment;
    ChartFragment secondFragment;
    /**
     * Assigned only in setupPagerAdapter, so it stays null until the config has loaded; the
     * download receiver checks for that.
     */
    DownloadsFragment downloadFragment;
	private TabLayout tabLayout;
	private ViewPager viewPager;
	private AdView bannerAd;
	private InterstitialAd interstitialAd;
	
	/**
	 * Looks up the download named by the broadcast's EXTRA_DOWNLOAD_ID (0 when absent) and toasts
	 * success or failure from its status. On success it also reloads the downloads tab if the
	 * pager has been built.
	 */
	private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
			DownloadManager.Query query = new DownloadManager.Query();
			query.setFilterById(intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0));
			DownloadManager manager = (DownloadManager) context.getSystemService(DOWNLOAD_SERVICE);
			Cursor cursor = manager.query(query);
			if (cursor.moveToFirst()) {
				if (cursor.getCount() > 0) {
					int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
					int reason = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_REASON));
					if (status == DownloadManager.STATUS_SUCCESSFUL) {
						Toast.makeText(appContext, getResources().getString(R.string.msg17), Toast.LENGTH_SHORT).show();
						if(downloadFragment!=null) {
							downloadFragment.loadDownloads();
						}
					}
					else {
						Toast.makeText(appContext, getResources().getString(R.string.msg18), Toast.LENGTH_SHORT).show();
					}
				}
			}
			// Closed whether or not a matching row was found.
			cursor.close();
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tab_without_icon);
		
		appContext = this;
		// Both ad views are created before any config exists because onResume and onDestroy call
		// into bannerAd; their unit ids are set only later, in loadBannerAd.
		interstitialAd = new InterstitialAd(this);
		bannerAd = new AdView(this);
		bannerAd.setAdSize(AdSize.j);
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(com.nostra13.universalimageloader.core.ImageLoaderConfiguration.createDefault(this));
								
		//Init View Pager
		viewPager = findViewById(R.id.viewpager);
		// ViewPager keeps this many pages alive on each side of the current one.
		viewPager.setOffscreenPageLimit(AppConfig.offscreenPageLimit);		
		tabLayout = findViewById(R.id.tablayout);
		tabLayout.setupWithViewPager(viewPager);
		
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
						
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {				
				
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				
			}

			@Override
			public void onPageSelected(int position) {
				// Re-sets the chosen page with smooth scrolling off, so the pager jumps straight
				// to it.
				viewPager.setCurrentItem(position, false);
			}
		});
		
		// Config loading starts only here or in the permission callback, so if the permission is
		// denied, the pager and ads are never set up.
		checkStoragePermission();		
	}
	
    /*
     * Upgrade app (Force)
    */
	
	private void openMarketPage(String pakageName) {

		// Opens the store listing for the given package and then finishes this activity, so the
		// upgrade dialogs leave no way back into it.
		Intent intent=new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("market://details?id="+pakageName));
		startActivity(intent);
		finish();
	}
		
    /**
     * Requests one interstitial using the config's unit id and shows it as soon as onAdLoaded
     * fires; a failed load is ignored and nothing is shown.
     */
    private void setupInterstitialAd(){
		
		interstitialAd.setAdUnitId(config.getInitAd());
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequest);		
	
		interstitialAd.setAdListener(new AdListener() {				
		
			@Override
			public void onAdFailedToLoad(int errorCode) {
				
			}
			@Override
			public void onAdLoaded() {
				if(interstitialAd.isLoaded()==true){
					interstitialAd.show();
				}
			}
			@Override
			public void onAdOpened() {
				
			}
		});
	}
    
    /**
     * getLaunchIntentForPackage returns null when the package is not installed or has no launcher
     * activity, and that null result is reported here as missing.
     */
    private boolean isRecommendAppMissing(){
    	
		PackageManager manager = this.getPackageManager();		
		Intent intent = manager.getLaunchIntentForPackage(config.getRecomendUrl());			
		if (intent == null) {
			return true;
		}else{
			return false;
		}
	}
    
    /**
     * Returns true only when the installed versionCode is at least the config's app version. For
     * example, a config version of 12 against an installed 10 shows a non-cancelable dialog whose
     * button opens this app's store page, and returns false. Any exception, including a null
     * config, also yields false.
     */
    private boolean checkAppVersion(){    	
    	boolean result = false;
		try {			
			PackageInfo packageInfo = this.getPackageManager().getPackageInfo(getPackageName(), 0);			
			int appVersion = packageInfo.versionCode;
			if(config.getAppVersion()>appVersion){
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(appContext.getString(R.string.msg9)).setCancelable(false).setPositiveButton(appContext.getString(R.string.msg7), new OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						openMarketPage(appContext.getPackageName());						
					}
				});
				AlertDialog dialog = builder.create();
				dialog.show();
			}else{
				result = true;
			}
		} catch (Exception err) {			
		}   
		
		return result;
    }
	
    /**
     * Runs on ConfigLoadTask's background thread. The dataUrl JSON is fetched and parsed only when
     * initUrl answers exactly "true"; any other answer leaves config untouched and returns false,
     * while an exception nulls config.
     */
    private boolean loadConfig(){
    	
    	boolean result = false;
    	
    	try {
    		
    		String initResult = new HttpGetClient(AppConfig.initUrl).fetch(null);    	
        	if("true".equals(initResult)){
        		String dataResult = new HttpGetClient(AppConfig.dataUrl).fetch(null);
        		config = new com.google.gson.Gson().fromJson(dataResult, InitItemModel.class);        		
        		result = true;
        	}	
    		
		} catch (Exception err) {
			err.printStackTrace();
			config = null;
		}    	
    	
    	return result;
    }

    /**
     * Follows the same pattern as checkAppVersion, but the check is the config's new-package flag.
     * When it is set, a non-cancelable dialog with the config's message points to the store page
     * of the config's package url, and false is returned.
     */
    private boolean checkNewPackageVersion(){    	
    	boolean result = false;
		try {
			if (config.isNewPakageVersion()) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(config.getNewPakageVersionMent()).setCancelable(false).setPositiveButton(appContext.getString(R.string.msg7), new OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {						
						openMarketPage(config.getPakageUrl());						
					}
				});
				AlertDialog dialog = builder.create();
				dialog.show();
			}else{
				result = true;
			}
		} catch (Exception err) {			
		}   
		
		return result;
    }
            
    /**
     * Called on the main thread with "ok" or "fail". Because && short-circuits, the new-package
     * check runs only after the version check passes, so at most one blocking dialog appears.
     * Either failure leaves the pager and ads unbuilt.
     */
    private void onInitResult(String result){
    	
    	if("ok".equals(result)){
    		if(checkAppVersion()==true&&checkNewPackageVersion()==true){
    			initPager();
    			loadBannerAd();
    		}    		
    	}else{
    		// On "fail" the dialog can only be dismissed, which leaves the tabs empty.
    		AlertDialog.Builder builder = new AlertDialog.Builder(this);    		    		
    		builder.setPositiveButton(getResources().getString(R.string.msg7), new OnClickListener() {						
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
    		builder.setMessage(getResources().getString(R.string.msg10));
    		builder.show();
    	}    	
    }
    
    /**
     * Load Banner Ad
     */
    private void loadBannerAd(){   
    	// An empty banner id skips the interstitial as well, because setupInterstitialAd is
    	// reached only through this check.
    	if(config!=null&&!"".equals(config.getBanAd())){
    		
    		//Banner Ad    		
    		bannerAd.setAdUnitId(config.getBanAd());
    		LinearLayout linear = findViewById(R.id.adLayout);
    		linear.addView(bannerAd);
    		AdRequest adRequest = new AdRequest.Builder().build();
    		bannerAd.loadAd(adRequest);	
    		bannerAd.setVisibility(View.VISIBLE);
    		
    		//Interstitial Ad
    		setupInterstitialAd();
    	}
    }
	
	private void initPager(){
		setupPagerAdapter(viewPager);
	}
	
	private void setupPagerAdapter(ViewPager viewPager) {
		TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
		String deviceLang = Helpers.getDeviceLanguage(this);		
		String chartUrl = AppConfig.uniChartUrl;
		
		// Picks the chart by device language: "ko" selects korChartUrl, "ja" selects japChartUrl,
		// and any other value, such as "en", keeps uniChartUrl.
		if("ko".equals(deviceLang)){
			chartUrl = AppConfig.korChartUrl;
		}else if("ja".equals(deviceLang)){
			chartUrl = AppConfig.japChartUrl;
		}
		
		firstFragment = ChartFragment.newInstance(chartUrl, null);
	    secondFragment = ChartFragment.newInstance(AppConfig.globalChartUrl, null);
	    downloadFragment = new DownloadsFragment();
	    // Pages take the order they are added: position 0 is the language chart, 1 the global
	    // chart and 2 the downloads list.
	    adapter.addFragment(firstFragment, getResources().getString(R.string.msg4));
	    adapter.addFragment(secondFragment,getResources().getString(R.string.msg5));
	    adapter.addFragment(downloadFragment,getResources().getString(R.string.msg6));	    
	    viewPager.setAdapter(adapter);
	}
	
	/**
	 * Back finishes the activity unless the config asks to recommend an app that is not installed.
	 * In that case a dialog offers three choices: open its store page and finish, just finish, or
	 * dismiss and stay. Any exception falls back to finishing.
	 */
	@Override
	public void onBackPressed() {
		
		try {
			if(config!=null&&config.isRecomend()==true&&isRecommendAppMissing()==true){
				AlertDialog recommendDialog = new AlertDialog.Builder(this).create();
				recommendDialog.setTitle(getResources().getString(R.string.msg19));
				recommendDialog.setMessage(config.getRecomendMent());				
				recommendDialog.setButton(DialogInterface.BUTTON_POSITIVE,getResources().getString(R.string.msg6), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface di, int i) {					
					recommendDialog.dismiss();		
					Intent intent=new Intent(Intent.ACTION_VIEW); 
					intent.setData(Uri.parse("market://details?id="+config.getRecomendUrl())); 
					startActivity(intent); 
					finish();
				}});
				recommendDialog.setButton(DialogInterface.BUTTON_NEGATIVE,getResources().getString(R.string.msg22), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface di, int i) {		
					recommendDialog.dismiss();				
					finish();
				}});
				recommendDialog.setButton(DialogInterface.BUTTON_NEUTRAL,getResources().getString(R.string.msg8), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface di, int i) {
					recommendDialog.dismiss();
				}});
				recommendDialog.show();
			}else{
				finish();
			}			
		} catch (Exception e) {
			finish();
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {		
		getMenuInflater().inflate(R.menu.menu_home, menu);		
		MenuItem searchItem = menu.findItem(R.id.action_search);
		SearchView searchView = (SearchView) searchItem.getActionView();
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {			
			@Override
			public boolean onQueryTextSubmit(String query) {	
				
				// Searching is disabled entirely while isApptest is true, and until the config has
				// loaded. An empty query shows a dialog instead of opening SearchActivity.
				if(config != null && config.isApptest()==false){
					if(!"".equals(query)){
						Intent intent = new Intent(appContext,SearchActivity.class);
						intent.putExtra("SEARCH_NAME", query);		
						startActivity(intent);
					}else {
						d.a.a.a.g.a.d_2 dialogBuilder = d.a.a.a.g.a.J1(appContext, getSupportFragmentManager());
						dialogBuilder.l(R.string.msg19);
						dialogBuilder.g(R.string.msg20);
						dialogBuilder.j(R.string.msg7);
						dialogBuilder.e();
					}
				}
								
				// Returning false lets the SearchView also carry out its default submit handling.
				return false;
			}			
			@Override
			public boolean onQueryTextChange(String newText) {
				return false;
			}
		});		
		return true;
	}	

	@Override
	protected void onDestroy() {
		// The banner is destroyed and the receiver unregistered before super.onDestroy, while the
		// activity is still valid.
		bannerAd.destroy();		
		unregisterReceiver(downloadReceiver);
		super.onDestroy();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		int id = item.getItemId();
				
		if (id == R.id.action_rate) {
			Intent intent=new Intent(Intent.ACTION_VIEW); 
			intent.setData(Uri.parse("market://details?id="+getPackageName())); 
			startActivity(intent); 
			return true;
		}
		else if (id == R.id.action_share_app) {			
			Intent sendIntent = new Intent(Intent.ACTION_SEND);
			sendIntent.addCategory(Intent.CATEGORY_DEFAULT);
			sendIntent.putExtra(Intent.EXTRA_SUBJECT,getString(R.string.app_name));
			// The shared text is the store link for this app's own package.
			sendIntent.putExtra(Intent.EXTRA_TEXT,"https://play.google.com/store/apps/details?id="+this.getPackageName());
			sendIntent.setType("text/plain");
			Intent shareIntent = Intent.createChooser(sendIntent, "share");
			startActivity(shareIntent);
			return true;
		}
		
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,String[] permission, int[] grantResults) {
		switch (requestCode) {
			// Request code 0 matches checkStoragePermission, and only the first result is read
			// because that call asks for a single permission.
			case 0: {				
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {				
					new ConfigLoadTask().execute();
				}
			}
		}
	}
	
	private void checkStoragePermission(){
		if (androidx.core.content.ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this,new String[] { android.Manifest.permission.WRITE_EXTERNAL_STORAGE },0);
		} else {				
			new ConfigLoadTask().execute();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();

		// Registered on every resume so that completed downloads are reported while the activity
		// is in use.
		IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);        
		registerReceiver(downloadReceiver, intentFilter);
		
		bannerAd.resume();
	}

	/**
	 * Keeps the network fetch off the main thread, then hands "ok" or "fail" to onInitResult on
	 * the main thread, where dialogs and views may be touched.
	 */
	public class ConfigLoadTask extends AsyncTask<Integer, Integer, String> {		
		@Override
		protected String doInBackground(Integer... params) {			
   			return loadConfig()==true?"ok":"fail";		
		}
		@Override
		protected void onPostExecute(String result) {			
			onInitResult(result);			
			super.onPostExecute(result);
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();			
		}
	}
}
