/*
 * Binds a list of leave-history records to RecyclerView rows, one row for each HistoryDto.DTList
 * entry. Each ViewHolder looks up its row's views once, when the row is inflated. onBindViewHolder
 * then fills those views from the entry at that position: company name, leave type, reason,
 * status, and the from and to dates reformatted by CommonFunctions.getConvertDateReminder. It also
 * shows a forwarded-to line for forwarded requests and hands any comma-separated attachments to
 * MyListNewAdapter in a horizontal strip. Rows are recycled, so every optional view gets its
 * visibility set on each bind.
 */
package com.info.leaveapplication.Activity;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.info.leaveapplication.Adapter.MyListNewAdapter;
import com.info.leaveapplication.Commanfunction.CommonFunctions;
import com.info.leaveapplication.Dto.HistoryDto;
import com.info.leaveapplication.R;
import com.info.leaveapplication.ui.HorizontalListView;

import java.util.ArrayList;
import java.util.List;

public class HistoryDetailAdapter extends RecyclerView.Adapter<HistoryDetailAdapter.ViewHolder>{
    Activity activity;
    private Context context;
    List<HistoryDto.DTList> searchList;

    String Status;

    /**
     * The list is stored by reference, so the adapter shows whatever that same list holds whenever
     * rows are bound.
     */
    public HistoryDetailAdapter(Context context, List<HistoryDto.DTList> searchList,String Status) {
        this.context = context;
        this.searchList = searchList;
        this.Status=Status;
    }

    @Override
    public HistoryDetailAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row its layout params, while
        // RecyclerView does the attaching itself.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.a, parent, false);
        return new HistoryDetailAdapter.ViewHolder(v);
    }
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        holder.txt_name.setText(searchList.get(position).getCompanyName());
        holder.txt_leave_type.setText(searchList.get(position).getLeaveType());
        holder.txt_leave_reson.setText(searchList.get(position).getLeaveReason());
        // A status of "Approve" in any letter case is shown as "Approved". Any other status text
        // is shown exactly as received, for example "Reject" stays "Reject".
        if (searchList.get(position).getStatus().equalsIgnoreCase("Approve")) {
            holder.txt_status.setText("Approved");
        }else {
            holder.txt_status.setText(searchList.get(position).getStatus());
        }
        // Dates come as "date T time", e.g. "2023-01-05T00:00:00" splits into "2023-01-05" and
        // "00:00:00"; only the date half is formatted. A value without "T" has no fromDateParts[1]
        // and throws ArrayIndexOutOfBounds.
        String fromDateTime =    searchList.get(position).getLeaveFromDate();
        String[] fromDateParts = fromDateTime.split("T");
        String fromDatePart = fromDateParts[0];
        String fromTimePart = fromDateParts[1];
       String fromDate =  CommonFunctions.getConvertDateReminder(fromDatePart);
        holder.txt_fromdate.setText(fromDate);
        String toDateTime =searchList.get(position).getLeaveToDate();
        String[] toDateParts = toDateTime.split("T");
        String toDatePart = toDateParts[0];
        String toTimePart = toDateParts[1];

        String toDate = CommonFunctions.getConvertDateReminder(toDatePart);
        holder.txt_todate.setText(toDate);
        // Both branches set the visibility. Without the GONE branch, a recycled row that last
        // showed a forwarded entry would keep its forwarded-to line.
        if (searchList.get(position).getStatus().equalsIgnoreCase("Forward To Higher Authority")){
            holder.ll_forworded_to.setVisibility(View.VISIBLE);
            holder.txt_forworded_to.setText(searchList.get(position).getForwardedTo());
        }else {
            holder.ll_forworded_to.setVisibility(View.GONE);
        }

        // The attachment strip is filled only when CommonFunctions.checkStringValidity returns
        // false for the attachment string; otherwise both attachment views are hidden.
        if (!CommonFunctions.checkStringValidity(searchList.get(position).getAttachments())){

            String attachments = searchList.get(position).getAttachments();
            // Names are comma-separated, so "a.jpg,b.jpg" gives two entries. String.split drops
            // trailing empty pieces, so "a.jpg," gives one.
            String[] attachmentNames = attachments.split(",");
                            ArrayList<String> urllist = new ArrayList<String>();
                            for (int i = 0; i < attachmentNames.length; i++) {
                                urllist.add(attachmentNames[i]);
                            }

                            // The strip and its label are made visible again here because a
                            // recycled row may have had them hidden by the else branch.
                            holder.listImg.setVisibility(View.VISIBLE);
                            holder.txt_attachment.setVisibility(View.VISIBLE);
                            // A new attachment adapter is built on every bind, so a recycled row
                            // never keeps the previous entry's attachments.
                            MyListNewAdapter attachmentAdapter = new MyListNewAdapter(context, urllist);
                            holder.listImg.setAdapter(attachmentAdapter);

                        } else {
                            holder.listImg.setVisibility(View.GONE);
                            holder.txt_attachment.setVisibility(View.GONE);
                        }




    }


    @Override
    public int getItemCount() {
        // The row count follows the list's current size, so an empty list shows no rows.
        return searchList.size();
    }

    /**
     * Holds a row's views, found once per inflated row so that binding does no view lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView txt_name,txt_todate,txt_fromdate,txt_leave_reson,txt_leave_type,txt_status,txt_attachment;
        HorizontalListView listImg;
        TextView txt_forworded_to;
        LinearLayout parent_layouts,ll_forworded_to;
        public ViewHolder(View itemView) {
            super(itemView);
            ll_forworded_to = (LinearLayout) itemView.findViewById(R.id.ll_forworded_to);
            txt_attachment = (TextView) itemView.findViewById(R.id.txt_attachment);
            txt_name = (TextView) itemView.findViewById(R.id.txt_name);
            txt_forworded_to = (TextView) itemView.findViewById(R.id.txt_forworded_to);
            txt_leave_type = (TextView) itemView.findViewById(R.id.txt_leave_type);
            txt_leave_reson = (TextView) itemView.findViewById(R.id.txt_leave_reson);
            txt_fromdate = (TextView) itemView.findViewById(R.id.txt_fromdate);
            txt_todate = (TextView) itemView.findViewById(R.id.txt_todate);
            txt_status = (TextView) itemView.findViewById(R.id.txt_status);
            parent_layouts = (LinearLayout) itemView.findViewById(R.id.parent_layouts);
            listImg = (HorizontalListView) itemView.
                    findViewById(R.id.listImg);
        }
    }


}
