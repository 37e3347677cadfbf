/*
 * Singleton call session that passes contact lookup, call control, camera, microphone and
 * remote-view requests to native methods, and relays call events back to registered listeners.
 * Every public request is gated by IoTSessionGuard first. Asynchronous requests hand native code a
 * callback wrapped by MainThreadCallback or MainThreadValueCallback, while synchronous ones return
 * an int code. Incoming events are posted through IoTContext.runOnMainThread, where a copy of the
 * listener set is taken under its lock and each listener is then called. The listener set is the
 * only mutable state, and it is guarded by its own monitor.
 */
package com.tencent.liteav.iot;

import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class IoTCallSessionImpl extends TXIoTCallSession {

    /**
     * Shared between the add/remove methods and every event runnable, and always accessed inside
     * synchronized(mListeners). Adding the same listener twice does nothing.
     */
    private final Set<Listener> mListeners = new HashSet<>();

    private IoTCallSessionImpl() {
    }

    public static IoTCallSessionImpl getInstance() {
        return Holder.INSTANCE;
    }

    @Override
    public void addListener(Listener listener) {
        // A null listener is ignored here and in removeListener, so the set never holds null and
        // dispatch never calls through a null reference.
        if (listener == null) {
            return;
        }

        synchronized (mListeners) {
            mListeners.add(listener);
        }
    }

    @Override
    public void removeListener(Listener listener) {
        if (listener == null) {
            return;
        }

        synchronized (mListeners) {
            mListeners.remove(listener);
        }
    }

    @Override
    public void getContacts(String pageToken, int pageSize, TXIoTValueCallback<ContactsResult> callback) {
        // A false guard result ends the call before the native method runs, so no native request
        // is made.
        if (!IoTSessionGuard.check(callback)) {
            return;
        }

        // The native side receives the wrapped callback, not the caller's own object.
        nativeGetContacts(pageToken, pageSize, MainThreadValueCallback.wrap(callback));
    }

    @Override
    public void call(String userId, Option callOption, TXIoTCallback callback) {
        if (!IoTSessionGuard.check(callback)) {
            return;
        }

        nativeCall(userId, callOption, MainThreadCallback.wrap(callback));
    }

    @Override
    public void accept(String userId, TXIoTCallback callback) {
        if (!IoTSessionGuard.check(callback)) {
            return;
        }

        nativeAccept(userId, MainThreadCallback.wrap(callback));
    }

    @Override
    public void reject(String userId, TXIoTCallback callback) {
        if (!IoTSessionGuard.check(callback)) {
            return;
        }

        nativeReject(userId, MainThreadCallback.wrap(callback));
    }

    @Override
    public void hangup(String userId, TXIoTCallback callback) {
        if (!IoTSessionGuard.check(callback)) {
            return;
        }

        nativeHangup(userId, MainThreadCallback.wrap(callback));
    }

    @Override
    public int openCamera(boolean isFrontCamera, TXCloudVideoView videoView) {
        // A nonzero guard code is returned to the caller, and the camera is left untouched.
        int errorCode = IoTSessionGuard.check();
        if (errorCode != TXIoTError.SUCCESS) {
            return errorCode;
        }

        // The native method returns nothing, so this path always reports 0 once the guard passes.
        // The same holds for switchCamera, closeCamera and both microphone methods.
        nativeOpenCamera(isFrontCamera, videoView);
        return TXIoTError.SUCCESS;
    }

    @Override
    public int switchCamera(boolean isFrontCamera) {
        int errorCode = IoTSessionGuard.check();
        if (errorCode != TXIoTError.SUCCESS) {
            return errorCode;
        }

        nativeSwitchCamera(isFrontCamera);
        return TXIoTError.SUCCESS;
    }

    @Override
    public int closeCamera() {
        int errorCode = IoTSessionGuard.check();
        if (errorCode != TXIoTError.SUCCESS) {
            return errorCode;
        }

        nativeCloseCamera();
        return TXIoTError.SUCCESS;
    }

    @Override
    public int openMicrophone() {
        int errorCode = IoTSessionGuard.check();
        if (errorCode != TXIoTError.SUCCESS) {
            return errorCode;
        }

        nativeOpenMicrophone();
        return TXIoTError.SUCCESS;
    }

    @Override
    public int closeMicrophone() {
        int errorCode = IoTSessionGuard.check();
        if (errorCode != TXIoTError.SUCCESS) {
            return errorCode;
        }

        nativeCloseMicrophone();
        return TXIoTError.SUCCESS;
    }

    @Override
    public int startRemoteView(String userId, TXCloudVideoView videoView) {
        int errorCode = IoTSessionGuard.check();
        if (errorCode != TXIoTError.SUCCESS) {
            return errorCode;
        }

        // Unlike the camera and microphone methods, the remote-view and mute methods return the
        // native layer's own code.
        return nativeStartRemoteView(userId, videoView);
    }

    @Override
    public int stopRemoteView(String userId) {
        int errorCode = IoTSessionGuard.check();
        if (errorCode != TXIoTError.SUCCESS) {
            return errorCode;
        }

        return nativeStopRemoteView(userId);
    }

    @Override
    public int muteRemoteAudio(String userId, boolean mute) {
        int errorCode = IoTSessionGuard.check();
        if (errorCode != TXIoTError.SUCCESS) {
            return errorCode;
        }

        return nativeMuteRemoteAudio(userId, mute);
    }

    private native void nativeGetContacts(String pageToken, int pageSize, TXIoTValueCallback<ContactsResult> callback);

    private native void nativeCall(String userId, Option callOption, TXIoTCallback callback);

    private native void nativeAccept(String userId, TXIoTCallback callback);

    private native void nativeReject(String userId, TXIoTCallback callback);

    private native void nativeHangup(String userId, TXIoTCallback callback);

    private native void nativeOpenCamera(boolean isFrontCamera, TXCloudVideoView videoView);

    private native void nativeSwitchCamera(boolean isFrontCamera);

    private native void nativeCloseCamera();

    private native void nativeOpenMicrophone();

    private native void nativeCloseMicrophone();

    private native int nativeStartRemoteView(String userId, TXCloudVideoView view);

    private native int nativeStopRemoteView(String userId);

    private native int nativeMuteRemoteAudio(String userId, boolean mute);


    /**
     * Maps a native ordinal to MediaContent by position. Out-of-range input such as -1 or
     * values.length yields UNKNOWN.
     */
    private static MediaContent toMediaContent(int value) {
        MediaContent[] values = MediaContent.values();
        return value >= 0 && value < values.length ? values[value] : MediaContent.UNKNOWN;
    }

    void onNativeCallRequested(Contact contact, String customData, int mediaContent) {
        IoTContext.getInstance().runOnMainThread(() -> {
            // A fresh Option is built for each event from the raw fields, and that one instance is
            // handed to every listener. A change one listener makes to it is therefore visible to
            // the listeners called after it.
            Option callOption = new Option();
            callOption.customData = customData;
            callOption.mediaContent = toMediaContent(mediaContent);

            List<Listener> listeners;
            // The snapshot is taken when the runnable runs. A listener removed before then is not
            // called, even if it was registered when the event arrived.
            synchronized (mListeners) {
                listeners = new ArrayList<>(mListeners);
            }

            for (Listener listener : listeners) {
                listener.onCallRequested(contact, callOption);
            }
        });
    }

    void onNativeCallAccepted(Contact contact) {
        IoTContext.getInstance().runOnMainThread(() -> {
            List<Listener> listeners;
            synchronized (mListeners) {
                listeners = new ArrayList<>(mListeners);
            }

            for (Listener listener : listeners) {
                listener.onCallAccepted(contact);
            }
        });
    }

    void onNativeCallRejected(Contact contact) {
        IoTContext.getInstance().runOnMainThread(() -> {
            List<Listener> listeners;
            synchronized (mListeners) {
                listeners = new ArrayList<>(mListeners);
            }

            for (Listener listener : listeners) {
                listener.onCallRejected(contact);
            }
        });
    }

    void onNativeCallTimeout(Contact contact) {
        IoTContext.getInstance().runOnMainThread(() -> {
            List<Listener> listeners;
            synchronized (mListeners) {
                listeners = new ArrayList<>(mListeners);
            }

            for (Listener listener : listeners) {
                listener.onCallTimeout(contact);
            }
        });
    }

    void onNativeCallHangup(Contact contact) {
        IoTContext.getInstance().runOnMainThread(() -> {
            List<Listener> listeners;
            synchronized (mListeners) {
                listeners = new ArrayList<>(mListeners);
            }

            for (Listener listener : listeners) {
                listener.onCallHangup(contact);
            }
        });
    }

    /**
     * The instance is created once, on the first getInstance call, because class initialization of
     * Holder runs only once.
     */
    private static final class Holder {

        private static final IoTCallSessionImpl INSTANCE = new IoTCallSessionImpl();
    }
}
