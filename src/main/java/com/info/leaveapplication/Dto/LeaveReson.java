/*
 * Holds a result string and a list of leave-type rows, each giving a leave type id, its name, a
 * yearly allowance count, an active flag and a creation date string.
 */
package com.info.leaveapplication.Dto;

import java.util.List;

public class LeaveReson {
    private String Result;
    /**
     * This list is null until setDTList stores one.
     */
    private List<LeaveReson.DTList> DTList;

    public String getResult() {
        return Result;
    }

    public void setResult(String result) {
        Result = result;
    }

    public List<DTList> getDTList() {
        return DTList;
    }

    public void setDTList(List<DTList> DTList) {
        this.DTList = DTList;
    }
    /**
     * Rows are inner instances and need an enclosing LeaveReson object to be constructed.
     */
    public  class  DTList{
        private  int LeaveTypeId;
        private  String LeaveType;
        /**
         * AnnualLeave is a plain int with no bounds check, so negative or zero values are stored
         * as given.
         */
        private  int AnnualLeave;
        private boolean IsActive;
        private String CreatedDate;

        public String getCreatedDate() {
            return CreatedDate;
        }

        public void setCreatedDate(String createdDate) {
            CreatedDate = createdDate;
        }

        public boolean getIsActive() {
            return IsActive;
        }

        public void setIsActive(boolean isActive) {
            IsActive = isActive;
        }

        public int getAnnualLeave() {
            return AnnualLeave;
        }

        public void setAnnualLeave(int annualLeave) {
            AnnualLeave = annualLeave;
        }

        public String getLeaveType() {
            return LeaveType;
        }

        public void setLeaveType(String leaveType) {
            LeaveType = leaveType;
        }

        public int getLeaveTypeId() {
            return LeaveTypeId;
        }

        public void setLeaveTypeId(int leaveTypeId) {
            LeaveTypeId = leaveTypeId;
        }
    }
}
