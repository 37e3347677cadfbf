/*
 * Drives the AI-talk session after IoTTesting logs in, recording each listener event as a string
 * in mEvents so a test can compare the exact sequence. The listener is added in setUp and removed
 * in tearDown because the session is a shared singleton. Tests cover a full talk, a start without
 * a bot, and native events fed straight into IoTAITalkSessionImpl.
 */
package com.tencent.liteav.iot;

import static com.tencent.liteav.iot.IoTTesting.Answer;
import static com.tencent.liteav.iot.IoTTesting.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tencent.liteav.iot.TXIoTAITalkSession.BotState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IoTAITalkSessionTest {
    private final TXIoTAITalkSession mSession = TXIoTAITalkSession.getInstance();
    /**
     * Events in arrival order; JUnit makes a fresh instance, and so a fresh list, for each test
     * method.
     */
    private final List<String> mEvents = new ArrayList<>();
    private final TXIoTAITalkSession.Listener mListener = new TXIoTAITalkSession.Listener() {
        @Override
        public void onReceiveAsrText(String text) {
            mEvents.add("asr " + text);
        }

        @Override
        public void onReceiveBotText(String text) {
            mEvents.add("bot " + text);
        }

        @Override
        public void onBotStateChanged(BotState oldState, BotState newState) {
            mEvents.add(oldState + ">" + newState);
        }

        @Override
        public void onLaunchCall(TXIoTAITalkSession.Contact contact) {
            mEvents.add("launch " + contact.userId);
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
            mEvents.add("error " + errorCode);
        }
    };

    @Before
    public void setUp() {
        IoTTesting.initAndLogin();
        mSession.addListener(mListener);
    }

    @After
    public void tearDown() {
        // Removed before shutdown so the singleton session stops calling into this finished test
        // instance.
        mSession.removeListener(mListener);
        IoTTesting.shutdown();
    }

    @Test
    public void aTalkAnswersTextAndCanBeInterruptedAndStopped() {
        TXIoTAITalkSession.Params params = new TXIoTAITalkSession.Params();
        params.botId = "bot-1";
        Answer<Void> start = new Answer<>();
        mSession.startSpeak(params, Collections.emptyList(), start);
        // These calls answer synchronously with a code; once stopSpeak returns, the bot has left
        // and sendText gets AITALK_BOT_LEAVED.
        assertEquals(TXIoTError.SUCCESS, mSession.sendText("hello"));
        assertEquals(TXIoTError.SUCCESS, mSession.interrupt());
        assertEquals(TXIoTError.SUCCESS, mSession.stopSpeak());
        assertEquals(TXIoTError.AITALK_BOT_LEAVED, mSession.sendText("anyone?"));
        // Callbacks and listener events are posted to the main looper, so mEvents and start stay
        // empty until this runs.
        idle();
        assertTrue(start.success);
        assertEquals(Arrays.asList("UNKNOWN>LISTENING", "LISTENING>THINKING", "THINKING>SPEAKING", "bot hello",
                "SPEAKING>FINISHED", "FINISHED>INTERRUPTED"), mEvents);
    }

    @Test
    public void aTalkNeedsABot() {
        Answer<Void> start = new Answer<>();
        // Params with no botId, and a null list in place of the second argument.
        mSession.startSpeak(new TXIoTAITalkSession.Params(), null, start);
        idle();
        assertEquals(TXIoTError.AITALK_INVALID_PARAM, start.errCode);
        assertEquals(TXIoTError.AITALK_BOT_LEAVED, mSession.sendText("hello"));
    }

    @Test
    public void nativeEventsReachListenersAndOutOfRangeStatesAreUnknown() {
        IoTAITalkSessionImpl impl = IoTAITalkSessionImpl.getInstance();
        TXIoTAITalkSession.Contact contact = new TXIoTAITalkSession.Contact();
        contact.userId = "alice";
        impl.onNativeReceiveAsrText("call alice");
        impl.onNativeLaunchCall(contact);
        impl.onNativeError(TXIoTError.AITALK_ASR_ERROR, "asr");
        // Both -1 and 6 map to UNKNOWN: out-of-range state numbers on either side are mapped, not
        // rejected.
        impl.onNativeBotStateChanged(-1, 6);
        idle();
        assertEquals(Arrays.asList("asr call alice", "launch alice", "error -206", "UNKNOWN>UNKNOWN"), mEvents);
    }
}
