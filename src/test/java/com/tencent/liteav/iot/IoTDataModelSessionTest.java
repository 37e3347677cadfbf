/*
 * Checks the data-model session on a logged-in device. A property report yields one result item
 * per property, in order. An event report needs both an id and a type. Property changes and
 * actions from the cloud reach registered listeners. Every listener goes through listen so
 * tearDown can remove it from the shared session before shutdown, and posted results arrive only
 * once idle runs the main looper.
 */
package com.tencent.liteav.iot;

import static com.tencent.liteav.iot.IoTTesting.Answer;
import static com.tencent.liteav.iot.IoTTesting.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.tencent.liteav.iot.TXIoTDataModelSession.Data;
import com.tencent.liteav.iot.TXIoTDataModelSession.DataType;
import com.tencent.liteav.iot.TXIoTDataModelSession.ResultItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IoTDataModelSessionTest {
    /**
     * mSession is the process-wide singleton, so a listener left on it would still hear later
     * tests; mListeners keeps each one so tearDown can remove it.
     */
    private final TXIoTDataModelSession mSession = TXIoTDataModelSession.getInstance();
    private final List<TXIoTDataModelSession.Listener> mListeners = new ArrayList<>();

    @Before
    public void setUp() {
        IoTTesting.initAndLogin();
    }

    @After
    public void tearDown() {
        for (TXIoTDataModelSession.Listener listener : mListeners) {
            mSession.removeListener(listener);
        }
        IoTTesting.shutdown();
    }

    private void listen(TXIoTDataModelSession.Listener listener) {
        mListeners.add(listener);
        mSession.addListener(listener);
    }

    @Test
    public void eachPropertyGetsItsOwnResult() {
        Answer<List<ResultItem>> report = new Answer<>();
        // The second item has a null type, and the assertions expect only that item to fail with
        // INVALID_ARGUMENT while power still succeeds, so one bad property fails its own result
        // item rather than the whole report.
        mSession.reportProperty(Arrays.asList(data("power", DataType.BOOL), data("volume", null)), report);
        // The report answer is posted to the main looper, so report.value stays unset until idle
        // runs it.
        idle();
        assertEquals("power", report.value.get(0).id);
        assertEquals(TXIoTError.SUCCESS, report.value.get(0).errorCode);
        assertEquals("volume", report.value.get(1).id);
        assertEquals(TXIoTError.INVALID_ARGUMENT, report.value.get(1).errorCode);
    }

    @Test
    public void anEventNeedsAnIdAndAType() {
        TXIoTDataModelSession.Event event = new TXIoTDataModelSession.Event();
        event.id = "doorbell";
        event.eventType = TXIoTDataModelSession.EventType.ALERT;
        Answer<Void> reported = new Answer<>();
        mSession.reportEvent(event, reported);
        // untyped leaves eventType unset; both reports are sent before the single idle, and only
        // this one is expected to be refused with INVALID_ARGUMENT.
        TXIoTDataModelSession.Event untyped = new TXIoTDataModelSession.Event();
        untyped.id = "doorbell";
        Answer<Void> refused = new Answer<>();
        mSession.reportEvent(untyped, refused);
        idle();
        assertTrue(reported.success);
        assertEquals(TXIoTError.INVALID_ARGUMENT, refused.errCode);
    }

    @Test
    public void aPropertyChangeFromTheCloudReachesListeners() {
        List<Data> changes = new ArrayList<>();
        listen(new TXIoTDataModelSession.Listener() {
            @Override
            public void onReceivePropertyChanged(Data property) {
                changes.add(property);
            }
        });
        Data power = data("power", DataType.BOOL);
        ShadowIoTDataModelSessionImpl.changeProperty(power);
        // The change is posted rather than delivered inline, so nothing arrives before idle;
        // afterwards the listener must hold the very same Data instance that was passed in.
        assertTrue(changes.isEmpty());
        idle();
        assertSame(power, changes.get(0));
    }

    @Test
    public void anActionIsAnsweredWithTheFirstNonZeroCode() {
        TXIoTDataModelSession.Action action = new TXIoTDataModelSession.Action();
        // sendAction returns the answer code synchronously, so no idle is needed. With no listener
        // the answer is 0, and a listener that does not override onReceiveNewAction also answers
        // 0. Once a listener returns FAILURE, that code is the answer.
        assertEquals(0, ShadowIoTDataModelSessionImpl.sendAction(action));
        listen(new TXIoTDataModelSession.Listener() {
        });
        assertEquals(0, ShadowIoTDataModelSessionImpl.sendAction(action));
        listen(new TXIoTDataModelSession.Listener() {
            @Override
            public int onReceiveNewAction(TXIoTDataModelSession.Action action) {
                return TXIoTError.FAILURE;
            }
        });
        assertEquals(TXIoTError.FAILURE, ShadowIoTDataModelSessionImpl.sendAction(action));
    }

    /**
     * Each Data gets an empty DataValue, and the type is passed through unchanged so a test can
     * pass null to reach the INVALID_ARGUMENT path.
     */
    private static Data data(String id, DataType type) {
        Data data = new Data();
        data.id = id;
        data.dataType = type;
        data.dataValue = new TXIoTDataModelSession.DataValue();
        return data;
    }
}
