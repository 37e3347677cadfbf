/*
 * Singleton data-model session that reports properties and events through native methods and
 * delivers property changes and actions to registered listeners. Both report methods are gated by
 * IoTSessionGuard and hand native code wrapped callbacks. Property changes are dispatched through
 * IoTContext.runOnMainThread. Actions are handled synchronously on the calling thread so that a
 * result code can be returned.
 */
package com.tencent.liteav.iot;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class IoTDataModelSessionImpl extends TXIoTDataModelSession {

    private final Set<Listener> mListeners = new HashSet<>();

    private IoTDataModelSessionImpl() {
    }

    public static IoTDataModelSessionImpl getInstance() {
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
    public void reportProperty(List<Data> propertyList,
                               TXIoTValueCallback<List<ResultItem>> callback) {
        // If the guard fails, the native report method is never called.
        if (!IoTSessionGuard.check(callback)) {
            return;
        }

        nativeReportProperty(propertyList, MainThreadValueCallback.wrap(callback));
    }

    @Override
    public void reportEvent(Event event, TXIoTCallback callback) {
        if (!IoTSessionGuard.check(callback)) {
            return;
        }

        nativeReportEvent(event, MainThreadCallback.wrap(callback));
    }

    private native void nativeReportProperty(List<Data> propertyList,
                                             TXIoTValueCallback<List<ResultItem>> callback);

    private native void nativeReportEvent(Event event, TXIoTCallback callback);

    void onNativeReceivePropertyChanged(Data data) {
        // The listener snapshot is taken inside the runnable, so it reflects the listeners
        // registered when the runnable runs.
        IoTContext.getInstance().runOnMainThread(() -> {
            List<Listener> listeners;
            synchronized (mListeners) {
                listeners = new ArrayList<>(mListeners);
            }

            for (Listener listener : listeners) {
                listener.onReceivePropertyChanged(data);
            }
        });
    }

    /**
     * Calls the listeners directly instead of posting, because the return value is needed right
     * away. It returns the first nonzero code and stops there: if listeners answer 0 then 5, the
     * result is 5 and any remaining listeners are skipped. With no listeners, or all returning 0,
     * the result is 0. Because the set is a HashSet, which listener answers first is unspecified.
     */
    int onNativeReceiveNewAction(Action action) {
        List<Listener> listeners;
        synchronized (mListeners) {
            listeners = new ArrayList<>(mListeners);
        }
        int code = 0;
        for (Listener listener : listeners) {
            code = listener.onReceiveNewAction(action);
            if (code != 0) {
                break;
            }
        }

        return code;
    }

    private static final class Holder {

        private static final IoTDataModelSessionImpl INSTANCE = new IoTDataModelSessionImpl();
    }
}
