/*
 * A flat object with no nested list, holding one fertilizer entry. It stores the fertilizer, crop
 * and brand each as an id plus a name, and the quantity, unit and land area as strings.
 */
package com.info.leaveapplication.Dto;

public class PostFertilizeDto {
    /**
     * These fields have no access modifier, so other classes in this package can read and write
     * them directly without going through the setters.
     */
    int FertilizerId;
    String FertilizerName;

    /**
     * Quantity, Unit and LandInHectare are strings, so no numeric range or unit check happens
     * here, and a value such as 2.5 is kept as text.
     */
    String Quantity;
    String Unit;
    String LandInHectare;
    String CropName;
    String BrandName;
    int CropId;

    int BrandId;
    public String getBrandName() {
        return BrandName;
    }

    public void setBrandName(String brandName) {
        BrandName = brandName;
    }

    public int getBrandId() {
        return BrandId;
    }

    public void setBrandId(int brandId) {
        BrandId = brandId;
    }


    public String getLandInHectare() {
        return LandInHectare;
    }

    public void setLandInHectare(String landInHectare) {
        LandInHectare = landInHectare;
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

    public int getFertilizerId() {
        return FertilizerId;
    }

    public void setFertilizerId(int fertilizerId) {
        FertilizerId = fertilizerId;
    }

    public String getFertilizerName() {
        return FertilizerName;
    }

    public void setFertilizerName(String fertilizerName) {
        FertilizerName = fertilizerName;
    }

    public String getQuantity() {
        return Quantity;
    }

    public void setQuantity(String quantity) {
        Quantity = quantity;
    }

    public String getUnit() {
        return Unit;
    }

    public void setUnit(String unit) {
        Unit = unit;
    }
}
