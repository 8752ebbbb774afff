/*
 * Holds a result string and a list of per-leave-type rows, each giving the type name, the yearly
 * allowance and the leave already spent.
 */
package com.info.leaveapplication.Dto;

import java.util.List;

public class TotalLeavesDto {
    private String Result;
    private List<TotalLeavesDto.DTList> DTList;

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
    public  class  DTList{
        private  String LeaveType;
        /**
         * The allowance and the spent count are stored separately and no balance is computed here.
         * A row with AnnualLeave 12 and SpentLeave 5 reports only those two numbers, and the
         * remaining 7 is not stored anywhere.
         */
        private  int AnnualLeave;
        private  int SpentLeave;
        public int getSpentLeave() {
            return SpentLeave;
        }

        public void setSpentLeave(int spentLeave) {
            SpentLeave = spentLeave;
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


    }
}
