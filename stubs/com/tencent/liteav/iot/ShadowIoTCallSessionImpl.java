/*
 * Stand-in for the SDK's native IoT library and the IoT cloud behind it, which can't be had here:
 * a Robolectric shadow for IoTCallSessionImpl's native methods, with a contact book and the other
 * end of a call. It answers with TXIoTError codes and calls the callbacks and onNative* methods on
 * the calling thread, as native code would.
 */
package com.tencent.liteav.iot;

import android.text.TextUtils;

import com.tencent.rtmp.ui.TXCloudVideoView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

@Implements(className = "com.tencent.liteav.iot.IoTCallSessionImpl", isInAndroidSdk = false)
public class ShadowIoTCallSessionImpl {
    private static final List<TXIoTCallSession.Contact> sContacts = new ArrayList<>();
    private static String sRingingUser;
    private static String sCallUser;
    private static boolean sCameraOpen;
    private static boolean sFrontCamera;
    private static boolean sMicrophoneOpen;

    /** Forgets all state, as a fresh native library would have. */
    public static void reset() {
        sContacts.clear();
        sRingingUser = null;
        sCallUser = null;
        sCameraOpen = false;
        sFrontCamera = false;
        sMicrophoneOpen = false;
    }

    /** The other end: a contact joins the device's contact book. */
    public static void addContact(String userId, String userName) {
        TXIoTCallSession.Contact contact = new TXIoTCallSession.Contact();
        contact.userId = userId;
        contact.userName = userName;
        sContacts.add(contact);
    }

    /** The other end: a user calls the device, which rings until it accepts or rejects. */
    public static void incomingCall(String userId, String customData, TXIoTCallSession.MediaContent mediaContent) {
        sRingingUser = userId;
        IoTCallSessionImpl.getInstance().onNativeCallRequested(contact(userId), customData, mediaContent.ordinal());
    }

    public static boolean isCameraOpen() {
        return sCameraOpen;
    }

    public static boolean isFrontCamera() {
        return sFrontCamera;
    }

    public static boolean isMicrophoneOpen() {
        return sMicrophoneOpen;
    }

    private static TXIoTCallSession.Contact findContact(String userId) {
        for (TXIoTCallSession.Contact contact : sContacts) {
            if (contact.userId.equals(userId)) {
                return contact;
            }
        }
        return null;
    }

    private static TXIoTCallSession.Contact contact(String userId) {
        TXIoTCallSession.Contact contact = findContact(userId);
        if (contact == null) {
            contact = new TXIoTCallSession.Contact();
            contact.userId = userId;
        }
        return contact;
    }

    /** The page token is the offset into the book; null or empty is the start. */
    @Implementation
    protected void nativeGetContacts(String pageToken, int pageSize,
                                     TXIoTValueCallback<TXIoTCallSession.ContactsResult> callback) {
        int offset;
        try {
            offset = TextUtils.isEmpty(pageToken) ? 0 : Integer.parseInt(pageToken);
        } catch (NumberFormatException e) {
            offset = -1;
        }
        if (pageSize <= 0 || offset < 0 || offset > sContacts.size()) {
            callback.onError(TXIoTError.INVALID_ARGUMENT, "invalid page token or size");
            return;
        }
        int end = Math.min(offset + pageSize, sContacts.size());
        TXIoTCallSession.ContactsResult result = new TXIoTCallSession.ContactsResult();
        result.contacts = new ArrayList<>(sContacts.subList(offset, end));
        result.nextCursor = end < sContacts.size() ? String.valueOf(end) : "";
        callback.onSuccess(result);
    }

    /** A contact in the book accepts the call; anyone else lets it time out. */
    @Implementation
    protected void nativeCall(String userId, TXIoTCallSession.Option option, TXIoTCallback callback) {
        if (TextUtils.isEmpty(userId)) {
            callback.onError(TXIoTError.INVALID_ARGUMENT, "userId is required");
            return;
        }
        callback.onSuccess();
        TXIoTCallSession.Contact contact = findContact(userId);
        if (contact != null) {
            sCallUser = userId;
            IoTCallSessionImpl.getInstance().onNativeCallAccepted(contact);
        } else {
            IoTCallSessionImpl.getInstance().onNativeCallTimeout(contact(userId));
        }
    }

    @Implementation
    protected void nativeAccept(String userId, TXIoTCallback callback) {
        if (!TextUtils.equals(userId, sRingingUser)) {
            callback.onError(TXIoTError.AV_ON_IDLE, "no call from " + userId);
            return;
        }
        sRingingUser = null;
        sCallUser = userId;
        callback.onSuccess();
    }

    @Implementation
    protected void nativeReject(String userId, TXIoTCallback callback) {
        if (!TextUtils.equals(userId, sRingingUser)) {
            callback.onError(TXIoTError.AV_ON_IDLE, "no call from " + userId);
            return;
        }
        sRingingUser = null;
        callback.onSuccess();
    }

    @Implementation
    protected void nativeHangup(String userId, TXIoTCallback callback) {
        if (!isInCall(userId)) {
            callback.onError(TXIoTError.AV_ON_IDLE, "not in a call with " + userId);
            return;
        }
        sCallUser = null;
        callback.onSuccess();
    }

    @Implementation
    protected void nativeOpenCamera(boolean isFrontCamera, TXCloudVideoView videoView) {
        sCameraOpen = true;
        sFrontCamera = isFrontCamera;
    }

    @Implementation
    protected void nativeSwitchCamera(boolean isFrontCamera) {
        sFrontCamera = isFrontCamera;
    }

    @Implementation
    protected void nativeCloseCamera() {
        sCameraOpen = false;
    }

    @Implementation
    protected void nativeOpenMicrophone() {
        sMicrophoneOpen = true;
    }

    @Implementation
    protected void nativeCloseMicrophone() {
        sMicrophoneOpen = false;
    }

    /** The remote view and remote audio are only the call's user's to set. */
    @Implementation
    protected int nativeStartRemoteView(String userId, TXCloudVideoView view) {
        return isInCall(userId) ? TXIoTError.SUCCESS : TXIoTError.AV_ON_IDLE;
    }

    @Implementation
    protected int nativeStopRemoteView(String userId) {
        return isInCall(userId) ? TXIoTError.SUCCESS : TXIoTError.AV_ON_IDLE;
    }

    @Implementation
    protected int nativeMuteRemoteAudio(String userId, boolean mute) {
        return isInCall(userId) ? TXIoTError.SUCCESS : TXIoTError.AV_ON_IDLE;
    }

    private static boolean isInCall(String userId) {
        return sCallUser != null && sCallUser.equals(userId);
    }
}
