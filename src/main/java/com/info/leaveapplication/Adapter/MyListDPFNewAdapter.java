/*
 * Turns a list of attachment name strings into image thumbnails for an AdapterView, such as the
 * strip DPFRecordAdapter fills. Each string is first tried as a local file path: if that file
 * exists it is decoded and shown at once, otherwise Picasso loads it from the dpf attachment
 * folder on the server, with the noimage drawable showing while it loads and after a failure.
 * Tapping a thumbnail starts ImageViewActivity with an imageName extra holding either the local
 * file's URI or that server address.
 */
package com.info.leaveapplication.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.info.leaveapplication.Activity.ImageViewActivity;
import com.info.leaveapplication.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MyListDPFNewAdapter extends BaseAdapter {
    List<String> list = new ArrayList<>();
    Context context;
    LayoutInflater inflater;
    int which = 0;

    public MyListDPFNewAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        inflater = LayoutInflater.from(context);
        // A new view is inflated for every position and convertView is ignored.
        View v = inflater.inflate(R.layout.helpimage, null);
        ImageView imgHelp = (ImageView) v.findViewById(R.id.imgHelp);
        // The raw string is used as a path, so exists() is true only when a file at that exact
        // path is present on the device.
        File imgFile = new File(list.get(position));
        Log.e("imgFile adapter path>>>",""+imgFile);

        // Local files are shown directly, anything else is loaded from the attachment server
        if(imgFile.exists()){
            // decodeFile returns null for a file it cannot decode, which leaves the image view
            // empty.
            Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
            Log.e("imgFile adapter path>>>---------------------",""+imgFile.getAbsolutePath());
            imgHelp.setImageBitmap(myBitmap);

        }else {
            // laststr is the last four characters, ".jpg" for "scan.jpg". A name shorter than four
            // characters makes substring throw, and the catch below absorbs it, so no server load
            // starts and the view keeps no image.
            try {
                String laststr=list.get(position).substring(list.get(position).length()-4);
                Log.e("laststr",laststr);

                Log.e("laststr....","" + (laststr));
                    // The name is appended as-is to the dpf folder address, so "scan.jpg" loads
                    // that folder's scan.jpg. Both callbacks are empty, so after a failure the
                    // noimage drawable set by error() stays in place.
                    Picasso.with(context).load("http://files.example/attachments/dpf/" + list.get(position)).placeholder(R.drawable.noimage).error(R.drawable.noimage).into(imgHelp, new Callback() {
                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onError() {

                        }
                    });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The listener captures this position and imgFile, so a tap always refers to the name this
        // view was built for.
        imgHelp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String laststr = list.get(position).substring(list.get(position).length() - 4);
                Log.e("laststr", laststr);
                Intent intent = new Intent(context, ImageViewActivity.class);

                // A locally shown file is opened from its own path, anything else from the server.
                intent.putExtra("imageName", imgFile.exists() ? Uri.fromFile(imgFile).toString() : "http://files.example/attachments/dpf/" + list.get(position));
                context.startActivity(intent);
            }
        });
        return v;
    }
}
