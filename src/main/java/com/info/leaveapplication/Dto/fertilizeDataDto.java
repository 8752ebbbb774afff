package com.info.leaveapplication.Dto;

/**
 * A single fertilizer record rather than a list wrapper, holding a name, id, active flag, crop
 * type and a per-hectare quantity kept as a string.
 */
public class fertilizeDataDto {

    private String Fertilizer;
    private int FertilizerId;
    private boolean IsActive;
    private String CropType;
    /**
     * The quantity is text, so any arithmetic on it needs parsing first.
     */
    private String KGQuantityPerHectare;
    /**
     * The isActive/setActive pair and the getIsActive/setIsActive pair below all read or write the
     * same IsActive field, so a change through either pair shows through the other.
     */
    public boolean isActive() {
        return IsActive;
    }

    public void setActive(boolean active) {
        IsActive = active;
    }
    public String getKGQuantityPerHectare() {
        return KGQuantityPerHectare;
    }

    public void setKGQuantityPerHectare(String KGQuantityPerHectare) {
        this.KGQuantityPerHectare = KGQuantityPerHectare;
    }

    public String getCropType() {
        return CropType;
    }

    public void setCropType(String cropType) {
        CropType = cropType;
    }

    public boolean getIsActive() {
        return IsActive;
    }

    public void setIsActive(boolean isActive) {
        IsActive = isActive;
    }

    public String getFertilizer() {
        return Fertilizer;
    }

    public void setFertilizer(String fertilizer) {
        Fertilizer = fertilizer;
    }

    public int getFertilizerId() {
        return FertilizerId;
    }

    public void setFertilizerId(int fertilizerId) {
        FertilizerId = fertilizerId;
    }



}
