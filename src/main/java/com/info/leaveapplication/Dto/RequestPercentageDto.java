/*
 * Wraps a result string and a list of rows that each carry one request percentage, kept as a
 * string rather than a number.
 */
package com.info.leaveapplication.Dto;

import java.util.List;

public class RequestPercentageDto {
    private String Result;
    private List<RequestPercentageDto.DTList> DTList;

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
     * This is an inner class, so rows are built through a RequestPercentageDto instance.
     */
    public  class  DTList{
        private String RequestPercentage;

        public String getRequestPercentage() {
            return RequestPercentage;
        }

        public void setRequestPercentage(String requestPercentage) {
            RequestPercentage = requestPercentage;
        }
    }
}
