/*
 * Carries a result string and a list of company rows. Each row pairs a company id and name with a
 * posting string, a city id, an officer login id, an active flag and a creation date string. The
 * outer object only stores and returns what it is given, and it neither checks Result nor builds
 * rows itself.
 */
package com.info.leaveapplication.Dto;

import java.util.List;

public class CompanyDto {

    private String Result;
    private List<CompanyDto.DTList> DTList;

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
        // Stores the caller's list reference itself, so later changes to that list show through
        // getDTList.
        this.DTList = DTList;
    }
    /**
     * Because this inner class is not static, rows are created through an existing CompanyDto
     * instance. Unset ints read 0, unset strings read null and IsActive reads false.
     */
    public  class  DTList{
        private int CompanyId;
        private String CompanyPosting;
        private String CompanyName;
        private int CityId;
        private int RIOfficerLoginId;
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

        public String getCompanyPosting() {
            return CompanyPosting;
        }

        public void setCompanyPosting(String companyPosting) {
            CompanyPosting = companyPosting;
        }

        public String getCompanyName() {
            return CompanyName;
        }

        public void setCompanyName(String companyName) {
            CompanyName = companyName;
        }

        public int getRIOfficerLoginId() {
            return RIOfficerLoginId;
        }

        public void setRIOfficerLoginId(int RIOfficerLoginId) {
            this.RIOfficerLoginId = RIOfficerLoginId;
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


    }

}
