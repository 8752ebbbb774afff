/*
 * Holds a single mutable base address used when downloading images.
 */
package com.info.leaveapplication.Commanfunction;

public final class CommonUtilities
{

    public static String DOWNLOAD_ADD_IMAGEURL="http://images.example/";
 
}
