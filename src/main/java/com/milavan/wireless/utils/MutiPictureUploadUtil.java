/*
 * Uploads a queue of local pictures one at a time through the inherited request and event bus
 * helpers. Each upload sends the head of the queue. A reply whose localPath matches the head
 * stores its url in localPathsMap and sends the next one, while an error of this request type
 * drops the head without storing anything. When the queue runs empty the finish callback runs, so
 * failed paths are simply absent from the map.
 */
package com.milavan.wireless.utils;

import com.milavan.wireless.mvp.model.impl.mtop.common.ECNMtopRequestType;
import com.milavan.wireless.sendpackage.data.api.request.MtopCnwirelessCNPictureServiceUploadRequest;
import com.milavan.wireless.sendpackage.data.api.response.MtopCnwirelessCNPictureServiceUploadResponse;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unnamed.ApiError;
import unnamed.BaseMtopApi;

/**
 * Uploads local pictures one after another. localPathsMap maps each uploaded local path to its
 * address on the server; the finish callback runs once every path has been tried.
 */
public class MutiPictureUploadUtil extends BaseMtopApi {

    public Map<String, String> localPathsMap = new LinkedHashMap<String, String>();

    /**
     * Copy of the paths still to upload; the head is the one in flight.
     */
    private final List<String> mPending;

    private MutilUploadFinishCallback mCallback;

    public MutiPictureUploadUtil(List<String> localPaths) {
        mPending = new ArrayList<String>(localPaths);
    }

    public void setMutilUploadFinishCallback(MutilUploadFinishCallback callback) {
        mCallback = callback;
    }

    /**
     * Stops listening for replies and drops the callback.
     */
    public void removeCallback() {
        mCallback = null;
        if (mEventBus.isRegistered(this)) {
            mEventBus.unregister(this);
        }
    }

    public void startMutiUploadImage() {
        uploadNext();
    }

    private void uploadNext() {
        // An empty starting list reaches this at once, so the callback runs with an empty map.
        if (mPending.isEmpty()) {
            if (mCallback != null) {
                mCallback.doMutiUploadFinish();
            }
            return;
        }
        MtopCnwirelessCNPictureServiceUploadRequest request = new MtopCnwirelessCNPictureServiceUploadRequest();
        request.localPath = mPending.get(0);
        mMtopUtil.request(request, getRequestType(), MtopCnwirelessCNPictureServiceUploadResponse.class);
    }

    public void onEvent(MtopCnwirelessCNPictureServiceUploadResponse response) {
        // The path check ignores replies for any other path, so the queue advances only for the
        // upload in flight.
        if (response.getData() != null && !mPending.isEmpty()
                && mPending.get(0) != null && mPending.get(0).equals(response.getData().localPath)) {
            localPathsMap.put(mPending.remove(0), response.getData().url);
            uploadNext();
        }
    }

    public void onEvent(ApiError error) {
        if (error.getRequestType() == getRequestType() && !mPending.isEmpty()) {
            mPending.remove(0);
            uploadNext();
        }
    }

    @Override
    protected int getRequestType() {
        // Identifies this kind of request, so the error handler can ignore errors from other
        // requests.
        return ECNMtopRequestType.API_UPLOAD_PICTURE.ordinal();
    }

    public interface MutilUploadFinishCallback {
        void doMutiUploadFinish();
    }
}
