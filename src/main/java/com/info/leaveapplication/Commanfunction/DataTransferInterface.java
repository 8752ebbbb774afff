/*
 * Single-method callback through which an implementer receives a selected label string.
 */
package com.info.leaveapplication.Commanfunction;

public interface DataTransferInterface {
    public void setValues(String strSelectedLabel);
}
