/*
 * Shows one image full screen, loaded with Glide from the URL passed in the "imageurl" intent
 * extra, under a toolbar whose up arrow closes the screen.
 */
package com.elsatia.safehousevoting.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.elsatia.safehousevoting.R;

public class BasicImageViewActivity extends AppCompatActivity {

    ImageView fullScreenImage;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basic_image_view);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        String postImage = getIntent().getStringExtra("imageurl");

        fullScreenImage = findViewById(R.id.fullScreenImage);
        // The disk cache is skipped, so the image is not stored on disk and is fetched again on
        // each visit unless it is still in memory. ic_loading shows until it arrives, and
        // fitCenter scales it to fit the view without cropping.
        Glide.with(this).load(postImage).diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(R.drawable.ic_loading).fitCenter().into(fullScreenImage);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if(id == android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
