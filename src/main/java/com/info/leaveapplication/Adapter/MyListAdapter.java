/*
 * Feeds a list of ImgDto entries to an AdapterView, giving each entry a freshly inflated image
 * view that shows the entry's bitmap if it has one and its drawable resource if it does not.
 */
package com.info.leaveapplication.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.info.leaveapplication.Dto.ImgDto;
import com.info.leaveapplication.R;

import java.util.ArrayList;

public class MyListAdapter extends BaseAdapter {
    ArrayList<ImgDto> list = new ArrayList<ImgDto>();
    Context context;
    LayoutInflater inflater;
    int which=0;

    public MyListAdapter(Context context, ArrayList<ImgDto> list) {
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
        // Every row reports id 0, so ids do not tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        inflater = LayoutInflater.from(context);
        // A new view is inflated on every call and convertView is ignored, so no row view is
        // reused.
        View v = inflater.inflate(R.layout.helpimage, null);
        ImageView imgHelp = (ImageView) v.findViewById(R.id.imgHelp);
        // A bitmap takes precedence; the drawable resource id is used only when no bitmap is set.
        if (list.get(position).getImageBitMap()==null)
        imgHelp.setImageResource(list.get(position).getImagedrawable());
        else
            imgHelp.setImageBitmap(list.get(position).getImageBitMap());
        return v;
    }
}
