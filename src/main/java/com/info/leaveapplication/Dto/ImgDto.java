package com.info.leaveapplication.Dto;

import android.graphics.Bitmap;

/**
 * One thumbnail of the photo strip: a bitmap, or a drawable resource id when there is no bitmap.
 */
public class ImgDto {
    private Bitmap ImageBitMap;
    private int Imagedrawable;

    public Bitmap getImageBitMap() {
        return ImageBitMap;
    }

    public void setImageBitMap(Bitmap imageBitMap) {
        ImageBitMap = imageBitMap;
    }

    public int getImagedrawable() {
        return Imagedrawable;
    }

    public void setImagedrawable(int imagedrawable) {
        Imagedrawable = imagedrawable;
    }
}
