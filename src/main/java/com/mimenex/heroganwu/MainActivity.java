/*
 * Hosts the list inside a drawer layout and adds MainFragment only on a fresh start. The fragment
 * calls back into the activity to set the title and to install the drawer toggle. The toggle is
 * built once on the first such call and resynced on each later one. Options items reach it only
 * after it exists. onFragmentInteraction opens any Uri it is given with ACTION_VIEW.
 */
package com.mimenex.heroganwu;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;

/**
 * Hosts MainFragment, the video list, with a navigation drawer whose one entry is that list.
 */
public class MainActivity extends AppCompatActivity implements MainFragment.OnFragmentInteractionListener {

    private DrawerLayout drawer;
    private ActionBarDrawerToggle toggle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        drawer = findViewById(R.id.drawer_layout);

        //Daftar video sudah tampil, jadi memilihnya hanya menutup drawer
        findViewById(R.id.nav_videos).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawer.closeDrawer(GravityCompat.START);
            }
        });

        // On a recreate, the fragment manager restores the earlier MainFragment itself, so adding
        // one here as well would put a second list into content_frame.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_frame, new MainFragment())
                    .commit();
        }
    }

    public void setActionBarTitle(String title) {
        getSupportActionBar().setTitle(title);
    }

    //Memasang toggle drawer pada action bar; MainFragment memanggilnya di setiap onResume
    public void setMenudrawer() {
        // The toggle is built only once; without this check, each onResume would add one more
        // listener to the drawer.
        if (toggle == null) {
            toggle = new ActionBarDrawerToggle(this, drawer,
                    R.string.navigation_drawer_open, R.string.navigation_drawer_close);
            drawer.addDrawerListener(toggle);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        toggle.syncState();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle stays null until setMenudrawer first runs; items the toggle does not take
        // fall through to the default handling.
        if (toggle != null && toggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onFragmentInteraction(Uri uri) {
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }
}
