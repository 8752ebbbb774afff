/*
 * Carries a result string and a list of rows that each hold a single DPF type string, which
 * callers read through getDTList.
 */
package com.info.leaveapplication.Dto;

import java.util.List;

public class DPFTypeDto {
    private String Result;
    private List<DPFTypeDto.DTList> DTList;

    public String getResult() {
        return Result;
    }

    public void setResult(String result) {
        Result = result;
    }

    public List<DPFTypeDto.DTList> getDTList() {
        return DTList;
    }

    public void setDTList(List<DPFTypeDto.DTList> DTList) {
        this.DTList = DTList;
    }
    /**
     * This is an inner class, so each row needs a DPFTypeDto instance to be created.
     */
    public  class  DTList{
        private  String DPFType;

        public String getDPFType() {
            return DPFType;
        }

        public void setDPFType(String DPFType) {
            this.DPFType = DPFType;
        }
    }
}
