/*
 * Stand-in for the SDK's native IoT library and the IoT cloud behind it, which can't be had here:
 * a Robolectric shadow for IoTDataModelSessionImpl's native methods, with the cloud's end of the
 * data model. It calls the callbacks and onNative* methods on the calling thread, as native code
 * would.
 */
package com.tencent.liteav.iot;

import android.text.TextUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

@Implements(className = "com.tencent.liteav.iot.IoTDataModelSessionImpl", isInAndroidSdk = false)
public class ShadowIoTDataModelSessionImpl {

    /** The cloud's end: a property is set from the cloud. */
    public static void changeProperty(TXIoTDataModelSession.Data property) {
        IoTDataModelSessionImpl.getInstance().onNativeReceivePropertyChanged(property);
    }

    /** The cloud's end: an action for the device; returns the device's answer code. */
    public static int sendAction(TXIoTDataModelSession.Action action) {
        return IoTDataModelSessionImpl.getInstance().onNativeReceiveNewAction(action);
    }

    /** Answers each property on its own: it needs an id and a data type. */
    @Implementation
    protected void nativeReportProperty(List<TXIoTDataModelSession.Data> propertyList,
                                        TXIoTValueCallback<List<TXIoTDataModelSession.ResultItem>> callback) {
        List<TXIoTDataModelSession.ResultItem> results = new ArrayList<>();
        for (TXIoTDataModelSession.Data property : propertyList) {
            TXIoTDataModelSession.ResultItem item = new TXIoTDataModelSession.ResultItem();
            item.id = property.id;
            boolean valid = !TextUtils.isEmpty(property.id) && property.dataType != null;
            item.errorCode = valid ? TXIoTError.SUCCESS : TXIoTError.INVALID_ARGUMENT;
            item.errorMessage = valid ? "" : "a property needs an id and a data type";
            results.add(item);
        }
        callback.onSuccess(results);
    }

    @Implementation
    protected void nativeReportEvent(TXIoTDataModelSession.Event event, TXIoTCallback callback) {
        if (event == null || TextUtils.isEmpty(event.id) || event.eventType == null) {
            callback.onError(TXIoTError.INVALID_ARGUMENT, "an event needs an id and an event type");
            return;
        }
        callback.onSuccess();
    }
}
