/*
 * Stand-in for the SDK's native IoT library and the AI bot behind it, which can't be had here:
 * a Robolectric shadow for IoTAITalkSessionImpl's native methods. The bot answers a text with the
 * same text. It calls the callbacks and onNative* methods on the calling thread, as native code
 * would.
 */
package com.tencent.liteav.iot;

import android.text.TextUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.List;

@Implements(className = "com.tencent.liteav.iot.IoTAITalkSessionImpl", isInAndroidSdk = false)
public class ShadowIoTAITalkSessionImpl {
    private static boolean sTalking;
    private static TXIoTAITalkSession.BotState sBotState = TXIoTAITalkSession.BotState.UNKNOWN;

    /** Forgets all state, as a fresh native library would have. */
    public static void reset() {
        sTalking = false;
        sBotState = TXIoTAITalkSession.BotState.UNKNOWN;
    }

    private static void changeBotState(TXIoTAITalkSession.BotState state) {
        TXIoTAITalkSession.BotState oldState = sBotState;
        sBotState = state;
        IoTAITalkSessionImpl.getInstance().onNativeBotStateChanged(oldState.ordinal(), state.ordinal());
    }

    @Implementation
    protected void nativeStartSpeak(TXIoTAITalkSession.Params params, List<TXIoTAITalkSession.Contact> contacts,
                                    TXIoTCallback callback) {
        if (params == null || TextUtils.isEmpty(params.botId)) {
            callback.onError(TXIoTError.AITALK_INVALID_PARAM, "botId is required");
            return;
        }
        sTalking = true;
        callback.onSuccess();
        changeBotState(TXIoTAITalkSession.BotState.LISTENING);
    }

    @Implementation
    protected int nativeStopSpeak() {
        sTalking = false;
        return TXIoTError.SUCCESS;
    }

    @Implementation
    protected int nativeSendText(String text) {
        if (!sTalking) {
            return TXIoTError.AITALK_BOT_LEAVED;
        }
        changeBotState(TXIoTAITalkSession.BotState.THINKING);
        changeBotState(TXIoTAITalkSession.BotState.SPEAKING);
        IoTAITalkSessionImpl.getInstance().onNativeReceiveBotText(text);
        changeBotState(TXIoTAITalkSession.BotState.FINISHED);
        return TXIoTError.SUCCESS;
    }

    @Implementation
    protected int nativeInterrupt() {
        changeBotState(TXIoTAITalkSession.BotState.INTERRUPTED);
        return TXIoTError.SUCCESS;
    }
}
