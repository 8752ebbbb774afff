/*
 * Carries a result string and a list of rows recording status entries for fertilizer requests.
 * Each row holds the request's numeric id and its number string, a user id, a status, a comment, a
 * creation date, and the name, mobile number and village of a person. The outer object keeps the
 * list reference it is given and hands it back unchanged.
 */
package com.info.leaveapplication.Dto;

import java.util.List;

public class HistoryMappingDto {

    private String Result;
    private List<HistoryMappingDto.DTList> DTList;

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
     * This non-static inner class is created through a HistoryMappingDto instance. Unset ints read
     * 0 and unset strings read null.
     */
    public  class  DTList{
        /**
         * The request appears both as this int id and as the FertilizerRequestNo string, and the
         * class does not tie one to the other.
         */
        private int FertilizerRequestId;
        private String FertilizerRequestNo;
        private int UserId;
        private String Status;
        private String Comment;
        /**
         * CreatedDate is a plain string, so comparing two values compares text rather than dates.
         */
        private String CreatedDate;
        private String Name;
        private String MobileNumber;
        private String VillageName;

        public String getVillageName() {
            return VillageName;
        }

        public void setVillageName(String villageName) {
            VillageName = villageName;
        }

        public String getMobileNumber() {
            return MobileNumber;
        }

        public void setMobileNumber(String mobileNumber) {
            MobileNumber = mobileNumber;
        }

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }

        public String getCreatedDate() {
            return CreatedDate;
        }

        public void setCreatedDate(String createdDate) {
            CreatedDate = createdDate;
        }

        public String getComment() {
            return Comment;
        }

        public void setComment(String comment) {
            Comment = comment;
        }

        public String getStatus() {
            return Status;
        }

        public void setStatus(String status) {
            Status = status;
        }

        public int getUserId() {
            return UserId;
        }

        public void setUserId(int userId) {
            UserId = userId;
        }

        public String getFertilizerRequestNo() {
            return FertilizerRequestNo;
        }

        public void setFertilizerRequestNo(String fertilizerRequestNo) {
            FertilizerRequestNo = fertilizerRequestNo;
        }

        public int getFertilizerRequestId() {
            return FertilizerRequestId;
        }

        public void setFertilizerRequestId(int fertilizerRequestId) {
            FertilizerRequestId = fertilizerRequestId;
        }
    }
}
