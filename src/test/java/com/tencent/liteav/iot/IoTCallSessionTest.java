/*
 * Drives the call session against a shadow that holds three contacts, after IoTTesting logs in. A
 * listener records requested, accepted and timeout events as strings in mEvents. The tests check
 * contact paging, outgoing and incoming calls, how per-user controls behave before, during and
 * after a call, camera and microphone state seen through the shadow, and how media-content numbers
 * from native code map. Results arrive on the main looper, so each test queues calls and then runs
 * idle() before asserting.
 */
package com.tencent.liteav.iot;

import static com.tencent.liteav.iot.IoTTesting.Answer;
import static com.tencent.liteav.iot.IoTTesting.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tencent.liteav.iot.TXIoTCallSession.Contact;
import com.tencent.liteav.iot.TXIoTCallSession.ContactsResult;
import com.tencent.liteav.iot.TXIoTCallSession.MediaContent;
import com.tencent.liteav.iot.TXIoTCallSession.Option;
import com.tencent.rtmp.ui.TXCloudVideoView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IoTCallSessionTest {
    private final TXIoTCallSession mSession = TXIoTCallSession.getInstance();
    private final List<String> mEvents = new ArrayList<>();
    private final TXIoTCallSession.Listener mListener = new TXIoTCallSession.Listener() {
        @Override
        public void onCallRequested(Contact contact, Option option) {
            // customData is recorded too, so a test can see that custom data passes from native
            // code to the listener.
            mEvents.add("requested " + contact.userId + " " + option.mediaContent + " " + option.customData);
        }

        @Override
        public void onCallAccepted(Contact contact) {
            mEvents.add("accepted " + contact.userName);
        }

        @Override
        public void onCallTimeout(Contact contact) {
            mEvents.add("timeout " + contact.userId);
        }
    };

    @Before
    public void setUp() {
        IoTTesting.initAndLogin();
        mSession.addListener(mListener);
        // Three contacts in this order: with a count of 2, alice and bob fill page one and carol
        // is alone on page two.
        ShadowIoTCallSessionImpl.addContact("alice", "Alice");
        ShadowIoTCallSessionImpl.addContact("bob", "Bob");
        ShadowIoTCallSessionImpl.addContact("carol", "Carol");
    }

    @After
    public void tearDown() {
        mSession.removeListener(mListener);
        IoTTesting.shutdown();
    }

    @Test
    public void contactsArePagedByTokenAndCount() {
        Answer<ContactsResult> first = new Answer<>();
        // A null cursor starts from the beginning. Of three contacts the first page holds two, and
        // its nextCursor is "2", which equals the number already returned.
        mSession.getContacts(null, 2, first);
        idle();
        assertEquals(2, first.value.contacts.size());
        assertEquals("2", first.value.nextCursor);

        Answer<ContactsResult> last = new Answer<>();
        Answer<ContactsResult> noCount = new Answer<>();
        mSession.getContacts(first.value.nextCursor, 2, last);
        // A count of 0 is refused with INVALID_ARGUMENT; it is queued beside the last-page
        // request, and one idle() drains both.
        mSession.getContacts("", 0, noCount);
        idle();
        assertEquals("carol", last.value.contacts.get(0).userId);
        // After the last contact the cursor comes back empty.
        assertEquals("", last.value.nextCursor);
        assertEquals(TXIoTError.INVALID_ARGUMENT, noCount.errCode);
    }

    @Test
    public void aContactAcceptsACallAndOnlyThatUserControlsIt() {
        Answer<Void> call = new Answer<>();
        // A contact in the shadow's list accepts, so the callback succeeds and onCallAccepted
        // reports the userName Alice.
        mSession.call("alice", new Option(), call);
        idle();
        assertTrue(call.success);
        assertEquals(Arrays.asList("accepted Alice"), mEvents);

        TXCloudVideoView view = new TXCloudVideoView(RuntimeEnvironment.getApplication());
        // Controls apply only to the user in the call: bob isn't in one, so AV_ON_IDLE comes back,
        // while alice gets SUCCESS.
        assertEquals(TXIoTError.AV_ON_IDLE, mSession.startRemoteView("bob", view));
        assertEquals(TXIoTError.SUCCESS, mSession.startRemoteView("alice", view));
        assertEquals(TXIoTError.SUCCESS, mSession.muteRemoteAudio("alice", true));
        assertEquals(TXIoTError.SUCCESS, mSession.stopRemoteView("alice"));
        Answer<Void> hangup = new Answer<>();
        Answer<Void> hangupAgain = new Answer<>();
        mSession.hangup("alice", hangup);
        // The second hangup already fails with AV_ON_IDLE, so the first has ended the call before
        // either callback has run.
        mSession.hangup("alice", hangupAgain);
        idle();
        assertTrue(hangup.success);
        assertEquals(TXIoTError.AV_ON_IDLE, hangupAgain.errCode);
        // With the call over, per-user controls for alice return AV_ON_IDLE again.
        assertEquals(TXIoTError.AV_ON_IDLE, mSession.muteRemoteAudio("alice", false));
    }

    @Test
    public void aCallToAStrangerTimesOutAndAnEmptyUserIsRefused() {
        Answer<Void> empty = new Answer<>();
        // An empty user id is refused with INVALID_ARGUMENT; an unknown user times out.
        mSession.call("", new Option(), empty);
        // A null callback is allowed: the timeout reaches only the listener, as timeout mallory.
        mSession.call("mallory", new Option(), null);
        idle();
        assertEquals(TXIoTError.INVALID_ARGUMENT, empty.errCode);
        assertEquals(Arrays.asList("timeout mallory"), mEvents);
    }

    @Test
    public void anIncomingCallIsAcceptedOrRejectedOnlyForItsCaller() {
        ShadowIoTCallSessionImpl.incomingCall("bob", "door", MediaContent.VIDEO);
        Answer<Void> wrongUser = new Answer<>();
        Answer<Void> accept = new Answer<>();
        // Accepting the wrong user fails with AV_ON_IDLE and does not prevent the right caller's
        // accept that follows.
        mSession.accept("carol", wrongUser);
        mSession.accept("bob", accept);
        idle();
        // The custom data given to incomingCall, door, arrives in the requested event.
        assertEquals(Arrays.asList("requested bob VIDEO door"), mEvents);
        assertEquals(TXIoTError.AV_ON_IDLE, wrongUser.errCode);
        assertTrue(accept.success);
        // Once accepted, remote view for the caller succeeds even with a null view.
        assertEquals(TXIoTError.SUCCESS, mSession.startRemoteView("bob", null));

        ShadowIoTCallSessionImpl.incomingCall("carol", "", MediaContent.AUDIO);
        Answer<Void> reject = new Answer<>();
        Answer<Void> rejectAgain = new Answer<>();
        mSession.reject("carol", reject);
        // As with hangup, the first reject ends the incoming call, so the second gets AV_ON_IDLE.
        mSession.reject("carol", rejectAgain);
        idle();
        assertTrue(reject.success);
        assertEquals(TXIoTError.AV_ON_IDLE, rejectAgain.errCode);
    }

    @Test
    public void cameraAndMicrophoneCallsReachTheDevice() {
        // The shadow's flags show each call reached the device; openCamera(true, ...) selects the
        // front camera and switchCamera(false) the other.
        assertEquals(TXIoTError.SUCCESS, mSession.openCamera(true, null));
        assertTrue(ShadowIoTCallSessionImpl.isCameraOpen());
        assertTrue(ShadowIoTCallSessionImpl.isFrontCamera());
        assertEquals(TXIoTError.SUCCESS, mSession.switchCamera(false));
        assertFalse(ShadowIoTCallSessionImpl.isFrontCamera());
        assertEquals(TXIoTError.SUCCESS, mSession.closeCamera());
        assertFalse(ShadowIoTCallSessionImpl.isCameraOpen());
        assertEquals(TXIoTError.SUCCESS, mSession.openMicrophone());
        assertTrue(ShadowIoTCallSessionImpl.isMicrophoneOpen());
        assertEquals(TXIoTError.SUCCESS, mSession.closeMicrophone());
        assertFalse(ShadowIoTCallSessionImpl.isMicrophoneOpen());
    }

    @Test
    public void anOutOfRangeMediaContentIsUnknown() {
        Contact contact = new Contact();
        contact.userId = "dave";
        // The media-content numbers 4 and -1 both fall outside the enum and map to UNKNOWN, while
        // the custom data x and y passes through unchanged.
        IoTCallSessionImpl.getInstance().onNativeCallRequested(contact, "x", 4);
        IoTCallSessionImpl.getInstance().onNativeCallRequested(contact, "y", -1);
        idle();
        assertEquals(Arrays.asList("requested dave UNKNOWN x", "requested dave UNKNOWN y"), mEvents);
    }
}
