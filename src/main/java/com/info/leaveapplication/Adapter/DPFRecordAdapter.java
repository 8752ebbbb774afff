/*
 * Binds a list of DPFHistoryDto.DTList records to RecyclerView rows built from the aa layout,
 * writing each record's text fields into the row's text views. When the record's attachment string
 * gets a false result from CommonFunctions.checkStringValidity, it is split on commas and handed
 * to a MyListDPFNewAdapter that fills the row's horizontal image strip; otherwise the strip and
 * its label are hidden. Both the row count and every bind read the supplied list directly, without
 * a copy.
 */
package com.info.leaveapplication.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.info.leaveapplication.Commanfunction.CommonFunctions;
import com.info.leaveapplication.Dto.DPFHistoryDto;
import com.info.leaveapplication.R;
import com.info.leaveapplication.ui.HorizontalListView;

import java.util.ArrayList;
import java.util.List;

public class DPFRecordAdapter extends RecyclerView.Adapter<DPFRecordAdapter.ViewHolder> {
    Activity activity;
    private Context context;
    /**
     * The same list object the caller passed in; getItemCount and onBindViewHolder both index into
     * it.
     */
    List<DPFHistoryDto.DTList> searchList;

    public DPFRecordAdapter(Context context, List<DPFHistoryDto.DTList> searchList) {
        this.context=context;
        this.searchList=searchList;
    }

    @Override
    public DPFRecordAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false gives the row the parent's layout
        // params, while RecyclerView itself adds the view.
        View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.aa, parent, false);
        return new ViewHolder(v);

    }
    @Override
    public void onBindViewHolder(final DPFRecordAdapter.ViewHolder holder, final int position) {
        holder.txt_name.setText(searchList.get(position).getCompanyName());
        holder.txt_leave_type.setText(searchList.get(position).getDPFType());
        holder.txt_request.setText(searchList.get(position).getRequestPercentage());
        // Concatenating with an empty string turns whatever the getter returns into a String, so a
        // null value appears as the text null rather than failing.
        holder.txt_leave_reson.setText(""+searchList.get(position).getReason());
        // Going by the code, txt_fromdate shows the account number and txt_todate the requested
        // amount.
        holder.txt_fromdate.setText(""+searchList.get(position).getAccountNo());
        holder.txt_todate.setText(""+searchList.get(position).getRequestAmount());
        holder.txt_rin.setText(""+searchList.get(position).getSakhSansthaBakayaRin());
        holder.txt_status.setText(""+searchList.get(position).getStatus());

        // The strip is built only when checkStringValidity returns false for the raw attachment
        // string. The else branch must hide both views, because a recycled row may still be
        // visible from an earlier bind.
        if(!CommonFunctions.checkStringValidity(searchList.get(position).getAttachments())){
            // Attachments arrive as one comma-separated string of file names
            String attachments = searchList.get(position).getAttachments();
            // For example "a.jpg,b.jpg" gives ["a.jpg", "b.jpg"]; String.split drops trailing
            // empty pieces but keeps spaces, so "a.jpg, b.jpg" yields " b.jpg".
            String[] attachmentNames = attachments.split(",");

            ArrayList<String> attachmentList =new ArrayList<>();

            // Copies the names in order, so strip position i shows attachmentNames[i].
            for (int i=0;i<attachmentNames.length;i++){
                attachmentList.add(attachmentNames[i]);
            }
            holder.listImg.setVisibility(View.VISIBLE);
            holder.txt_attachment.setVisibility(View.VISIBLE);
            // A new adapter is made on every bind; it decides per name whether to show a local
            // file or load from the server.
            MyListDPFNewAdapter bAdapter = new MyListDPFNewAdapter(context, attachmentList);
            holder.listImg.setAdapter(bAdapter);
        }
        else{
            holder.listImg.setVisibility(View.GONE);
            holder.txt_attachment.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return searchList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_forworded_to;
        TextView txt_attachment;
        TextView txt_name;
        TextView txt_forworded_to;
        TextView txt_leave_type;
        TextView txt_request;
        TextView txt_leave_reson;
        TextView txt_rin;
        TextView txt_fromdate;
        TextView txt_todate;
        TextView txt_status;LinearLayout parent_layouts;
        HorizontalListView listImg;


        public ViewHolder(View itemView) {
            super(itemView);
            ll_forworded_to=(LinearLayout)itemView.findViewById(R.id.ll_forworded_to);
            txt_attachment=(TextView)itemView.findViewById(R.id.txt_attachment);
            txt_name=(TextView)itemView.findViewById(R.id.txt_name);
            txt_forworded_to=(TextView)itemView.findViewById(R.id.txt_forworded_to);
            txt_leave_type=(TextView)itemView.findViewById(R.id.txt_leave_type);
            txt_request=(TextView)itemView.findViewById(R.id.txt_request);
            txt_leave_reson=(TextView)itemView.findViewById(R.id.txt_leave_reson);
            txt_rin=(TextView)itemView.findViewById(R.id.txt_rin);
            txt_fromdate=(TextView)itemView.findViewById(R.id.txt_fromdate);
            txt_todate=(TextView)itemView.findViewById(R.id.txt_todate);
            txt_status=(TextView)itemView.findViewById(R.id.txt_status);
            parent_layouts=(LinearLayout)itemView.findViewById(R.id.parent_layouts);
            listImg=(HorizontalListView)itemView.findViewById(R.id.listImg);
        }
    }

}
