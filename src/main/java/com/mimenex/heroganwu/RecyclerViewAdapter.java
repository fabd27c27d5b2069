/*
 * Binds DataAdapter rows to recyclerview_items views from a list the adapter holds by reference.
 * Each adapter owns one Volley queue for its thumbnails. setFilter swaps in a copy of another list
 * and redraws every row. The static loadImage is also used by Main2Activity. It tags the view with
 * the url it asked for, so a bitmap that arrives after the view was rebound to another row is
 * dropped.
 */
package com.mimenex.heroganwu;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows each row's thumbnail, title and duration.
 */
public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {

    private Context context;
    private List<DataAdapter> dataAdapters;
    private RequestQueue requestQueue;

    public RecyclerViewAdapter(List<DataAdapter> dataAdapters, Context context) {
        this.dataAdapters = dataAdapters;
        this.context = context;
        // Each new adapter starts its own Volley queue, along with that queue's network dispatcher
        // threads.
        requestQueue = Volley.newRequestQueue(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.recyclerview_items, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DataAdapter dataAdapter = dataAdapters.get(position);
        holder.textJudul.setText(dataAdapter.getJudul());
        holder.textDurasi.setText(dataAdapter.getDuration());
        // Resetting to the placeholder first keeps a recycled view from showing the previous row's
        // bitmap while the new one loads.
        holder.imageThumbnail.setImageResource(R.drawable.thumbnail_placeholder);
        loadImage(requestQueue, holder.imageThumbnail, dataAdapter.getImage());
    }

    @Override
    public int getItemCount() {
        return dataAdapters.size();
    }

    //Menampilkan baris yang diberikan; daftar asal pemanggil tidak diubah
    public void setFilter(List<DataAdapter> newList) {
        // The copy means later changes to the caller's list reach the adapter only through another
        // setFilter call.
        dataAdapters = new ArrayList<>(newList);
        notifyDataSetChanged();
    }

    /**
     * Loads the image at url into imageView, unless the view has since been bound to another url.
     */
    static void loadImage(RequestQueue requestQueue, final ImageView imageView, final String url) {
        // The tag records the url the view wants now; a later bind of the same view overwrites it.
        imageView.setTag(url);
        // A max width and height of 0 decode the image at full size; with a null error listener, a
        // failed load leaves whatever image the view already showed.
        requestQueue.add(new ImageRequest(url, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap bitmap) {
                // Suppose a view is bound to url A and then recycled and bound to B before A's
                // bitmap arrives; its tag now reads B, so A's bitmap is ignored.
                if (url.equals(imageView.getTag())) {
                    imageView.setImageBitmap(bitmap);
                }
            }
        }, 0, 0, ImageView.ScaleType.CENTER_CROP, Bitmap.Config.RGB_565, null));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imageThumbnail;
        TextView textJudul;
        TextView textDurasi;

        public ViewHolder(View itemView) {
            super(itemView);
            imageThumbnail = itemView.findViewById(R.id.imageThumbnail);
            textJudul = itemView.findViewById(R.id.textJudul);
            textDurasi = itemView.findViewById(R.id.textDurasi);
        }
    }
}
