/*
 * Shows one RecyclerView row per leave type from a list of TotalLeavesDto.DTList entries. Each row
 * gives the annual allowance, the days spent, and a remaining count worked out at bind time as
 * annual minus spent.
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

import com.info.leaveapplication.Dto.TotalLeavesDto;
import com.info.leaveapplication.R;

import java.util.List;

public class TotalLeavesAdapter extends RecyclerView.Adapter<TotalLeavesAdapter.ViewHolder> {
    Activity activity;
    private Context context;
    String Status;
    List<TotalLeavesDto.DTList> searchList;

    /**
     * The status argument is stored, but onBindViewHolder does not read it.
     */
    public TotalLeavesAdapter(Context context, List<TotalLeavesDto.DTList> searchList, String status) {
        this.context=context;
        this.searchList=searchList;
        this.Status=status;
    }

    @Override
    public TotalLeavesAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.total_leaves_items, parent, false);
        return new ViewHolder(v);

    }
    @Override
    public void onBindViewHolder(final TotalLeavesAdapter.ViewHolder holder, final int position) {
        // Concatenating with an empty string is needed for numeric values, because
        // TextView.setText with an int looks the number up as a string resource id.
        holder.txt_name.setText(""+searchList.get(position).getAnnualLeave());
        // The type name gets a trailing separator, so "Casual" shows as "Casual - ".
        holder.leave_name.setText(searchList.get(position).getLeaveType()+" - ");
        holder.txt_taken_leave.setText(""+searchList.get(position).getSpentLeave());
        // The remainder is not clamped: 12 annual and 5 spent shows 7, while 10 annual and 12
        // spent shows -2.
        int remaining_leave=searchList.get(position).getAnnualLeave()-searchList.get(position).getSpentLeave();
        holder.txt_remaining_leave.setText(remaining_leave+"");
    }

    @Override
    public int getItemCount() {
        return searchList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txt_status;
        TextView txt_name;
        TextView leave_name;
        TextView txt_taken_leave;
        TextView txt_remaining_leave;
        LinearLayout parent_layouts;


        /**
         * Only the four views that onBindViewHolder writes are looked up here.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            txt_name=(TextView)itemView.findViewById(R.id.txt_name);
            leave_name=(TextView)itemView.findViewById(R.id.leave_name);
            txt_taken_leave=(TextView)itemView.findViewById(R.id.txt_taken_leave);
            txt_remaining_leave=(TextView)itemView.findViewById(R.id.txt_remaining_leave);
        }
    }

}
