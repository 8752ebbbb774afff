/*
 * Holds a result string and a list of DPF history rows. Each row carries a name, account number
 * and company, the amount and percentage requested, attachments, status, reason, type and a
 * SakhSansthaBakayaRin amount. Rows are filled field by field through the setters and read back
 * through the getters. The outer object only stores the list it is handed, and it is null until
 * setDTList runs.
 */
package com.info.leaveapplication.Dto;

import java.util.List;

public class DPFHistoryDto {
    private String Result;
    private List<DPFHistoryDto.DTList> DTList;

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
     * This is a non-static inner class, so a row can only be constructed through an existing
     * DPFHistoryDto instance.
     */
    public  class  DTList{
        private String Name;
        private String AccountNo;
        private String CompanyName;
        /**
         * The amount is a whole number held as an int, while RequestPercentage beside it is a
         * String. The two are not linked, so setting one leaves the other as it was.
         */
        private int RequestAmount;
        private String RequestPercentage;
        private String Attachments;
        private String Status;

        /**
         * This int field defaults to 0 when never set, which reads the same as a stored zero.
         */
        private int SakhSansthaBakayaRin;
        private String Reason;
        private String DPFType;

        public String getAccountNo() {
            return AccountNo;
        }

        public void setAccountNo(String accountNo) {
            AccountNo = accountNo;
        }

        public String getAttachments() {
            return Attachments;
        }

        public void setAttachments(String attachments) {
            Attachments = attachments;
        }

        public String getCompanyName() {
            return CompanyName;
        }

        public void setCompanyName(String companyName) {
            CompanyName = companyName;
        }

        public String getDPFType() {
            return DPFType;
        }

        public void setDPFType(String DPFType) {
            this.DPFType = DPFType;
        }

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }

        public String getReason() {
            return Reason;
        }

        public void setReason(String reason) {
            Reason = reason;
        }

        public int getRequestAmount() {
            return RequestAmount;
        }

        public void setRequestAmount(int requestAmount) {
            RequestAmount = requestAmount;
        }

        public String getRequestPercentage() {
            return RequestPercentage;
        }

        public void setRequestPercentage(String requestPercentage) {
            RequestPercentage = requestPercentage;
        }

        public int getSakhSansthaBakayaRin() {
            return SakhSansthaBakayaRin;
        }

        public void setSakhSansthaBakayaRin(int sakhSansthaBakayaRin) {
            SakhSansthaBakayaRin = sakhSansthaBakayaRin;
        }
        public String getStatus() {
            return Status;
        }

        public void setStatus(String status) {
            Status = status;
        }
    }
}
