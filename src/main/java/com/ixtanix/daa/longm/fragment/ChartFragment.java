/*
 * Shows a list of chart entries loaded from the URL in the fragment arguments, and opens a search
 * for an entry when it is tapped. onCreate reads the URL from the arguments. onCreateView inflates
 * the list and starts a background task. That task fills the shared chartItems list, which both
 * the adapter and the click handler read. Until the task succeeds the list has no adapter, so
 * there is nothing to tap.
 */
package com.ixtanix.daa.longm.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.ixtanix.daa.longm.MainActivity;
import com.ixtanix.daa.longm.R;
import com.ixtanix.daa.longm.SearchActivity;
import com.ixtanix.daa.longm.adapter.ChartAdapter;
import com.ixtanix.daa.longm.model.ChartItemModel;
import com.ixtanix.daa.longm.search.SearchParser;

import java.util.ArrayList;

public class ChartFragment extends Fragment implements AdapterView.OnItemClickListener  {
    private String chartUrl;
    /**
     * Written on the background thread by the load task and read on the main thread after
     * onPostExecute. It stays null when parsing fails.
     */
    private ArrayList<ChartItemModel> chartItems;
    private ListView chartListView;

    public ChartFragment() {
    }

    /**
     * chartUrl is the URL that the chart loader fetches; param2 is stored and not read.
     */
    public static ChartFragment newInstance(String chartUrl, String param2) {
        ChartFragment fragment = new ChartFragment();
        Bundle args = new Bundle();
        args.putString("param1", chartUrl);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        if (getArguments() != null) {
            chartUrl = getArguments().getString("param1");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_chart, container, false);

        chartListView = view.findViewById(R.id.chartListView);
        chartListView.setOnItemClickListener(this);

        // A new load starts each time the view is created, with chartUrl as the only parameter.
        new ChartLoadTask().execute(chartUrl);

        return view;
    }

    private void setupAdapter(){
        ChartAdapter chartAdapter = new ChartAdapter(getContext(),chartItems);
        chartListView.setAdapter(chartAdapter);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //make sure not test version
        if(!MainActivity.config.isApptest()){
            ChartItemModel chartItemModel = chartItems.get(position);
            Intent searchIntent = new Intent(getContext(), SearchActivity.class);
            // The query is the singer, a space, then the song name. For singer "X" and song "Y"
            // the SEARCH_NAME extra is "X Y".
            searchIntent.putExtra("SEARCH_NAME", chartItemModel.getSinger()+" "+chartItemModel.getSongName());
            startActivity(searchIntent);
        }

    }

    /**
     * The result string is only a status flag. The parsed list itself travels through the
     * chartItems field.
     */
    class ChartLoadTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            String url = params[0];
            try {
                SearchParser searchParser = new SearchParser();
                // parseChart returns null instead of throwing on a failed fetch or parse, so "ok"
                // alone does not prove that items were loaded.
                chartItems = searchParser.parseChart(url);

                return "ok";
            }catch (Exception e){
                return "fail";
            }

        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread. An adapter is set only for a non-empty list, so after a
            // failed or empty load the list stays blank and taps never reach onItemClick.
            if("ok".equals(result) && (chartItems !=null) && (chartItems.size() > 0)){
                setupAdapter();
            }
        }
    }

}
