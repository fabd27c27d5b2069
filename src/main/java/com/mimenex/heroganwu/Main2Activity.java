package com.mimenex.heroganwu;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.android.volley.toolbox.Volley;

/**
 * The detail screen of one video, opened by MainFragment with the extras IMAGE, JUDUL, DURASI and
 * IDVIDEO of the tapped row.
 */
public class Main2Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);

        Intent intent = getIntent();
        // Final so the click listener can read it. Without the extra it is null, and the URL ends
        // in "null".
        final String idVideo = intent.getStringExtra("IDVIDEO");
        ((TextView) findViewById(R.id.textJudul)).setText(intent.getStringExtra("JUDUL"));
        ((TextView) findViewById(R.id.textDurasi)).setText(intent.getStringExtra("DURASI"));
        // A queue of its own, with its own threads, since the list adapter's queue is private to
        // it. The view's tag keeps a late answer from overwriting another image.
        RecyclerViewAdapter.loadImage(Volley.newRequestQueue(this),
                findViewById(R.id.imageVideo), intent.getStringExtra("IMAGE"));

        //Memutar video di aplikasi YouTube atau browser
        findViewById(R.id.buttonPlay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_VIEW lets the system pick the YouTube app or a browser for the URL.
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://www.youtube.com/watch?v=" + idVideo)));
            }
        });
    }
}
