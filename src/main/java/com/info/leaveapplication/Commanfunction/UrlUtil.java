/*
 * Builds endpoint addresses by appending action names to BASE_URL once, at class initialization,
 * so later changes to BASE_URL do not update these fields.
 */
package com.info.leaveapplication.Commanfunction;

public class UrlUtil {
    public static String BASE_URL = " http://api.example/api/mobile/";

    public static String Add_FertilizerRequest = BASE_URL + "AddFertilizerRequest";
    public static String Get_LeaveRequest = BASE_URL + "GetLeaveRequest";
    public static String GetUser = BASE_URL + "GetUser";
    public static String Add_LeaveRequest = BASE_URL + "AddLeaveRequest";
    public static String AddDPFRequest = BASE_URL + "AddDPFRequest";


}
