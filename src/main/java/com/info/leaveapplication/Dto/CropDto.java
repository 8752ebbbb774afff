/*
 * Wraps a result string with a list of crop rows, each giving a crop id, name, type string and
 * active flag.
 */
package com.info.leaveapplication.Dto;

import java.util.List;

public class CropDto {

    private String Result;
    private List<CropDto.DTList> DTList;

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
     * Each row is tied to an enclosing CropDto instance, since this nested class is not static.
     */
    public  class  DTList{
        private String CropType;
        private int CropId;
        private boolean IsActive;
        private String CropName;
        public String getCropType() {
            return CropType;
        }

        public void setCropType(String cropType) {
            CropType = cropType;
        }

        /**
         * Under JavaBeans naming, this getter and its setter describe a property called isActive,
         * not active, and the flag defaults to false when never set.
         */
        public boolean getIsActive() {
            return IsActive;
        }

        public void setIsActive(boolean isActive) {
            IsActive = isActive;
        }
        public String getCropName() {
            return CropName;
        }

        public void setCropName(String cropName) {
            CropName = cropName;
        }


        public int getCropId() {
            return CropId;
        }

        public void setCropId(int cropId) {
            CropId = cropId;
        }

    }

}
