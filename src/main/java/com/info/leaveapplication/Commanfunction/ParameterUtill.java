/*
 * Shared string constants whose values equal their own field names, so all callers use one
 * spelling for these keys.
 */
package com.info.leaveapplication.Commanfunction;

public class ParameterUtill {
    public final static String otp="otp";
    public final static String mobilenumber="mobilenumber";
    public final static String emailid="emailid";
    public final static String name="name";
    public final static String locationareaid="locationareaid";
    public final static String ps_id="ps_id";


}
