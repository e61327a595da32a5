/*
 * Shows a grid of other apps, taken from the local MoreAppDatabase cache when it has rows and
 * otherwise fetched from the server through HttpRequestTask. Results come back to onSuccess or
 * onError with a method code. Code 1 is the first page: it empties the cache and refills it. Code
 * 2 is a later page, which is appended. Every page request sends loadedCount as its offset, and
 * each parsed item raises it by one. populateList builds a fresh layout manager and adapter from
 * the apps list. It also adds a scroll listener that asks for the next page while the loading flag
 * is false. The storage-permission result sets storagePermitted, which goes to the adapter, so a
 * grant rebuilds the list.
 */
package com.App.LiveCricketScore.Activity;

import android.support.v7.app.AppCompatActivity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.scorecard.ui.MoreAppsAdapter;
import app.storage.MoreAppDatabase;
import app.cricket.score.listener.OkClickListener;
import app.cricket.score.listener.RefreshListener;
import app.cricket.score.listener.RetryClickListener;
import app.cricket.score.listener.ToolbarBackListener;
import app.model.RequestState;
import app.model.MoreAppItem;
import app.net.task.HttpRequestTask;
import app.errors.ErrorReporter;

import com.App.LiveCricketScore.Application.MyApplication;
import com.App.LiveCricketScore.R;
import com.App.LiveCricketScore.utils.Constant;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity is its own HttpRequestTask callback, and the method argument tells which request a
 * result answers.
 */
public class MoreappActivity extends AppCompatActivity implements HttpRequestTask.RequestCallback {
    public Toolbar toolbar;
    public RecyclerView recyclerView;
    public MoreAppsAdapter adapter;
    public SwipeRefreshLayout swipeRefresh;
    /**
     * Backing list for the adapter. A method-1 success replaces it with a new list, and a method-2
     * success appends to it.
     */
    public ArrayList<MoreAppItem> apps;
    public MoreAppDatabase dbHelper;
    public GridLayoutManager layoutManager;
    /**
     * Used here for network checks, storage-permission checks, clearing temp files and logging
     * response errors.
     */
    public ErrorReporter networkHelper;

    public LinearLayout noDataLayout, noInternetLayout, noRecordLayout;

    /**
     * True while a page request is in flight, or after the server answered "no record found". It
     * stops the scroll listener from starting more requests and stays true until the next
     * onSuccess or onError.
     */
    public boolean loading = false;
    /**
     * computeSpanCount overwrites this with 4 in portrait or 6 in landscape. The initial value is
     * returned only when the orientation is neither.
     */
    public int spanCount = 251;
    /**
     * Count of items held so far, sent as the offset string of every page request. It starts at
     * the cache size when cached rows are shown.
     */
    public int loadedCount = 0;
    public ProgressDialog progressDialog;
    public MyApplication app;
    public JSONArray responseArray;
    public JSONObject currentObject;
    public Boolean storagePermitted = false;
    /**
     * permissionRequestCode serves both the runtime permission request and the settings screen
     * started for a result, so both callbacks match on it.
     */
    public int maxItemWidth, rowHeight, permissionRequestCode = 123;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moreapp);

        app = (MyApplication) getApplication();
        networkHelper = new ErrorReporter(this);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        recyclerView = (RecyclerView) findViewById(R.id.rv_more_app);
        noDataLayout = findViewById(R.id.ll_no_data);
        noInternetLayout = findViewById(R.id.ll_no_internet);
        noRecordLayout = findViewById(R.id.ll_no_record);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);


        // Restyles only the toolbar child whose text equals the activity title at this moment,
        // which is before setTitle below changes it. A Typeface is created from assets for each
        // TextView child checked.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View view = toolbar.getChildAt(i);
            if (view instanceof TextView) {
                TextView tv = (TextView) view;
                Typeface titleFont = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.font_regular));
                if (tv.getText().equals(getTitle())) {
                    tv.setTypeface(titleFont);
                    tv.setTextSize(16);
                    tv.setTextColor(Color.WHITE);
                    break;
                }
            }
        }


        //set up toolbar
        toolbar.setNavigationIcon(R.drawable.vec_back_white);
        getSupportActionBar().setTitle("More apps");
        //toolbar back button click listener
        toolbar.setNavigationOnClickListener(new ToolbarBackListener(this));

        //setting up loading dialog
        progressDialog = new ProgressDialog(this, R.style.MyProgressDialogTheme);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(true);

        dbHelper = new MoreAppDatabase(this);

        //check storage permission
        storagePermitted = networkHelper.hasStoragePermission(this);
        //request storage permission
        ErrorReporter.requestStoragePermission(this, permissionRequestCode);

        findViewById(R.id.btn_retry_internet).setOnClickListener(new RetryClickListener(this));
        findViewById(R.id.btn_okay).setOnClickListener(new OkClickListener(this));

        // When the cache has rows they are shown with no request. The server is asked only when
        // the cache is empty.
        apps = dbHelper.getAllApps();
        if (apps.size() > 0) {
            //if apps found in database
            loadedCount = apps.size();
            populateList();
        } else {
            //no app found, load from server
            if (networkHelper.isNetworkAvailable()) {
                progressDialog.show();
                // Method code 1 marks a first-page load, so onSuccess will replace the cache.
                // loadedCount is still 0 on this path.
                HttpRequestTask requestTask = new HttpRequestTask(app.getIpAddress2(), getPackageName(), String.valueOf(Constant.apiVersion), String.valueOf(loadedCount), 1);
                requestTask.listener = this;
                requestTask.execute();
            } else {
                // Without a network the list is hidden and nothing is requested. Only the retry
                // button or a refresh leads to another attempt.
                noInternetLayout.setVisibility(View.VISIBLE);
                swipeRefresh.setVisibility(View.GONE);
            }
        }

        swipeRefresh.setOnRefreshListener(new RefreshListener(this));
    }

    /**
     * Maps one server object to a MoreAppItem. Missing keys fall back to the optInt or optString
     * defaults. The four text fields passed through Html.fromHtml have their HTML reduced to plain
     * text. Icon, priority, description and date are kept as received.
     */
    public final MoreAppItem parseApp(JSONObject object){
        MoreAppItem item = new MoreAppItem();
        item.assignAppId = object.optInt("Assignapp_ID");
        item.assignAppPackage = Html.fromHtml(object.optString("Assignapp_Package")).toString();
        item.appName = Html.fromHtml(object.optString("App_Name")).toString();
        item.appPackage = Html.fromHtml(object.optString("App_Package")).toString();
        item.appLink = Html.fromHtml(object.optString("App_Link")).toString();
        item.appIcon = object.optString("App_Icon");
        item.priorityId = object.optString("PriorityID");
        item.description = object.optString("Description");
        item.entryDate = object.optString("EntryDate");
        return item;
    }

    /**
     * All state views and the loading flag are reset before the body is examined, so both method
     * codes start from the list view being visible.
     */
    @Override
    public void onSuccess(String data, int method,RequestState response) {
        //dismiss loading on successful result
        swipeRefresh.setVisibility(View.VISIBLE);
        noInternetLayout.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.GONE);
        noRecordLayout.setVisibility(View.GONE);
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        loading = false;
        if (swipeRefresh != null)
            swipeRefresh.setRefreshing(false);

        switch (method) {
            case 1:
                try {
                    // The body is compared with the quoted JSON string "no record found", ignoring
                    // case. On a first page this swaps the list for the no-record view.
                    if (data.equalsIgnoreCase("\"no record found\"")) {
                        loading = true;
                        noRecordLayout.setVisibility(View.VISIBLE);
                        swipeRefresh.setVisibility(View.GONE);
                        return;
                    }
                    responseArray = new JSONArray(data);
                    // A new list, so the grid shows only this response's items once populateList
                    // hands it to a new adapter.
                    apps = new ArrayList<>();
                    // Runs only after data parsed as a JSON array above. A body that isn't an
                    // array throws first and leaves the cached rows in place.
                    dbHelper.deleteAll();
                    networkHelper.clearTempFiles();

                    // getJSONObject throws on an element that isn't an object. That jumps to the
                    // catch after the cache was emptied, so the cache keeps only the rows inserted
                    // before that element.
                    for (int i = 0; i < responseArray.length(); i++) {
                        currentObject = responseArray.getJSONObject(i);
                        if (currentObject != null) {
                            MoreAppItem item = parseApp(currentObject);

                            //storing apps to database
                            dbHelper.insertApp(item.assignAppId, item.assignAppPackage, item.appName, item.appPackage,
                                    item.appLink, item.appIcon, item.priorityId, item.description, item.entryDate);
                            apps.add(item);
                            loadedCount++;
                        }
                    }

                    if (apps != null) {
                        populateList();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    networkHelper.logResponseError(app.getIpAddress2(), e.toString(), "OnResultOut -> LOAD_FROM_SERVER_METHOD:", response);
                    swipeRefresh.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.VISIBLE);
                }
                break;
            // A later page only adds rows to the existing list and cache. Nothing is deleted.
            case 2:
                try {
                    // Setting loading stops the scroll listener from asking again. The list
                    // already shown stays on screen.
                    if (data.equalsIgnoreCase("\"no record found\"")) {
                        loading = true;
                        return;
                    }
                    responseArray = new JSONArray(data);

                    for (int i = 0; i < responseArray.length(); i++) {
                        currentObject = responseArray.getJSONObject(i);
                        if (currentObject != null) {
                            MoreAppItem item = parseApp(currentObject);

                            //storing apps to database
                            dbHelper.insertApp(item.assignAppId, item.assignAppPackage, item.appName, item.appPackage,
                                    item.appLink, item.appIcon, item.priorityId, item.description, item.entryDate);
                            apps.add(item);
                            loadedCount++;
                        }
                    }
                    // Rebuilds the adapter over the whole, now longer, list rather than notifying
                    // the existing one.
                    populateList();
                } catch (Exception e) {
                    e.printStackTrace();
                    networkHelper.logResponseError(app.getIpAddress2(), e.toString(), "OnResultOut -> LOAD_MORE_DATA_METHOD:", response);
                }
                break;
        }
    }

    /**
     * Only a failed first page (method 1) switches to the no-data view. A failed later page keeps
     * the list and clears loading, so scrolling retries.
     */
    @Override
    public void onError(String error, int method, RequestState response) {
        //dismiss loading on not-successful result
        networkHelper.logResponseError(app.getIpAddress2(), error, "OnErrorFind", response);
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        loading = false;
        if (swipeRefresh != null)
            swipeRefresh.setRefreshing(false);

        if (method == 1) {
            swipeRefresh.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds a new layout manager and adapter every call. That is why it is called again after
     * each change to apps or storagePermitted.
     */
    public final void populateList() {
        swipeRefresh.setVisibility(View.VISIBLE);

        //get width and height to calculate actual width and height of image
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // Item width is the screen width divided by span count plus 0.80. For example, a
        // 1080-pixel portrait screen gives 1080 / 4.8 = 225, and rowHeight is 225 + 225 / 2 = 225
        // + 112 = 337.
        maxItemWidth = (int) (displayMetrics.widthPixels / (computeSpanCount() + 0.80));
        rowHeight = maxItemWidth + (maxItemWidth / 2);
        //set up the layout manager
        layoutManager = new GridLayoutManager(recyclerView.getContext(), computeSpanCount());
        recyclerView.setLayoutManager(layoutManager);

        //setting up adapter with apps list
        adapter = new MoreAppsAdapter(this, apps, storagePermitted, maxItemWidth, rowHeight);
        recyclerView.setAdapter(adapter);

        //set recycler onScrollListener
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int pastVisibleItems = layoutManager.findFirstVisibleItemPosition();

                if (!loading) {
                    // Pages when the last item is on screen. For example, with 12 items, first
                    // visible position 8 and 4 children, 8 + 4 = 12 >= 12.
                    // findFirstVisibleItemPosition gives -1 when nothing is laid out, which the
                    // next check excludes.
                    if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                        if (pastVisibleItems >= 0) {
                            if (networkHelper.isNetworkAvailable()) {
                                progressDialog.show();
                                // loading is set before the task starts so later scroll events
                                // send no duplicate request until onSuccess or onError clears it.
                                loading = true;
                                // Method code 2 appends, and the offset is the current
                                // loadedCount.
                                HttpRequestTask task = new HttpRequestTask(app.getIpAddress2(), getPackageName(), String.valueOf(Constant.apiVersion), String.valueOf(loadedCount), 2);
                                task.listener = MoreappActivity.this;
                                task.execute();
                            }
                        }
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }
        });
    }

    /**
     * populateList calls this twice, once for the item width and once for the layout manager. Each
     * call also stores the result in spanCount.
     */
    public final int computeSpanCount() {
        //Checking the orientation of the screen
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            spanCount = 4;
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            spanCount = 6;
        }

        return spanCount;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Coming back from the settings screen (which returns RESULT_CANCELED) with the storage
        // permission granted rebuilds the list so the adapter gets storagePermitted = true.
        if (requestCode == permissionRequestCode && networkHelper.hasStoragePermission(this)) {
            storagePermitted = true;
            populateList();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == permissionRequestCode) {
            // Only a single granted result counts. With no apps loaded yet, the list is built
            // later with storagePermitted already true.
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //storage permission granted
                storagePermitted = true;
                if (apps.size() > 0) {
                    populateList();
                }
            } else {
                // A denial for which no rationale should be shown is handled as a permanent
                // refusal. The dialog then points to the app's settings screen instead of asking
                // again.
                if (!android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                    //user has clicked 'never ask again for always deny'
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(getString(R.string.permission))
                            .setMessage(getString(R.string.storage_permission))
                            .setCancelable(true)
                            .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    //redirect user to setting screen of app
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                                    intent.setData(uri);
                                    // Started with permissionRequestCode so onActivityResult
                                    // rechecks the permission when the user comes back.
                                    startActivityForResult(intent, permissionRequestCode);
                                    Toast.makeText(MoreappActivity.this, getString(R.string.grant_storage), Toast.LENGTH_SHORT).show();
                                }
                            })
                            .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                    builder.show();
                }
            }
        }
    }
}
