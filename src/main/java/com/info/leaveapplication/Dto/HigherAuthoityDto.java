/*
 * Holds a result string and a list of officer rows. Each row describes one officer by login id,
 * name, contact details, designation, badge number, unique code, password, date of birth, profile
 * image, role, city id, active flag and creation date. The outer class only stores and returns the
 * list. All values arrive through the row setters, and nothing here checks or converts them.
 */
package com.info.leaveapplication.Dto;

import java.util.List;

public class HigherAuthoityDto {
    private String Result;
    /**
     * Unlike the other DTOs here, the list type is written as plain DTList. It still resolves to
     * the nested class below, because field and type names are looked up separately.
     */
    private List<DTList> DTList;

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
     * This is a non-static inner class, so rows are made through an enclosing instance, as in
     * dto.new DTList().
     */
    public  class  DTList{
        private int OfficerLoginId;
        private String Name;
        private String MobileNo;
        private String EmailId;
        private String Designation;
        private String BadgeNo;
        private String UniqueCode;
        private String Password;
        /**
         * DOB, CreatedDate and ProfileImage are kept as raw strings, and no parsing or format
         * check happens in this class.
         */
        private String DOB;
        private String ProfileImage;
        private String Role;
        /**
         * CityId and OfficerLoginId are ints, so an unset row reads 0 for both.
         */
        private int CityId;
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

        public int getCityId() {
            return CityId;
        }

        public void setCityId(int cityId) {
            CityId = cityId;
        }

        public String getRole() {
            return Role;
        }

        public void setRole(String role) {
            Role = role;
        }

        public String getProfileImage() {
            return ProfileImage;
        }

        public void setProfileImage(String profileImage) {
            ProfileImage = profileImage;
        }

        public String getDOB() {
            return DOB;
        }

        public void setDOB(String DOB) {
            this.DOB = DOB;
        }

        public String getPassword() {
            return Password;
        }

        public void setPassword(String password) {
            Password = password;
        }

        public String getUniqueCode() {
            return UniqueCode;
        }

        public void setUniqueCode(String uniqueCode) {
            UniqueCode = uniqueCode;
        }

        public String getBadgeNo() {
            return BadgeNo;
        }

        public void setBadgeNo(String badgeNo) {
            BadgeNo = badgeNo;
        }

        public String getEmailId() {
            return EmailId;
        }

        public void setEmailId(String emailId) {
            EmailId = emailId;
        }

        public String getMobileNo() {
            return MobileNo;
        }

        public void setMobileNo(String mobileNo) {
            MobileNo = mobileNo;
        }

        public String getDesignation() {
            return Designation;
        }

        public void setDesignation(String designation) {
            Designation = designation;
        }

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }

        public int getOfficerLoginId() {
            return OfficerLoginId;
        }

        public void setOfficerLoginId(int officerLoginId) {
            OfficerLoginId = officerLoginId;
        }


    }
}
