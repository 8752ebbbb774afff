/*
 * Holds a result string and a list of leave-request history rows. Each row pairs numeric ids with
 * display text: CompanyId with CompanyName, LeaveTypeId with LeaveType, ForwardedOfficerLoginId
 * with ForwardedTo, and UpdatedByOfficerLoginId with UpdatedBy. Rows also hold the request's
 * dates, day count, reason, status, attachments and active flag. Every value is stored exactly as
 * set, so keeping an id and its name in step is up to whoever fills the row.
 */
package com.info.leaveapplication.Dto;

import java.util.List;

public class HistoryDto {

    private String Result;
    /**
     * The list is null until setDTList is called, so a for-each over getDTList before then throws
     * NullPointerException.
     */
    private List<HistoryDto.DTList> DTList;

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
     * This is an inner class, so each row holds an implicit reference to the HistoryDto through
     * which it was created.
     */
    public  class  DTList{
        private int CityId;
        private String CompanyName;
        private int CompanyId;
        private String LeaveType;
        private int LeaveTypeId;
        /**
         * TotalLeaveDays is stored on its own and is not derived from LeaveFromDate and
         * LeaveToDate, which stay strings. A row set with dates four days apart and a
         * TotalLeaveDays of 2 keeps both values exactly as given.
         */
        private int TotalLeaveDays;
        private int OfficerLoginId;
        /**
         * Forwarding and updating officers are held twice: as login ids here and as the name
         * strings ForwardedTo and UpdatedBy. Setting one side does not change the other.
         */
        private int ForwardedOfficerLoginId;
        private int UpdatedByOfficerLoginId;
        private String ForwardedTo;
        private String UpdatedBy;
        private String Name;
        /**
         * LeaveRequestId is an int, so a row whose id was never set reports 0.
         */
        private int LeaveRequestId;
        private String LeaveReason;
        private String LeaveFromDate;
        private String LeaveToDate;
        private String Status;
        /**
         * IsActive defaults to false, so a row whose flag was never set reads as inactive.
         */
        private boolean IsActive;
        private String CreatedDate;
        private String Attachments;

        public String getAttachments() {
            return Attachments;
        }

        public void setAttachments(String attachments) {
            Attachments = attachments;
        }

        public String getUpdatedBy() {
            return UpdatedBy;
        }

        public void setUpdatedBy(String updatedBy) {
            UpdatedBy = updatedBy;
        }

        public String getForwardedTo() {
            return ForwardedTo;
        }

        public void setForwardedTo(String forwardedTo) {
            ForwardedTo = forwardedTo;
        }

        public String getLeaveType() {
            return LeaveType;
        }

        public void setLeaveType(String leaveType) {
            LeaveType = leaveType;
        }

        public String getCompanyName() {
            return CompanyName;
        }

        public void setCompanyName(String companyName) {
            CompanyName = companyName;
        }

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }

        public int getUpdatedByOfficerLoginId() {
            return UpdatedByOfficerLoginId;
        }

        public void setUpdatedByOfficerLoginId(int updatedByOfficerLoginId) {
            UpdatedByOfficerLoginId = updatedByOfficerLoginId;
        }

        public int getForwardedOfficerLoginId() {
            return ForwardedOfficerLoginId;
        }

        public void setForwardedOfficerLoginId(int forwardedOfficerLoginId) {
            ForwardedOfficerLoginId = forwardedOfficerLoginId;
        }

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

        public String getStatus() {
            return Status;
        }

        public void setStatus(String status) {
            Status = status;
        }

        public int getTotalLeaveDays() {
            return TotalLeaveDays;
        }

        public void setTotalLeaveDays(int totalLeaveDays) {
            TotalLeaveDays = totalLeaveDays;
        }

        public String getLeaveToDate() {
            return LeaveToDate;
        }

        public void setLeaveToDate(String leaveToDate) {
            LeaveToDate = leaveToDate;
        }

        public String getLeaveFromDate() {
            return LeaveFromDate;
        }

        public void setLeaveFromDate(String leaveFromDate) {
            LeaveFromDate = leaveFromDate;
        }

        public String getLeaveReason() {
            return LeaveReason;
        }

        public void setLeaveReason(String leaveReason) {
            LeaveReason = leaveReason;
        }

        public int getOfficerLoginId() {
            return OfficerLoginId;
        }

        public void setOfficerLoginId(int officerLoginId) {
            OfficerLoginId = officerLoginId;
        }

        public int getCityId() {
            return CityId;
        }

        public void setCityId(int cityId) {
            CityId = cityId;
        }

        public int getCompanyId() {
            return CompanyId;
        }

        public void setCompanyId(int companyId) {
            CompanyId = companyId;
        }

        public int getLeaveTypeId() {
            return LeaveTypeId;
        }

        public void setLeaveTypeId(int leaveTypeId) {
            LeaveTypeId = leaveTypeId;
        }

        public int getLeaveRequestId() {
            return LeaveRequestId;
        }

        public void setLeaveRequestId(int leaveRequestId) {
            LeaveRequestId = leaveRequestId;
        }


    }
}
