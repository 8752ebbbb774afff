/*
 * Home screen that routes to the leave and DPF screens according to the stored role. onCreate
 * reads KEY_role from shared preferences and displays it. The approve button is hidden for
 * "employee" and shown for "inspector", both compared without regard to case. The same role later
 * decides whether the total-leaves menu item is visible. Buttons open screens directly or through
 * two chooser dialogs, each of which dismisses itself before starting its target; the overflow
 * menu logs out by resetting LoginValue and clearing the task stack.
 */
package com.info.leaveapplication.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.info.leaveapplication.Commanfunction.SharedPreferencesUtil;
import com.info.leaveapplication.R;

public class DashBoardActivity extends AppCompatActivity {

    Button btn_leave_approve,btn_record,btn_for_leave;
    TextView txt_role,txt_title;
    /**
     * Kept as a field because onCreateOptionsMenu reads it after onCreate has set it.
     */
    String role = "";
    Button btn_dpf,btn_leave;
    /**
     * Each button press builds a new dialog and overwrites its field, so the click listeners
     * always act on the latest one.
     */
    Dialog dpfDialog, leaveDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dash_board);
        // setToolbar installs the toolbar as the action bar, which is where the menu from
        // onCreateOptionsMenu appears.
        setToolbar();
        txt_role = (TextView)findViewById(R.id.txt_role);
        txt_title = (TextView)findViewById(R.id.txt_title);
        btn_leave_approve = (Button)findViewById(R.id.btn_leave_approve);
        btn_record = (Button)findViewById(R.id.btn_record);
        btn_for_leave = (Button)findViewById(R.id.btn_for_leave);

        role = SharedPreferencesUtil.getSharedPrefer(this,SharedPreferencesUtil.KEY_role);
       Log.e("role",""+role);
        txt_role.setText("Role - " +role);
        // A role other than employee or inspector changes neither the approve button nor the
        // title, so both keep their layout defaults.
        if (role.equalsIgnoreCase("employee")){
            btn_leave_approve.setVisibility(View.GONE);
            txt_title.setText("अवकाश की मांग करने के लिए आवेदन फॉर्म भर कर कंपनी निरीक्षक को भेजना है ");
        }else if (role.equalsIgnoreCase("inspector")){
            btn_leave_approve.setVisibility(View.VISIBLE);
            txt_title.setText("कंपनी निरीक्षक कर्मचारी को अवकाश के लिए योग्य / अयोग्य कर सकता है ");
        }


        // This button and the leave dialog's apply button both open LeaveApplyActivity; btn_record
        // and the dialog's record button both open HistoryActivity.
        btn_for_leave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DashBoardActivity.this,LeaveApplyActivity.class);
                startActivity(intent);
            }
        });
        btn_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DashBoardActivity.this,HistoryActivity.class);
                startActivity(intent);
            }
        });
        btn_leave_approve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DashBoardActivity.this,ApproveRejectActivity.class);
                startActivity(intent);
            }
        });

        btn_dpf = (Button)findViewById(R.id.btn_dpf);
        btn_leave = (Button)findViewById(R.id.btn_leave);
        btn_dpf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DPFDialog();
            }
        });
        btn_leave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leaveDialog();
            }
        });
    }


    private void setToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("MP Police SAF");
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        // Replaces the default overflow icon for the menu inflated in onCreateOptionsMenu.
        toolbar.setOverflowIcon(ContextCompat.getDrawable(this, R.drawable.ic_more_vert_black_24dp));


        toolbar.setNavigationIcon(R.drawable.back_icon);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
    /**
     * Shows a two-button chooser: the apply button opens DPFApplyActivity and the record button
     * opens DPFHistoryActivity.
     */
    public void DPFDialog() {
        dpfDialog = new Dialog(DashBoardActivity.this);
        dpfDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dpfDialog.setContentView(R.layout.activity_dpf_dialog);
        dpfDialog.show();
        // The buttons are looked up in the dialog's own content view, not in the activity layout.
        Button btn_dpf_aavedan = (Button)dpfDialog.findViewById(R.id.btn_dpf_aavedan);
        Button btn_dpf_record = (Button)dpfDialog.findViewById(R.id.btn_dpf_record);

        btn_dpf_aavedan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first keeps the chooser from still being open when the user comes
                // back to this screen.
                dpfDialog.dismiss();
                Intent intent = new Intent(DashBoardActivity.this,DPFApplyActivity.class);
                startActivity(intent);
            }
        });
        btn_dpf_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dpfDialog.dismiss();
                Intent intent = new Intent(DashBoardActivity.this,DPFHistoryActivity.class);
                startActivity(intent);
            }
        });
    }
    /**
     * Same pattern for leave: the apply button opens LeaveApplyActivity and the record button
     * opens HistoryActivity.
     */
    public void leaveDialog() {
        leaveDialog = new Dialog(DashBoardActivity.this);
        leaveDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        leaveDialog.setContentView(R.layout.activity_leave_dialog);
        leaveDialog.show();
        Button btn_leave_aavedan = (Button)leaveDialog.findViewById(R.id.btn_leave_aavedan);
        Button btn_leave_record = (Button)leaveDialog.findViewById(R.id.btn_leave_record);

        btn_leave_aavedan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leaveDialog.dismiss();
                Intent intent = new Intent(DashBoardActivity.this,LeaveApplyActivity.class);
                startActivity(intent);
            }
        });
        btn_leave_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leaveDialog.dismiss();
                Intent intent = new Intent(DashBoardActivity.this,HistoryActivity.class);
                startActivity(intent);
            }
        });
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        // Employees see item2, which opens the total-leaves screen, and inspectors do not; any
        // other role keeps the visibility set in the menu resource.
        if (role.equalsIgnoreCase("employee")){
            MenuItem item = menu.findItem(R.id.item2);
            item.setVisible(true);
        }else if (role.equalsIgnoreCase("inspector")){
            MenuItem item = menu.findItem(R.id.item2);
            item.setVisible(false);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.item1:
                // Setting LoginValue to "0" records the logout before the login screen starts.
                SharedPreferencesUtil.setSharedPrefer(DashBoardActivity.this, SharedPreferencesUtil.LoginValue,"0");
                Intent logoutIntent = new Intent(DashBoardActivity.this, LoginActivity.class);
                // CLEAR_TASK together with NEW_TASK empties the back stack, so Back from the login
                // screen cannot return here.
                logoutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(logoutIntent);
                break;
            case R.id.item2:
                Intent totalLeavesIntent = new Intent(DashBoardActivity.this, TotalLeavesActivity.class);
                startActivity(totalLeavesIntent);
                break;
            case android.R.id.home:
                finish();
        }
        // Every case, including the ones handled above, still calls the superclass and returns its
        // result.
        return super.onOptionsItemSelected(item);
    }
}
