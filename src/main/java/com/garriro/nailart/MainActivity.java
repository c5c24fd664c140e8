/*
 * Shows a grid of nail design images fetched from a JSON endpoint and opens a zoomable preview
 * with a download button for a tapped cell. onCreate sets up the shared ImageLoader and its
 * options, then starts the fetch only if connectivity is reported. The callback parses the
 * response, keeps entries whose cat is Nails, turns each imagePath into a full URL in
 * handsimagelist, and attaches an ImageAdapter over that same list. Clicks index handsimagelist
 * directly, so the grid position and list order must stay aligned.
 */
package com.garriro.nailart;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.alexvasilkov.gestures.views.GestureImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.squareup.picasso.Picasso;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {
    GridView gvimages;
    Context context;
    ImageLoader imageLoader;
    DisplayImageOptions options;
    ImageAdapter adapter;
    /**
     * Filled by the fetch callback, then read both by the adapter as its backing list and by the
     * click listener, so all three see the same records in the same order.
     */
    ArrayList<PhotoGetter> handsimagelist;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StartAppSDK.init(this, "YOUR_DEVELOPER_ID", "YOUR_APP_ID", true);
        setContentView(R.layout.activity_main);
        context=this;
        imageLoader = ImageLoader.getInstance();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).build();
        // The loader is configured before any fetch starts, so it is ready by the time getView
        // first calls displayImage.
        imageLoader.init(config);
        // Rows show a stub drawable while loading, cache bitmaps in memory and on disk, and draw
        // them with corners rounded at radius 25.
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.stub)
                .cacheInMemory().cacheOnDisc()
                .displayer(new RoundedBitmapDisplayer(25)).build();
        gvimages=findViewById(R.id.gvimages);
        handsimagelist=new ArrayList<PhotoGetter>();
        ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
        if (cd.isConnectingToInternet()){
            loadCatageriesDetails();
        }
        else {
            // Without a connection nothing is fetched, the list stays empty and the grid shows no
            // rows.
            Toast.makeText(context,"Please Connect Internet...",Toast.LENGTH_LONG).show();
        }
        gvimages.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position comes from the grid, whose adapter is backed by this same list, so
                // it picks the record that was drawn in the tapped cell.
                PhotoGetter record = handsimagelist.get(position);
                showimagedialog(record);

            }
        });

    }

    private void showimagedialog(final PhotoGetter record) {
        try {
            // A fresh dialog is built on every tap, so nothing from a previous preview carries
            // over.
            Dialog dialog=new Dialog(context,R.style.CustomAlertDialog);
            dialog.setContentView(R.layout.imagedisplay);
            GestureImageView gvDisplay=dialog.findViewById(R.id.gvDisplay);
            // The full view loads the same URL as the grid cell, into a view that supports
            // gestures.
            Picasso.with(context)
                    .load(record.getStrimgtumb())
                    .into(gvDisplay);
            Button bnDownload=dialog.findViewById(R.id.bnDownload);
            bnDownload.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    // Connectivity is checked again at tap time, since it may have changed since
                    // the grid loaded.
                    ConnectionDetector cd = new ConnectionDetector(context);
                    if (cd.isConnectingToInternet()){
                        new DownloadImage(MainActivity.this).execute(record.getStrimgtumb());
                    }
                    else {
                        Toast.makeText(context,"Please Connect Internet..",Toast.LENGTH_LONG).show();

                    }

                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void loadCatageriesDetails() {
        try {

            // The response is delivered to receiveData as an Object and cast to String; an empty
            // or null response counts as a network error.
            JsonDataCallBacks callback = new JsonDataCallBacks(this) {

                public void receiveData(Object object) {
                    try {
                        String response=(String)object;
                        if (response != null && response.length() != 0) {

                          // Wrapping in brackets lets the parser read the body as an array, so a
                          // body of one object such as {"cat":"Nails",...} becomes a one element
                          // array.
                          response="["+response+"]";
                            JSONArray jarray = new JSONArray(response);
                            if (jarray.length() != 0) {
                                for (int j = 0; j < jarray.length(); j++) {
                                    JSONObject jObj = jarray.getJSONObject(j);
                                    // The category test ignores case, so "nails" also matches; a
                                    // missing key throws and lands in the catch below.
                                    if (jObj.getString("cat").equalsIgnoreCase("Nails")){
                                        String imagePath = jObj.getString("imagePath");
                                        jObj.getString("dwnImagePath");
                                        // No separator is inserted, so imagePath must bring its
                                        // own leading slash.
                                        String strimgtumburl="http://images-host.example/ImageDir"+imagePath;
                                        PhotoGetter record=new PhotoGetter(strimgtumburl);
                                        handsimagelist.add(record);
                                   }
                                }

                                // The adapter is created only after the loop, over the finished
                                // list.
                                adapter=new ImageAdapter(context,R.layout.rowitems,handsimagelist);
                                gvimages.setAdapter(adapter);
                            }
                        }else {
                            Toast.makeText(context,"Network error..",Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(context,"Network error..",Toast.LENGTH_SHORT).show();
                    }
                }
            };
            // The endpoint base comes from a string resource; trim strips surrounding whitespace
            // before the request.
            String strURL = getResources().getString(R.string.ipaddress)+"/api/Designs/all";
            callback.execute(strURL.trim(), null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    class ImageAdapter extends ArrayAdapter<PhotoGetter>{
        LayoutInflater mInflater;
        ArrayList<PhotoGetter> mList;
        Context mContext;
        public ImageAdapter(Context context, int rowitems, ArrayList<PhotoGetter> imageList) {
            super(context, rowitems, imageList);
            mContext = context;
            mInflater=LayoutInflater.from(mContext);
            mList = imageList;
        }
        /**
         * Counts from mList, the same object as handsimagelist.
         */
        public int getCount(){
            return mList.size();
        }
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled: a new row is inflated and its ImageView cached in a ViewHolder
            // tag only when none is offered, otherwise the cached holder is reused.
            if (convertView == null) {     //View is inflating for the first time
                // This inflates through the activity's context, not through mInflater.
                LayoutInflater inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.rowitems, null);

                holder = new ViewHolder();

                holder.ivimage=convertView.findViewById(R.id.imageView1);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            PhotoGetter record = mList.get(position);
            String strimagepath = record.getStrimgtumb();
            // The shared loader applies the rounded, cached options; on a recycled row this
            // replaces the image the row showed before.
            imageLoader.displayImage(strimagepath, holder.ivimage, options);
            return convertView;
        }
    }
    private class ViewHolder {
        ImageView ivimage;
    }

}
