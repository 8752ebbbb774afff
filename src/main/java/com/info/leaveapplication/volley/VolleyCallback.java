/*
 * Callback with separate success hooks for standard and custom completion.
 */
package com.info.leaveapplication.volley;

public interface VolleyCallback {
    void onSuccess(boolean result);
    void customOnSuccess(boolean result);
}
