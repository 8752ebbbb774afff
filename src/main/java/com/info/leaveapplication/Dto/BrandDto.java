/*
 * Holds a result string alongside a list of brand rows, each row carrying a brand's name, numeric
 * id, creation date string, active flag and the fertilizer id it links to. Callers read getResult
 * and getDTList after the object has been filled, and until setDTList runs the list is null.
 */
package com.info.leaveapplication.Dto;

import java.util.List;

public class BrandDto {
    private String Result;
    /**
     * The field and the nested type are both named DTList. Java keeps field and type names apart,
     * so List<DTList> still means the nested class.
     */
    private List<BrandDto.DTList> DTList;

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
     * This is a non-static inner class, so each row needs an enclosing BrandDto, as in
     * brandDto.new DTList(). From a static context or another class, a bare new DTList() does not
     * compile.
     */
    public  class  DTList{
        private String BrandName;
        private int BrandId;
        private String CreatedDate;
        private boolean IsActive;
        private int FertilizerId;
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
        public String getBrandName() {
            return BrandName;
        }

        public void setBrandName(String brandName) {
            BrandName = brandName;
        }



        public int getFertilizerId() {
            return FertilizerId;
        }

        public void setFertilizerId(int fertilizerId) {
            FertilizerId = fertilizerId;
        }



        public int getBrandId() {
            return BrandId;
        }

        public void setBrandId(int brandId) {
            BrandId = brandId;
        }
    }

}
