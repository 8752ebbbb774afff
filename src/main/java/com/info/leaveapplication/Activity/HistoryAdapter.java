package com.info.leaveapplication.Activity;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.info.leaveapplication.Dto.HistoryDto;
import com.info.leaveapplication.R;

import java.util.List;

/**
 * Adapter for HistoryDetailActivity; each row is one HistoryDto.
 */
public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.ViewHolder> {
    //Declaring searchList for storing search data
    List<HistoryDto> searchList;
    String Status = "";
    private Context context;
    Activity activity;

    //Getting all values in constructor
    public HistoryAdapter(Context context, List<HistoryDto> searchList, String status) {
        this.context = context;
        this.searchList = searchList;
        this.Status = status;
    }

    //Called by RecyclerView to create a new row view holder
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //inflating the layout for generating each row view
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item, parent, false);
        //returning created object of viewHolder
        return new ViewHolder(view);

    }

    //This method is giving the value for each row
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Every text view shows the company name of the first DTList entry; a HistoryDto with an
        // empty or null DTList shows an empty row.
        List<HistoryDto.DTList> entries = searchList.get(position).getDTList();
        String companyName = entries == null || entries.isEmpty() ? "" : entries.get(0).getCompanyName();
        holder.txt_name.setText(companyName);
        holder.txt_mobile_no.setText(companyName);
        holder.txt_sadya_no.setText(companyName);
        holder.txt_address.setText(companyName);
    }


    //Getting the total item count
    @Override
    public int getItemCount() {
        //return the length of the searchList
        return searchList.size();
    }


    //Holds the views of one row
    public class ViewHolder extends RecyclerView.ViewHolder {

        //Declaring all Textview for binding data
        TextView txt_name, txt_mobile_no, txt_address, txt_sadya_no, txt_status;
        /**
         * txt_status and parent_layouts are looked up but never bound.
         */
        LinearLayout parent_layouts;

        //Looks up the row views
        public ViewHolder(View itemView) {
            super(itemView);
            txt_name = (TextView) itemView.findViewById(R.id.txt_name);
            txt_mobile_no = (TextView) itemView.findViewById(R.id.txt_mobile_no);
            txt_sadya_no = (TextView) itemView.findViewById(R.id.txt_sadya_no);
            txt_address = (TextView) itemView.findViewById(R.id.txt_address);
            txt_status = (TextView) itemView.findViewById(R.id.txt_status);
            parent_layouts = itemView.findViewById(R.id.parent_layouts);

        }

    }

}
