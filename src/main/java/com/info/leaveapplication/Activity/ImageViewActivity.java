/*
 * Shows one image full screen. Its URL arrives in the "imageName" intent extra and is loaded with
 * Picasso, using the noimage drawable both while loading and on error. A progress bar is hidden
 * once loading ends, whether it succeeds or fails. The toolbar's back arrow returns to the
 * previous screen.
 */
package com.info.leaveapplication.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.info.leaveapplication.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class ImageViewActivity  extends AppCompatActivity {

    ImageView profile_img;
    ProgressBar progressBar;
    Toolbar mToolbar;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imageview);
        // The toolbar is set up before the views below are looked up, so the title and back arrow
        // are in place before loading starts.
        setToolbar();
        progressBar = (ProgressBar)findViewById(R.id.progress);
        profile_img = (ImageView) findViewById(R.id.profile_img_);
        Intent intent = getIntent();
        String url=intent.getStringExtra("imageName");
        Log.e("URL_IMAGE_SHOW",url);
        // Both callbacks hide the progress bar, so the spinner never stays up over the placeholder
        // after a failed load.
        Picasso.with(ImageViewActivity.this).load(url).placeholder(R.drawable.noimage)
                .error(R.drawable.noimage).into(profile_img, new Callback() {
            @Override
            public void onSuccess() {

                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onError() {

                progressBar.setVisibility(View.GONE);
                Log.e("Error","Inside Error");
            }
        });

    }
    private void setToolbar() {

        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle("Image");
        setSupportActionBar(mToolbar);
        mToolbar.setTitleTextColor(getResources().getColor(R.color.white));

        // The back arrow calls onBackPressed, so it behaves the same as the system back button.
        mToolbar.setNavigationIcon(R.drawable.back_icon);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }
}
