/*
 * Turns either a drawable resource or a file on disk into a byte array, for use as upload data.
 */
package com.info.leaveapplication.volley;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class AppHelper {

    // GET FILE BYTE ARRAY CONVERTED FROM DRAWABLE
    public static byte[] getFileDataFromDrawable(Context context, int id) {
        Drawable drawable = ContextCompat.getDrawable(context, id);
        // Only a BitmapDrawable can be cast here; a vector or other drawable type throws
        // ClassCastException.
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 0 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 0, byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }

    // GET FILE BYTE ARRAY CONVERTED FROM FILE
    public static byte[] getFileDataFromDrawable(Context context, File file) throws IOException {
        // The buffer is sized from the file's length at the time of the call.
        byte[] byteArray = new byte[(int) file.length()];
        FileInputStream fileInputStream = new FileInputStream(file);
        fileInputStream.read(byteArray);
        fileInputStream.close();
        return byteArray;
    }

}
