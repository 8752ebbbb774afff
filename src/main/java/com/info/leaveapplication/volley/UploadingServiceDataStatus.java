/*
 * Callback reporting per-request success of image uploads and data updates.
 */
package com.info.leaveapplication.volley;

public interface UploadingServiceDataStatus {
    void uploadingImageStatus(int requestID, boolean succ);
    void updatingDataStatus(int requestID, boolean succ);
}
