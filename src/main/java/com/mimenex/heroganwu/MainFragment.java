/*
 * Shows a scrollable, searchable list of YouTube videos and opens Main2Activity for the row the
 * user taps. Rows come either from a playlist, read page by page through the YouTube Data API as
 * the list is scrolled to its end, or from URLs in a bundled data.json asset. Either way each
 * video then gets its own details request for title and duration. All requests share one Volley
 * queue, and because their replies arrive in any order, the shared counter success decides when a
 * batch is complete and the adapter may be set or refreshed. Four parallel lists mirror the rows
 * on screen so a tap's position picks the right extras.
 */
package com.mimenex.heroganwu;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Needs a host that is a MainActivity implementing OnFragmentInteractionListener: onAttach throws
 * for any other host, and onCreateView and onResume cast the activity to MainActivity.
 */
public class MainFragment extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    ProgressBar progressBar;
    /**
     * Page token for the next playlist page; an empty string means there is no further page, which
     * stops the scroll handler from asking for more. It is null until one of the loaders sets it.
     */
    String NextToken;
    /**
     * Raw text of the data.json asset, kept after JSON_LOKAL_CALL reads it.
     */
    String JSONku;
    private AdView mAdView;
    /**
     * judul, Image, Duration and IdVedeoYoutube are parallel: index i of each holds the title,
     * thumbnail URL, formatted duration and video id of row i as now shown, and the tap handler
     * reads all four at the tapped adapter position. Search and resetParallelLists rebuild them so
     * they keep matching the visible rows.
     */
    ArrayList<String> judul;
    ArrayList<String> Image;
    ArrayList<String> Duration;
    ArrayList<String> IdVedeoYoutube;
    /**
     * True while a further page may be requested; the scroll handler sets it false when it sends a
     * page request, and it turns true again only when that page brings a nextPageToken or the
     * request fails, so one scroll to the end cannot send the same page twice.
     */
    private boolean loading = true;
    private OnFragmentInteractionListener mListener;
    /**
     * Count of details replies, successful or failed, received for the current batch. Each loader
     * resets it to 0 before sending, and the batch is finished when it equals the batch size.
     */
    public int success =0;
    RecyclerViewAdapter recyclerViewadapter ;
    JSONArray jsonArray;
    /**
     * Items of the playlist page being loaded. The details callbacks compare success with its
     * length, so it must stay the current page until all of that page's details have come back.
     */
    JSONArray jsonArrayItem;
    RecyclerView recyclerView;
    /**
     * Filled on each downward scroll from the layout manager to test whether the last row is in
     * view.
     */
    int pastVisiblesItems, visibleItemCount, totalItemCount;
    LinearLayoutManager layoutManagerOfrecyclerView;
    /**
     * Every row loaded so far, in the order the details replies arrived; search filters from this
     * list and never removes from it.
     */
    List<DataAdapter> ListOfdataAdapter;
    View childView;
    /**
     * Adapter position of the last tapped row, used as the index into the parallel lists.
     */
    int RecyclerViewItemPosition;
    private AdMob admob;
    /**
     * The one queue for every request of this fragment, created in onCreateView and stopped in
     * onDestroyView.
     */
    RequestQueue requestQueue;

    /**
     * Builds the view and starts everything in a fixed order: ads, the empty lists, the progress
     * bar, the RecyclerView and its layout manager, then the request queue, which must exist
     * before either loader runs because both add requests to it at once. The touch and scroll
     * listeners are attached last and only read state that the loaders fill in later.
     */
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        ((MainActivity) getActivity()).setActionBarTitle(getContext().getString(R.string.app_name));

        //Mendapatkan Id Bannner
        mAdView = view.findViewById(R.id.adView);
        // admob is used again by onResume and by the tap handler, so it has to be created here
        // first.
        admob = new AdMob(getContext(),mAdView);

        //Melakukan Permintaan Tampil Pada Banner
        admob.requestBannerAds();

        //Inisialisasi Interstitial Admob
        admob.initInterstitialAd();

        //Mengaktifkan Options Menu
        setHasOptionsMenu(true);

        //Array untuk Judul, Gambaar, Durasi & Video ID
        judul = new ArrayList<>();
        Image = new ArrayList<>();
        Duration = new ArrayList<>();
        IdVedeoYoutube = new ArrayList<>();

        //Inisialisasi Progress bar dan mengatur warnanya
        progressBar = view.findViewById(R.id.progressBar2);
        // SRC_IN keeps the drawable's shape and replaces its colour with colorPrimaryDark; the
        // null check covers a bar that has no indeterminate drawable.
        if (progressBar.getIndeterminateDrawable() != null) {
            progressBar.getIndeterminateDrawable()
                    .setColorFilter(getResources().getColor(R.color.colorPrimaryDark)
                            , PorterDuff.Mode.SRC_IN);}

        // menginisialisasi recycler view.
        ListOfdataAdapter = new ArrayList<>();
        recyclerView = view.findViewById(R.id.recyclerView1);
        // Row changes never alter the RecyclerView's own size, so adapter updates need not lay out
        // the view itself again.
        recyclerView.setHasFixedSize(true);
        layoutManagerOfrecyclerView = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManagerOfrecyclerView);

        //Membuat RequestQueue yang dipakai semua permintaan fragment ini
        requestQueue = Volley.newRequestQueue(getContext());

        //Saat Fragment Dibuat array atau linked akan mengambil data dari metode (Playlist URL/Lokal Json)
        if (getContext().getString(R.string.MODE).equals("PLAYLIST")){
            JSON_GET_PLAYLIST();
        }else if (getContext().getString(R.string.MODE).equals("MAUAL")){
            JSON_LOKAL_CALL();
        }

        //Action listener ketika set item diklik
        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            // Detects taps only: onSingleTapUp returns true, so onTouchEvent reports true for the
            // up event of a single tap and false for drags and flings.
            GestureDetector gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override public boolean onSingleTapUp(MotionEvent motionEvent) {return true;}
            });
            // Always returns false, so the RecyclerView keeps every event and still scrolls; a tap
            // on a row is acted on here as a side effect.
            @Override public boolean onInterceptTouchEvent(RecyclerView Recyclerview, MotionEvent motionEvent) {
                childView = Recyclerview.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
                if (childView != null && gestureDetector.onTouchEvent(motionEvent)) {
                    // With an interstitial ready, the video screen is started first and the ad is
                    // shown over it; otherwise initInterstitialAd is called again for a later tap
                    // and the video screen opens with no ad.
                    if (admob.mInterstitialAd.isLoaded()){
                        RecyclerViewItemPosition = Recyclerview.getChildAdapterPosition(childView);
                        // The extras come from the parallel lists at the tapped adapter position,
                        // so those lists must match the adapter's current rows, also after a
                        // search.
                        Intent myIntent = new Intent(getActivity(), Main2Activity.class);
                        //berpindah ke activity lain dengan memberikan extra yang yang berisi informasi video yang dipilih user
                        myIntent.putExtra("IMAGE", Image.get(RecyclerViewItemPosition));
                        myIntent.putExtra("JUDUL",judul.get(RecyclerViewItemPosition));
                        myIntent.putExtra("DURASI",Duration.get(RecyclerViewItemPosition));
                        myIntent.putExtra("IDVIDEO",IdVedeoYoutube.get(RecyclerViewItemPosition));
                        getContext().startActivity(myIntent);
                        admob.mInterstitialAd.show();
                    }else{
                        //Inisialisasi ulang apabila iklan tidak tampil atau gagal dimuat
                        admob.initInterstitialAd();
                        RecyclerViewItemPosition = Recyclerview.getChildAdapterPosition(childView);
                        Intent myIntent = new Intent(getActivity(), Main2Activity.class);
                        //berpindah ke activity lain dengan memberikan extra yang yang berisi informasi video yang dipilih user
                        myIntent.putExtra("IMAGE", Image.get(RecyclerViewItemPosition));
                        myIntent.putExtra("JUDUL",judul.get(RecyclerViewItemPosition));
                        myIntent.putExtra("DURASI",Duration.get(RecyclerViewItemPosition));
                        myIntent.putExtra("IDVIDEO",IdVedeoYoutube.get(RecyclerViewItemPosition));
                        getContext().startActivity(myIntent);
                    }
                            }
                return false;
            }
            @Override public void onTouchEvent(RecyclerView rv, MotionEvent e) {}
            @Override public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {}
        });

        //Action listener dapat mendeteksi ketika recycler view di scroll
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                // Only a downward scroll can reach the end, so upward scrolls are ignored.
                if(dy>0) //nilai check for scroll down
                {
                    visibleItemCount = layoutManagerOfrecyclerView.getChildCount(); //menghitung total item saat ini
                    totalItemCount = layoutManagerOfrecyclerView.getItemCount(); //menghitung total item yang berada di LinearLayoutManager
                    pastVisiblesItems = layoutManagerOfrecyclerView.findFirstVisibleItemPosition(); //posisi item

                    if (loading)
                    {
                        // The end is reached when the first visible position plus the visible
                        // count reaches the total, e.g. 10 rows with row 4 first and 6 visible
                        // gives 4 + 6 = 10. An empty NextToken means no next page, which always
                        // holds in the data.json mode.
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount&&!NextToken.equals(""))//ketika menggulir ke bawah recycle view dan reach ke
                        {
                                // loading is cleared before sending so later scroll events cannot
                                // request this page again, and success is reset so only this
                                // page's details are counted.
                                loading = false;
                                progressBar.setVisibility(View.VISIBLE);
                                success= 0;
                                Log.d("JSON","Last Item Wow !");
                                Log.d("JSON","ADA TOKEN= "+ NextToken);
                                // Later pages ask for 8 items, the first page for 10, and each
                                // passes the token from the previous reply.
                                String URL = "https://www.googleapis.com/youtube/v3/playlistItems?pageToken="+NextToken+"&part=snippet&playlistId="+getContext().getString(R.string.ID_PLAYLIST_YOUTUBE)+"&key="+getContext().getString(R.string.API_KEY)+"&maxResults=8";
                                //Membuat String Request dan membawa URL yang menyimpan JSON .
                            StringRequest stringRequest = new StringRequest(Request.Method.GET, URL, new Response.Listener<String>() {
                                //jika response sukses dan ada video, JSON akan di parsing.
                                   @Override
                                public void onResponse(String response) {
                                    // Menyimpan response JSON di objek JSON.
                                        try {
                                            JSONObject jsonObject = new JSONObject(response);
                                            // The page goes into the jsonArrayItem field, not a
                                            // local, because every details callback compares
                                            // success with this page's length.
                                            jsonArrayItem= new JSONArray();
                                            //Parsing data JSON kedalam string array berdasarkan KEY.
                                            jsonArrayItem = jsonObject.getJSONArray("items");
                                            // loading turns true only if another page exists; on
                                            // the last page it stays false and NextToken becomes
                                            // empty, so no more pages are requested.
                                            if (response.contains("nextPageToken")){
                                                NextToken = jsonObject.getString("nextPageToken");
                                                loading = true;
                                            }else {
                                                NextToken = "";
                                            }
                                            // One details request per playlist item fetches the
                                            // video's title and ISO 8601 duration; the row takes
                                            // its title from the details reply, not from the
                                            // playlist entry.
                                            for (int i = 0; i < jsonArrayItem.length(); i++) {
                                                JSONObject jsonObject2 = jsonArrayItem.getJSONObject(i);
                                                JSONObject jsonObjectSnippet = jsonObject2.getJSONObject("snippet");
                                                JSONObject jsonObjectResourceId= jsonObjectSnippet.getJSONObject("resourceId");
                                                String title = jsonObjectSnippet.getString("title");
                                                String VideoId = jsonObjectResourceId.getString("videoId");
                                                String URLItem = "https://www.googleapis.com/youtube/v3/videos?id="+VideoId+"&key="+getContext().getString(R.string.API_KEY)+"&part=snippet,contentDetails";
                                                //Membuat String Request dan membawa URL yang menyimpan JSON
                                                StringRequest stringRequest = new StringRequest(Request.Method.GET, URLItem, new Response.Listener<String>() {
                                                    @Override
                                                    public void onResponse(String response) {
                                                        // success is counted before parsing, so a reply that
                                                        // fails to parse still counts toward the page.
                                                        success++;
                                                        DataAdapter GetDataAdapter2 = new DataAdapter();
                                                        try {
                                                            JSONObject jsonObject = new JSONObject(response);
                                                            // This local hides the page field only inside the
                                                            // try block; the completion check below reads the
                                                            // field again.
                                                            JSONArray jsonArrayItem = jsonObject.getJSONArray("items");
                                                            // Only the first item is read, since the request
                                                            // names a single id.
                                                            JSONObject jsonObjectItem = jsonArrayItem.getJSONObject(0);
                                                            JSONObject jsonObjectSnippet = jsonObjectItem.getJSONObject("snippet");
                                                            JSONObject jsonObjectDetail = jsonObjectItem.getJSONObject("contentDetails");
                                                            String title = jsonObjectSnippet.getString("title");
                                                            String duration = jsonObjectDetail.getString("duration");

                                                            GetDataAdapter2.setJudul(title);
                                                            GetDataAdapter2.setDuration(convertDuration(duration));
                                                            // The thumbnail URL is built from the video id
                                                            // rather than read from the reply.
                                                            GetDataAdapter2.setImage("https://i.ytimg.com/vi/"+VideoId+"/0.jpg");
                                                            GetDataAdapter2.setIdVideo(VideoId);

                                                            // The parallel lists are appended only after every
                                                            // field parsed, so a failure adds nothing to any of
                                                            // them and they keep the same length as
                                                            // ListOfdataAdapter.
                                                            judul.add(title);
                                                            Image.add("https://i.ytimg.com/vi/"+VideoId+"/0.jpg");
                                                            Duration.add(convertDuration(duration));
                                                            IdVedeoYoutube.add(VideoId);
                                                            ListOfdataAdapter.add(GetDataAdapter2);

                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }
                                                        // The adapter is refreshed only once the number of
                                                        // detail responses, errors included, equals the
                                                        // item count of this page.
                                                        if (success==jsonArrayItem.length()){
                                                            // The adapter from the first page already exists
                                                            // here, so it is refreshed rather than replaced; the
                                                            // parallel lists are then rebuilt from
                                                            // ListOfdataAdapter in case a search had narrowed
                                                            // them.
                                                            recyclerViewadapter.notifyDataSetChanged();
                                                            recyclerViewadapter.setFilter(ListOfdataAdapter);
                                                            resetParallelLists();
                                                            progressBar.setVisibility(View.INVISIBLE);
                                                        }

                                                    }
                                                }, new Response.ErrorListener() {
                                                    @Override
                                                    public void onErrorResponse(VolleyError error) {
                                                        Toast.makeText(getContext(),error.toString(),Toast.LENGTH_LONG).show();
                                                        // A failed details request still counts, so
                                                        // whichever reply is last, success or error, ends
                                                        // the page and hides the bar.
                                                        success++;
                                                        if (success==jsonArrayItem.length()){
                                                            recyclerViewadapter.setFilter(ListOfdataAdapter);
                                                            resetParallelLists();
                                                            progressBar.setVisibility(View.INVISIBLE);
                                                        }
                                                    }
                                                }) {
                                                };

                                                // Caching is turned off, so replies are neither
                                                // stored in nor served from Volley's cache.
                                                stringRequest.setShouldCache(false);
                                                // Menambahkan  String Request pada RequestQueue.
                                                requestQueue.add(stringRequest);
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                }
                                            }, new Response.ErrorListener() {
                                                //Respons error listener
                                           @Override
                                           public void onErrorResponse(VolleyError error) {
                                               //Menampilkan error response
                                               Toast.makeText(getContext(),error.toString(),Toast.LENGTH_LONG).show();
                                               // The page is asked for again at the next scroll to
                                               // the end.
                                               loading = true;
                                               // No details follow for a failed page, so the bar is
                                               // hidden here.
                                               progressBar.setVisibility(View.INVISIBLE);
                                           }
                                       }) {
                               };
                               stringRequest.setShouldCache(false);
                               // Menambahkan string request ke dalam requestqueue.
                               requestQueue.add(stringRequest);
                           }
                    }
                }
            }
        });

        return view;
    }

    /**
     * Reads the bundled data.json asset whole, decodes it as UTF-8, parses it as a JSON array and
     * passes it to ParseJSonResponse. Read and parse failures are only printed; then no request is
     * sent and no adapter is set.
     */
    private void JSON_LOKAL_CALL(){
         JSONku = null;
        try {
            InputStream is = getContext().getAssets().open("data.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            JSONku = new String(buffer, "UTF-8");

                try {

                    // The asset must be a top-level array whose elements are objects with a url
                    // field.
                    jsonArray = new JSONArray(JSONku);
                    ParseJSonResponse(jsonArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

        } catch (IOException ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Requests details for every url in the array at once. Completion is counted in success, and
     * the adapter is created only when all array.length() responses or errors have arrived. For an
     * empty array no adapter is ever set and the progress bar stays visible.
     */
    private void ParseJSonResponse(JSONArray array){
        // The counter is reset so only this batch's replies are counted toward array.length().
        success =0;
        progressBar.setVisibility(View.VISIBLE);
        for(int i = 0; i<array.length(); i++) {
            try {
                JSONObject jsonObject = array.getJSONObject(i);
                // Each url is reduced to its video id by getYouTubeId; a URL it cannot match gives
                // the literal id error, which goes into the request as it is.
                String youtubeURL = jsonObject.getString("url");
                Log.d("JSON",""+ getYouTubeId(youtubeURL));
                // Asks for the statistics and status parts as well, though only snippet and
                // contentDetails are read below.
                String URL = "https://www.googleapis.com/youtube/v3/videos?id="+getYouTubeId(youtubeURL)+"&key="+getContext().getString(R.string.API_KEY)+"&part=snippet,contentDetails,statistics,status";
                //Membuat String Request dan membawa URL yang menyimpan JSON .
                StringRequest stringRequest = new StringRequest(Request.Method.GET, URL, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Counted before parsing, as in the playlist path, so a reply that fails
                        // to parse still completes its share of the batch.
                        success++;
                        DataAdapter GetDataAdapter2 = new DataAdapter();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray jsonArrayItem = jsonObject.getJSONArray("items");
                            JSONObject jsonObjectItem = jsonArrayItem.getJSONObject(0);
                            JSONObject jsonObjectSnippet = jsonObjectItem.getJSONObject("snippet");
                            JSONObject jsonObjectDetail = jsonObjectItem.getJSONObject("contentDetails");
                            String title = jsonObjectSnippet.getString("title");
                            String duration = jsonObjectDetail.getString("duration");
                            Log.d("JSON",""+ title);
                            Log.d("JSON",""+convertDuration(duration));
                            GetDataAdapter2.setJudul(title);
                            GetDataAdapter2.setDuration(convertDuration(duration));
                            GetDataAdapter2.setImage("https://i.ytimg.com/vi/"+getYouTubeId(youtubeURL)+"/0.jpg");
                            GetDataAdapter2.setIdVideo(getYouTubeId(youtubeURL));

                            judul.add(title);
                            Image.add("https://i.ytimg.com/vi/"+getYouTubeId(youtubeURL)+"/0.jpg");
                            Duration.add(convertDuration(duration));
                            IdVedeoYoutube.add(getYouTubeId(youtubeURL));
                            ListOfdataAdapter.add(GetDataAdapter2);
                            Log.d("JSON",""+String.valueOf(success));

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The batch is every URL in the file, so the adapter is created once, by
                        // the last reply of any kind.
                        if (success==array.length()){
                            recyclerViewadapter = new RecyclerViewAdapter(ListOfdataAdapter, getContext());
                            recyclerView.setAdapter(recyclerViewadapter);
                            progressBar.setVisibility(View.INVISIBLE);
                        }

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(getContext(),error.toString(),Toast.LENGTH_LONG).show();
                        // An error counts toward the batch like a reply, so the list still appears
                        // with the videos that did load.
                        success++;
                        if (success==array.length()){
                            recyclerViewadapter = new RecyclerViewAdapter(ListOfdataAdapter, getContext());
                            recyclerView.setAdapter(recyclerViewadapter);
                            progressBar.setVisibility(View.INVISIBLE);
                        }
                    }
                }) {
                };

                stringRequest.setShouldCache(false);
                // Menambahkan  String Request pada RequestQueue.
                requestQueue.add(stringRequest);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        Log.d("JSON","SELESAI");
        // An empty token turns off scroll paging, since the file is loaded in a single batch.
        NextToken = "";
    }

    /**
     * Takes the text after youtu.be/, watch?v=, /videos/ or embed/ up to the first #, & or ?, so a
     * watch link with &t=30 after the id gives only the id. The dot in youtu.be is a regex
     * wildcard and matches any character there. Returns the string error when nothing matches.
     */
    private String getYouTubeId (String youTubeUrl) {
        String pattern = "(?<=youtu.be/|watch\\?v=|/videos/|embed\\/)[^#\\&\\?]*";
        Pattern compiledPattern = Pattern.compile(pattern);
        Matcher matcher = compiledPattern.matcher(youTubeUrl);
        if(matcher.find()){
            return matcher.group();
        } else {
            return "error";
        }
    }

    /**
     * Loads the first playlist page of 10 items, then one details request per item; when success
     * reaches the page's item count the adapter is created and set. loading keeps its initial true
     * value, so once NextToken is set the scroll handler can fetch the next page.
     */
    private void JSON_GET_PLAYLIST() {

        // An empty token asks for the first page.
        NextToken = "";
        progressBar.setVisibility(View.VISIBLE);
        success=0;

        //Playlist URL
        String URL = "https://www.googleapis.com/youtube/v3/playlistItems?pageToken="+NextToken+"&part=snippet&playlistId="+getContext().getString(R.string.ID_PLAYLIST_YOUTUBE)+"&key="+getContext().getString(R.string.API_KEY)+"&maxResults=10";
        //Membuat String Request dan membawa URL yang menyimpan JSON .
        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL, new Response.Listener<String>() {
            //jika response sukses dan ada video, JSON akan di parsing.
            @Override
            public void onResponse(String response) {
                // Menyimpan response JSON di objek JSON.
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The field holds this page so the details callbacks below can compare success
                    // with its length.
                    jsonArrayItem= new JSONArray();
                    //Parsing data JSON kedalam string array berdasarkan KEY.
                    jsonArrayItem = jsonObject.getJSONArray("items");
                    // The raw text is searched for the key; without it NextToken stays empty and
                    // no further page is ever requested.
                    if (response.contains("nextPageToken")){
                        NextToken = jsonObject.getString("nextPageToken");
                    }else {
                        NextToken = "";
                    }

                    for (int i = 0; i < jsonArrayItem.length(); i++) {
                        //Ini disesuaikan denganm urutan data JSON,
                        JSONObject jsonObject2 = jsonArrayItem.getJSONObject(i);
                        JSONObject jsonObjectSnippet = jsonObject2.getJSONObject("snippet");
                        JSONObject jsonObjectResourceId= jsonObjectSnippet.getJSONObject("resourceId");
                        String title = jsonObjectSnippet.getString("title");
                        String VideoId = jsonObjectResourceId.getString("videoId");
                        String URLItem = "https://www.googleapis.com/youtube/v3/videos?id="+VideoId+"&key="+getContext().getString(R.string.API_KEY)+"&part=snippet,contentDetails";
                        //Membuat String Request dan membawa URL yang menyimpan JSON .
                        StringRequest stringRequest = new StringRequest(Request.Method.GET, URLItem, new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                // Counted before parsing, so a reply that fails to parse still
                                // ends its share of the page.
                                success++;
                                DataAdapter GetDataAdapter2 = new DataAdapter();
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    JSONArray jsonArrayItem = jsonObject.getJSONArray("items");
                                    JSONObject jsonObjectItem = jsonArrayItem.getJSONObject(0);
                                    JSONObject jsonObjectSnippet = jsonObjectItem.getJSONObject("snippet");
                                    JSONObject jsonObjectDetail = jsonObjectItem.getJSONObject("contentDetails");
                                    String title = jsonObjectSnippet.getString("title");
                                    String duration = jsonObjectDetail.getString("duration");

                                    GetDataAdapter2.setJudul(title);
                                    GetDataAdapter2.setDuration(convertDuration(duration));
                                    GetDataAdapter2.setImage("https://i.ytimg.com/vi/"+VideoId+"/0.jpg");
                                    GetDataAdapter2.setIdVideo(VideoId);

                                    judul.add(title);
                                    Image.add("https://i.ytimg.com/vi/"+VideoId+"/0.jpg");
                                    Duration.add(convertDuration(duration));
                                    IdVedeoYoutube.add(VideoId);
                                    ListOfdataAdapter.add(GetDataAdapter2);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // Only the reply that brings success up to the page size creates
                                // and sets the adapter, so the first rows appear together.
                                if (success==jsonArrayItem.length()){
                                    recyclerViewadapter = new RecyclerViewAdapter(ListOfdataAdapter, getContext());
                                    recyclerView.setAdapter(recyclerViewadapter);
                                    progressBar.setVisibility(View.INVISIBLE);
                                }

                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Toast.makeText(getContext(),error.toString(),Toast.LENGTH_LONG).show();
                                // A failed detail counts toward the page, like one that fails to parse.
                                success++;
                                if (success==jsonArrayItem.length()){
                                    recyclerViewadapter = new RecyclerViewAdapter(ListOfdataAdapter, getContext());
                                    recyclerView.setAdapter(recyclerViewadapter);
                                    progressBar.setVisibility(View.INVISIBLE);
                                }
                            }
                        }) {
                        };

                        stringRequest.setShouldCache(false);
                        // Menambahkan  String Request pada RequestQueue.
                        requestQueue.add(stringRequest);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed first page only shows the error: the progress bar stays visible and
                // NextToken stays empty, so scrolling cannot ask again.
                Toast.makeText(getContext(),error.toString(),Toast.LENGTH_LONG).show();
            }
        }) {
        };
        stringRequest.setShouldCache(false);
        // Menambahkan string request ke dalam requestqueue.
        requestQueue.add(stringRequest);
    }

    //metode convert durationwaktu video plalist durasinya jelek (PT40M53S)
    //berubah menjadi waktu video biasa
    public String convertDuration(String duration) {
        // Turns an ISO 8601 duration into clock form by cutting the string at H, M and S in turn.
        // Minutes get a leading zero only when hours are present, seconds always do: PT1H5M3S
        // gives 1:05:03, PT45S gives 0:45, PT2H gives 2:00:00.
        String Hours,Minutes,Seconds;
        // Drops the two leading characters, which the code takes to be the PT prefix.
        String subYoutube = duration.substring(2);
        int indOfH = subYoutube.indexOf("H");
        // Hours are the digits before H; the rest is kept from H on and the H then removed, so
        // 1H5M3S leaves 5M3S.
        if(indOfH > -1) {
            Hours = subYoutube.substring(0, indOfH);
            subYoutube = subYoutube.substring(indOfH);
            subYoutube = subYoutube.replace("H", "");
        }else{
            Hours = "";
        }

        int indOfM = subYoutube.indexOf("M");
        if(indOfM > -1) {
            Minutes = subYoutube.substring(0, indOfM);
            subYoutube = subYoutube.substring(indOfM);
            subYoutube = subYoutube.replace("M", "");
            // Padding applies only under hours: 1H5M gives 05, while 5M alone stays 5.
            if(Hours.length() > 0 && Minutes.length()==1){
                Minutes = "0"+Minutes;
            }
        }else{
            // With hours but no M, minutes become 00 as in 2:00:00; with neither they become 0 as
            // in 0:45.
            if(Hours.length() > 0){
                Minutes = "00";
            }else{
                Minutes = "0";
            }
        }

        int indOfS = subYoutube.indexOf("S");
        if(indOfS > -1) {
            Seconds = subYoutube.substring(0, indOfS);
            subYoutube = subYoutube.substring(indOfS);
            subYoutube = subYoutube.replace("S", "");
            // Seconds are always two digits, so 3S becomes 03.
            if(Seconds.length() == 1){
                Seconds = "0"+Seconds;
            }
        }else{
            // No S means whole minutes, e.g. PT3M gives 3:00.
            Seconds = "00";
        }
        if(Hours.length() > 0) {
            return Hours+":"+Minutes+":"+Seconds;
        }else{
            return Minutes+":"+Seconds;
        }
    }

    /**
     * Rebuilds the parallel lists from ListOfdataAdapter, so that after a search has filtered them
     * they match the whole list that the view shows again.
     */
    private void resetParallelLists() {
        judul.clear();
        Image.clear();
        Duration.clear();
        IdVedeoYoutube.clear();
        // Rebuilt in ListOfdataAdapter order, the same list the callers hand to setFilter just
        // before.
        for (DataAdapter data : ListOfdataAdapter) {
            judul.add(data.getJudul());
            Image.add(data.getImage());
            Duration.add(data.getDuration());
            IdVedeoYoutube.add(data.getIdVideo());
        }
    }

    //Mengaktifkan Options Menu
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Action Search View
        inflater.inflate(R.menu.main, menu);
        // The menu's search item must carry a SearchView action view; the cast assumes it.
        MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to the SearchView's default handling; filtering
                // happens as the text changes.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Until the first rows are shown there is nothing to filter.
                if (recyclerViewadapter == null) {
                    return false;
                }
                // Matching is a lowercase substring test on the title, so an empty query keeps
                // every row.
                s = s.toLowerCase();
                List<DataAdapter> newlist = new ArrayList<>();
                // The parallel lists are rebuilt with the same rows as newlist, in the same order,
                // so a tap on filtered row i reads that row's data.
                judul.clear();
                Image.clear();
                Duration.clear();
                IdVedeoYoutube.clear();
                // Filtering always starts from the full ListOfdataAdapter, so deleting characters
                // brings rows back.
                for (DataAdapter data : ListOfdataAdapter) {
                    String juduli = data.getJudul().toLowerCase();
                    if (juduli.contains(s)) {
                        newlist.add(data);
                        judul.add(data.getJudul());
                        Image.add(data.getImage());
                        Duration.add(data.getDuration());
                        IdVedeoYoutube.add(data.getIdVideo());
                    }
                }
                recyclerViewadapter.setFilter(newlist);
                return true;
            }
        });
        super.onCreateOptionsMenu(menu, inflater);
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the listener; any other host fails at attach with a
        // RuntimeException.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Requests still pending would answer a fragment that is gone, so they are dropped with
        // the queue's threads.
        requestQueue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return true;
            }
        });
        // A stopped queue sends nothing more; onCreateView creates a new queue when the view is
        // built again.
        requestQueue.stop();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the reference to the host so the detached fragment no longer holds it.
        mListener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity)getActivity()).setMenudrawer();
        // Depends on admob from onCreateView, which runs before onResume; the banner is requested
        // again on every resume.
        admob.requestBannerAds();
        // After an interstitial is closed initInterstitialAd runs again, so a later tap can find
        // an ad loaded.
        admob.mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                admob.initInterstitialAd();
            }
        });
    }


}
