/*
 * Singleton AI talk session that sends speak, text and interrupt requests to native methods and
 * passes native-side events on to registered listeners. Each public request first passes
 * IoTSessionGuard. The int-returning requests return the guard's nonzero code unchanged, and
 * otherwise return the native result. Events go through IoTContext.runOnMainThread, and each
 * dispatch copies mListeners under its lock before calling anyone, so that set is shared state
 * guarded only by its own monitor.
 */
package com.tencent.liteav.iot;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class IoTAITalkSessionImpl extends TXIoTAITalkSession {

    /**
     * A HashSet ignores a listener added twice, and the order in which listeners hear an event is
     * unspecified.
     */
    private final Set<Listener> mListeners = new HashSet<>();

    private IoTAITalkSessionImpl() {
    }

    public static IoTAITalkSessionImpl getInstance() {
        return Holder.INSTANCE;
    }

    @Override
    public void addListener(Listener listener) {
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
    public void startSpeak(Params params, List<Contact> contacts, TXIoTCallback callback) {
        // A false guard result returns before the native layer is reached. The native side only
        // ever gets the wrapped callback, never the caller's own object.
        if (!IoTSessionGuard.check(callback)) {
            return;
        }

        nativeStartSpeak(params, contacts, MainThreadCallback.wrap(callback));
    }

    @Override
    public int stopSpeak() {
        // Zero means the guard passed. Any other value goes back to the caller as is, and the
        // native call is skipped.
        int errorCode = IoTSessionGuard.check();
        if (errorCode != TXIoTError.SUCCESS) {
            return errorCode;
        }

        return nativeStopSpeak();
    }

    @Override
    public int sendText(String text) {
        int errorCode = IoTSessionGuard.check();
        if (errorCode != TXIoTError.SUCCESS) {
            return errorCode;
        }

        return nativeSendText(text);
    }

    @Override
    public int interrupt() {
        int errorCode = IoTSessionGuard.check();
        if (errorCode != TXIoTError.SUCCESS) {
            return errorCode;
        }

        return nativeInterrupt();
    }

    private native void nativeStartSpeak(Params params, List<Contact> contacts, TXIoTCallback callback);

    private native int nativeStopSpeak();

    private native int nativeSendText(String text);

    private native int nativeInterrupt();


    /**
     * Maps a native ordinal to BotState by position. A negative or too-large value, such as -1,
     * falls back to UNKNOWN instead of throwing.
     */
    private static BotState toBotState(int value) {
        BotState[] values = BotState.values();
        return value >= 0 && value < values.length ? values[value] : BotState.UNKNOWN;
    }

    void onNativeReceiveBotText(String message) {
        IoTContext.getInstance().runOnMainThread(() -> {
            List<Listener> listeners;
            // The set is copied under the lock and the copy is iterated unlocked. A listener can
            // then add or remove listeners inside its callback without a
            // ConcurrentModificationException, and no listener code runs while the lock is held.
            synchronized (mListeners) {
                listeners = new ArrayList<>(mListeners);
            }

            for (Listener listener : listeners) {
                listener.onReceiveBotText(message);
            }
        });
    }

    void onNativeReceiveAsrText(String message) {
        IoTContext.getInstance().runOnMainThread(() -> {
            List<Listener> listeners;
            synchronized (mListeners) {
                listeners = new ArrayList<>(mListeners);
            }

            for (Listener listener : listeners) {
                listener.onReceiveAsrText(message);
            }
        });
    }

    void onNativeBotStateChanged(int oldState, int newState) {
        IoTContext.getInstance().runOnMainThread(() -> {
            // Both ints are converted inside the runnable, so listeners always receive enum
            // values, with UNKNOWN for any out-of-range number.
            BotState from = toBotState(oldState);
            BotState to = toBotState(newState);

            List<Listener> listeners;
            synchronized (mListeners) {
                listeners = new ArrayList<>(mListeners);
            }

            for (Listener listener : listeners) {
                listener.onBotStateChanged(from, to);
            }
        });
    }

    void onNativeLaunchCall(Contact contact) {
        IoTContext.getInstance().runOnMainThread(() -> {
            List<Listener> listeners;
            synchronized (mListeners) {
                listeners = new ArrayList<>(mListeners);
            }

            for (Listener listener : listeners) {
                listener.onLaunchCall(contact);
            }
        });
    }

    void onNativeError(int error, String message) {
        IoTContext.getInstance().runOnMainThread(() -> {
            List<Listener> listeners;
            synchronized (mListeners) {
                listeners = new ArrayList<>(mListeners);
            }

            for (Listener listener : listeners) {
                listener.onError(error, message);
            }
        });
    }

    /**
     * Holder idiom: INSTANCE is created when getInstance first touches Holder, and class
     * initialization makes that happen once even under concurrent calls.
     */
    private static final class Holder {

        private static final IoTAITalkSessionImpl INSTANCE = new IoTAITalkSessionImpl();
    }
}
