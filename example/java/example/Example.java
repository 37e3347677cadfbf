/*
 * Drives the SDK's public APIs end to end under Robolectric and prints every answer. It runs four
 * sections in a fixed order: rotation lookups; the IoT engine with its call, data-model and
 * AI-talk sessions; a plug-in driven through numbered sync requests; and native-bridge classes
 * whose Robolectric shadows record what would reach native code. The IoT APIs answer by posting to
 * the main looper, so each asynchronous call is followed by idle() before the next step reads its
 * result. State lives in SDK singletons and shadow statics, so later steps in a section depend on
 * what earlier steps set up.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.Surface;

import com.tencent.liteav.base.ContextUtils;
import com.tencent.liteav.base.report.Event4XReportChannel;
import com.tencent.liteav.base.report.ShadowEvent4XReportChannel;
import com.tencent.liteav.iot.ShadowIoTCallSessionImpl;
import com.tencent.liteav.iot.TXIoTAITalkSession;
import com.tencent.liteav.iot.TXIoTCallSession;
import com.tencent.liteav.iot.TXIoTCallback;
import com.tencent.liteav.iot.TXIoTDataModelSession;
import com.tencent.liteav.iot.TXIoTDeviceEngine;
import com.tencent.liteav.iot.TXIoTValueCallback;
import com.tencent.liteav.live.LiveSettingJni;
import com.tencent.liteav.live.ShadowLiveSettingJni;
import com.tencent.liteav.sdk.common.LicenseCheckerStorageAndroid;
import com.tencent.liteav.videobase.chain.GPUInterceptor;
import com.tencent.liteav.videobase.frame.FrameConfig;
import com.tencent.liteav.videobase.frame.PixelFrame;
import com.tencent.liteav.videobase.frame.VideoFrame;
import com.tencent.liteav.videoproducer2.preprocessor.NativeVideoPreprocessorListener;
import com.tencent.liteav.videoproducer2.preprocessor.ShadowNativeVideoPreprocessorListener;
import com.tencent.liteav.txcplayer.HostPlayer;
import com.tencent.liteav.txcplayer.ext.host.IPluginBase;
import com.tencent.liteav.txcplayer.ext.host.PluginInfo;
import com.tencent.monet.api.MonetProcessor;
import com.tencent.monet.api.MonetProxyFactory;
import com.tencent.monet.api.outputstream.MonetSurfaceOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * Runs the SDK the way its users do, under Robolectric as the Android host, and prints each
 * answer. It asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    @Test
    public void run() throws Exception {
        // The IoT section runs from init to uninit by itself, and nativeBridge sets the
        // application context it needs, so each section prepares its own state.
        rotation();
        iot();
        monet();
        nativeBridge();
    }

    private static void print(String line) {
        System.out.println(line);
    }

    /** Runs what the SDK posted to the main thread, where the app hears its answers. */
    private static void idle() {
        // Answers and listener events are posted to the main looper, so they print only here.
        // Calling this after each asynchronous step keeps the printed lines in the order the calls
        // were made.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Labels each answer with what, so results from different calls stay readable; error lines
     * show both the code and the message.
     */
    private static TXIoTCallback callback(String what) {
        return new TXIoTCallback() {
            @Override
            public void onSuccess() {
                print(what + ": success");
            }

            @Override
            public void onError(int errCode, String errMsg) {
                print(what + ": error " + errCode + " (" + errMsg + ")");
            }
        };
    }

    /**
     * show turns the success value into text. It may also have side effects: the first contacts
     * page uses it to save the cursor.
     */
    private static <T> TXIoTValueCallback<T> valueCallback(String what, Function<T, String> show) {
        return new TXIoTValueCallback<T>() {
            @Override
            public void onSuccess(T value) {
                print(what + ": " + show.apply(value));
            }

            @Override
            public void onError(int errCode, String errMsg) {
                print(what + ": error " + errCode + " (" + errMsg + ")");
            }
        };
    }

    private void rotation() {
        print("== Rotation ==");
        // -90 and 450 lie outside the four accepted angles. RotationTest pins the base Rotation to
        // NORMAL and isValid false for both, and this loop prints the videobase Rotation's answers
        // beside them.
        for (int angle : new int[] {0, 90, 180, 270, -90, 450}) {
            print("base.util.Rotation.fromValue(" + angle + ") = "
                    + com.tencent.liteav.base.util.Rotation.fromValue(angle) + ", isValid = "
                    + com.tencent.liteav.base.util.Rotation.isValid(angle));
            print("videobase.utils.Rotation.fromValue(" + angle + ") = "
                    + com.tencent.liteav.videobase.utils.Rotation.fromValue(angle) + ", isValidValue = "
                    + com.tencent.liteav.videobase.utils.Rotation.isValidValue(angle));
        }
        print("videobase.utils.Rotation.toValue(ROTATION_90) = "
                + com.tencent.liteav.videobase.utils.Rotation.toValue(
                        com.tencent.liteav.videobase.utils.Rotation.ROTATION_90));
        // Shows the value toValue returns when handed null.
        print("videobase.utils.Rotation.toValue(null) = " + com.tencent.liteav.videobase.utils.Rotation.toValue(null));
    }

    private void iot() {
        print("== IoT ==");
        Context context = RuntimeEnvironment.getApplication();
        // Listeners are registered before initSDK, so any log or state events raised from init
        // onward reach them.
        TXIoTDeviceEngine engine = TXIoTDeviceEngine.getInstance(context);
        engine.addListener(new TXIoTDeviceEngine.Listener() {
            @Override
            public void onLog(TXIoTDeviceEngine.LogLevel level, String log) {
                print("engine log " + level + ": " + log);
            }

            @Override
            public void onDeviceStateChanged(TXIoTDeviceEngine.DeviceState oldState,
                                             TXIoTDeviceEngine.DeviceState newState) {
                print("device state " + oldState + " -> " + newState);
            }
        });
        TXIoTCallSession callSession = TXIoTCallSession.getInstance();
        callSession.addListener(new TXIoTCallSession.Listener() {
            @Override
            public void onCallRequested(TXIoTCallSession.Contact contact, TXIoTCallSession.Option option) {
                print("call requested by " + contact.userId + " (" + option.mediaContent + ")");
            }

            @Override
            public void onCallAccepted(TXIoTCallSession.Contact contact) {
                print("call accepted by " + contact.userName);
            }

            @Override
            public void onCallTimeout(TXIoTCallSession.Contact contact) {
                print("call to " + contact.userId + " timed out");
            }
        });
        TXIoTAITalkSession talk = TXIoTAITalkSession.getInstance();
        talk.addListener(new TXIoTAITalkSession.Listener() {
            @Override
            public void onReceiveBotText(String text) {
                print("bot says: " + text);
            }

            @Override
            public void onBotStateChanged(TXIoTAITalkSession.BotState oldState, TXIoTAITalkSession.BotState newState) {
                print("bot state " + oldState + " -> " + newState);
            }
        });

        // The config is filled in before initSDK, which returns its answer directly rather than
        // through a callback.
        TXIoTDeviceEngine.Config config = new TXIoTDeviceEngine.Config();
        config.storagePath = context.getFilesDir().getPath();
        config.logLevel = TXIoTDeviceEngine.LogLevel.INFO;
        config.region = "ap-guangzhou";
        print("initSDK = " + engine.initSDK(config));
        idle();
        print("(a mistake the SDK checks: contacts asked for before login)");
        // Asked before login, which the print above labels a mistake the SDK checks; the refusal
        // arrives through onError and prints at the next idle().
        callSession.getContacts(null, 10, valueCallback("getContacts", result -> result.contacts.size() + " contacts"));
        idle();

        TXIoTDeviceEngine.DeviceInfo device = new TXIoTDeviceEngine.DeviceInfo();
        device.productId = "DOORBELL01";
        device.deviceId = "front-door";
        device.deviceSecret = "device-secret";
        // Login identifies the device by product id, device id and device secret; its answer
        // prints at the next idle().
        engine.login(device, callback("login"));
        idle();

        TXIoTDeviceEngine.DynamicRegisterParams register = new TXIoTDeviceEngine.DynamicRegisterParams();
        register.productId = "DOORBELL01";
        register.deviceId = "back-door";
        register.productSecret = "product-secret";
        // dynamicRegister and getNTPTime are both in flight before one idle() drains their
        // answers; the registered device's secret comes back as the success value.
        engine.dynamicRegister(register, valueCallback("dynamicRegister back-door, device secret", s -> s));
        engine.getNTPTime(valueCallback("getNTPTime", ms -> ms + " ms"));
        idle();

        // The shadow's contact list is filled in this order. With pages of 2, IoTCallSessionTest
        // shows page 1 holding the first two contacts with next cursor "2", and page 2 holding
        // carol with an empty cursor.
        ShadowIoTCallSessionImpl.addContact("alice", "Alice");
        ShadowIoTCallSessionImpl.addContact("bob", "Bob");
        ShadowIoTCallSessionImpl.addContact("carol", "Carol");
        // A list rather than a local String, since the lambda can only capture effectively final
        // variables; it carries page 1's cursor to the page 2 request.
        List<String> nextCursor = new ArrayList<>();
        callSession.getContacts(null, 2, valueCallback("getContacts page 1", result -> {
            nextCursor.add(result.nextCursor);
            return names(result) + ", next cursor \"" + result.nextCursor + "\"";
        }));
        idle();
        // Runs only after the idle() above has let page 1's callback fill nextCursor; without it,
        // get(0) would throw IndexOutOfBoundsException.
        callSession.getContacts(nextCursor.get(0), 2, valueCallback("getContacts page 2",
                result -> names(result) + ", next cursor \"" + result.nextCursor + "\""));
        idle();

        TXIoTCallSession.Option option = new TXIoTCallSession.Option();
        option.mediaContent = TXIoTCallSession.MediaContent.AUDIO_VIDEO;
        // Per IoTCallSessionTest, a call to a contact in the shadow's list is accepted, so both
        // onSuccess and onCallAccepted print.
        callSession.call("alice", option, callback("call alice"));
        idle();
        // Camera, microphone and remote-view calls answer synchronously. The call-session test
        // shows openCamera with a null view succeeding, and startRemoteView with a null view
        // succeeding for the user in the call.
        print("openCamera = " + callSession.openCamera(true, null) + ", openMicrophone = " + callSession.openMicrophone());
        print("startRemoteView alice = " + callSession.startRemoteView("alice", null));
        callSession.hangup("alice", callback("hangup alice"));
        idle();
        // The shadow plays an incoming call from bob carrying visitor as custom data, and
        // onCallRequested prints at the next idle(). accept must name that same caller, or it
        // fails with AV_ON_IDLE.
        ShadowIoTCallSessionImpl.incomingCall("bob", "visitor", TXIoTCallSession.MediaContent.VIDEO);
        idle();
        callSession.accept("bob", callback("accept bob"));
        idle();
        callSession.hangup("bob", callback("hangup bob"));
        idle();

        TXIoTDataModelSession dataModel = TXIoTDataModelSession.getInstance();
        TXIoTDataModelSession.Data power = new TXIoTDataModelSession.Data();
        power.id = "power_switch";
        power.dataType = TXIoTDataModelSession.DataType.BOOL;
        // Each Data fills the DataValue field that matches its dataType: valueBool for BOOL,
        // valueInt for INT.
        power.dataValue = new TXIoTDataModelSession.DataValue();
        power.dataValue.valueBool = true;
        TXIoTDataModelSession.Data volume = new TXIoTDataModelSession.Data();
        volume.id = "volume";
        volume.dataType = TXIoTDataModelSession.DataType.INT;
        volume.dataValue = new TXIoTDataModelSession.DataValue();
        volume.dataValue.valueInt = 7;
        // Builds one id=errorCode pair per result item, then trim() drops the trailing space left
        // by the last append.
        dataModel.reportProperty(Arrays.asList(power, volume), valueCallback("reportProperty", results -> {
            StringBuilder answer = new StringBuilder();
            for (TXIoTDataModelSession.ResultItem item : results) {
                answer.append(item.id).append("=").append(item.errorCode).append(" ");
            }
            return answer.toString().trim();
        }));
        TXIoTDataModelSession.Event ring = new TXIoTDataModelSession.Event();
        ring.id = "doorbell_ring";
        ring.eventType = TXIoTDataModelSession.EventType.INFO;
        // An empty list, not null, for an event that carries no fields.
        ring.eventDataList = new ArrayList<>();
        dataModel.reportEvent(ring, callback("reportEvent doorbell_ring"));
        idle();

        TXIoTAITalkSession.Params params = new TXIoTAITalkSession.Params();
        params.botId = "concierge";
        // IoTAITalkSessionTest shows a start without a botId failing with AITALK_INVALID_PARAM, so
        // botId is set.
        talk.startSpeak(params, new ArrayList<>(), callback("startSpeak"));
        idle();
        // sendText returns a code at once; the bot's reply and its state changes arrive as
        // listener events at the idle() below.
        print("sendText = " + talk.sendText("Who is at the door?"));
        idle();
        // Per the talk-session test, after stopSpeak the bot has left, so a further sendText would
        // return AITALK_BOT_LEAVED.
        print("stopSpeak = " + talk.stopSpeak());

        // Teardown reverses setup: logout, drained by idle(), then uninitSDK, which returns its
        // answer directly.
        engine.logout(callback("logout"));
        idle();
        print("uninitSDK = " + engine.uninitSDK());
    }

    private static String names(TXIoTCallSession.ContactsResult result) {
        List<String> names = new ArrayList<>();
        // Keeps the page's order, so a page of two contacts prints through List.toString as
        // [Alice, Bob].
        for (TXIoTCallSession.Contact contact : result.contacts) {
            names.add(contact.userName);
        }
        return names.toString();
    }

    /**
     * Wraps the plug-in's map-based protocol: inputs go under KEY_PARAM1 and KEY_PARAM2, the first
     * argument to handleSyncRequest is always 0, and the answer is read from KEY_RET_PARAM1.
     */
    private static Object sendSync(IPluginBase plugin, int subKey, Object param1, Object param2) {
        Map<String, Object> params = new HashMap<>();
        params.put("KEY_PARAM1", param1);
        params.put("KEY_PARAM2", param2);
        Map<String, Object> ret = new HashMap<>();
        plugin.handleSyncRequest(0, subKey, params, ret);
        // containsKey separates no answer, shown as (no result), from an answer stored as null,
        // which prints as null.
        return ret.containsKey("KEY_RET_PARAM1") ? ret.get("KEY_RET_PARAM1") : "(no result)";
    }

    private void monet() throws Exception {
        print("== Monet plug-in, as the player host drives it ==");
        PluginInfo known = new PluginInfo();
        known.mPluginClazzName = "com.tencent.liteav.monet.MonetPlugin";
        // The plug-in is loaded by class name through reflection with its no-argument constructor,
        // and onCreate is called before any request is sent.
        IPluginBase plugin = (IPluginBase) Class.forName(known.mPluginClazzName).getDeclaredConstructor().newInstance();
        plugin.onCreate(RuntimeEnvironment.getApplication());
        PluginInfo info = plugin.getPluginInfo();
        print("plug-in " + info.mPluginName + " id " + info.mPluginId + " version " + info.mPluginVersion);
        print("104 capability = " + sendSync(plugin, 104, null, null));

        HostPlayer player = new HostPlayer();
        // The host's render target, released at the end of the section.
        Surface render = new Surface(new SurfaceTexture(0));
        print("(a mistake the plug-in checks: connect without a Surface)");
        // A connect with a null Surface is sent first, to print the plug-in's answer to it, and
        // then the real connect follows.
        print("100 connect without a Surface = " + sendSync(plugin, 100, player, null));
        print("100 connect = " + sendSync(plugin, 100, player, render));
        // Read after the successful connect; the following lines compare this processor's output
        // stream with render and inspect its modules.
        MonetProcessor processor = MonetProxyFactory.lastProcessor();
        MonetSurfaceOutputStream output = (MonetSurfaceOutputStream) processor.getOutputStream();
        print("player renders into " + player.surface);
        print("output stream draws to the host's Surface: " + (output.getSurface() == render));
        print("101 buffer size before the player knows its size = " + sendSync(plugin, 101, player, null));
        // The size fields are set on the player before each 101 request, so each answer reflects
        // the size at that moment.
        player.width = 1280;
        player.height = 720;
        print("101 buffer size at 1280x720 = " + sendSync(plugin, 101, player, null));
        player.width = 1920;
        player.height = 1080;
        print("101 buffer size at 1920x1080 = " + sendSync(plugin, 101, player, null));
        print("texture size " + processor.getInputStream().getRenderObject().width() + "x"
                + processor.getInputStream().getRenderObject().height());
        print("102 module 0 = " + sendSync(plugin, 102, player, 0) + ", active module " + processor.getActiveModule());
        // The label marks module 2 as refused for lack of a licence; printing the active module
        // after each request shows whether it changed.
        print("102 module 2 (needs a licence, refused) = " + sendSync(plugin, 102, player, 2)
                + ", active module " + processor.getActiveModule() + ", chain " + processor.getLoadedModule());
        // MotionEvent.obtain(downTime 0, eventTime 0, ACTION_DOWN, x 10, y 10, metaState 0) is
        // passed as the second parameter.
        print("105 touch = " + sendSync(plugin, 105, player, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0)));
        // After stop, the processor's destroyed flag and the output stream's Surface are printed,
        // showing what stop released.
        print("103 stop = " + sendSync(plugin, 103, player, null) + ", processor destroyed " + processor.isDestroyed()
                + ", output stream Surface " + output.getSurface());
        // getPluginInfo is asked again after onDestroy, showing what the plug-in reports once
        // destroyed.
        plugin.onDestroy();
        print("after onDestroy, plug-in info " + plugin.getPluginInfo());
        render.release();
    }

    private void nativeBridge() throws Exception {
        print("== Native-bridge classes, as the app and the native layer call them ==");
        Context context = RuntimeEnvironment.getApplication();
        // Set first, since ContextUtils is where bridge classes without a context of their own
        // read the application context.
        ContextUtils.initApplicationContext(context);

        Object gateway = ReflectionHelpers.callConstructor(Class.forName("com.tencent.trtc.TrtcGetGateway"));
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // Each gateway int is set on the shadow WifiManager's DhcpInfo and getGateway is read
        // back; both are printed in hex so they can be compared.
        for (int dhcpGateway : new int[] {0x0101A8C0, 0x01000A0A}) {
            DhcpInfo dhcpInfo = new DhcpInfo();
            dhcpInfo.gateway = dhcpGateway;
            shadowOf(wifi).setDhcpInfo(dhcpInfo);
            int answer = ReflectionHelpers.callInstanceMethod(gateway, "getGateway");
            print("DHCP gateway 0x" + Integer.toHexString(dhcpGateway) + ": getGateway = 0x" + Integer.toHexString(answer));
        }

        // The found file's text is trimmed; the missing file's answer is printed untrimmed inside
        // quotes, so whatever it returns is visible.
        print("getPackageFile(docs/readme.txt) = \"" + LicenseCheckerStorageAndroid.getPackageFile("docs/readme.txt").trim() + "\"");
        print("getPackageFile(docs/missing.txt) = \"" + LicenseCheckerStorageAndroid.getPackageFile("docs/missing.txt") + "\"");

        // The shadow records the long passed to this constructor as nativePtr on each frame it
        // receives.
        NativeVideoPreprocessorListener listener = ReflectionHelpers.callConstructor(
                NativeVideoPreprocessorListener.class, ClassParameter.from(long.class, 0x7f00L));
        listener.didProcessFrame(11, new PixelFrame());
        listener.didProcessFrame(12, new PixelFrame());
        // reset is called between the second and third frames; the printed frames show which
        // deliveries reached the native side around it.
        ReflectionHelpers.callInstanceMethod(listener, "reset");
        listener.didProcessFrame(13, new PixelFrame());
        for (ShadowNativeVideoPreprocessorListener.Frame frame : ShadowNativeVideoPreprocessorListener.getFrames()) {
            print("native peer 0x" + Long.toHexString(frame.nativePtr) + " got texture " + frame.textureId);
        }

        Event4XReportChannel.SendPacket(ByteBuffer.wrap("play_start".getBytes(StandardCharsets.UTF_8)), true);
        Event4XReportChannel.SendPacket(ByteBuffer.wrap("heartbeat".getBytes(StandardCharsets.UTF_8)), false);
        for (ShadowEvent4XReportChannel.Packet packet : ShadowEvent4XReportChannel.getPackets()) {
            // decode advances the buffer it reads, so duplicate() gives it an independent position
            // and the recorded packet's own buffer stays unread.
            print("native got packet \"" + StandardCharsets.UTF_8.decode(packet.bytes.duplicate()) + "\", reliable "
                    + packet.reliable);
        }
        // The cool-down time is set on the shadow and then read back through the public static
        // getter.
        ShadowEvent4XReportChannel.setColdDownTime(60);
        print("GetColdDownTime = " + Event4XReportChannel.GetColdDownTime());

        // The shadow records the ids passed to these native setters, and the print reads them back
        // from it.
        LiveSettingJni.nativeSetUserId("viewer-42");
        LiveSettingJni.nativeSetAppId("1400000001");
        print("native got user id " + ShadowLiveSettingJni.getUserId() + ", app id " + ShadowLiveSettingJni.getAppId());

        // An array because the anonymous class can only capture effectively final locals; index 0
        // counts onStart calls and index 1 counts onStop calls.
        int[] calls = new int[2];
        GPUInterceptor interceptor = new GPUInterceptor() {
            @Override
            protected void onStart(FrameConfig frameConfig) {
                calls[0]++;
            }

            @Override
            protected void onStop() {
                calls[1]++;
            }

            @Override
            public VideoFrame processFrame(long timestamp, VideoFrame videoFrame) {
                return videoFrame;
            }
        };
        // start is called twice before one stop, to print how many times onStart actually runs.
        interceptor.start(new FrameConfig());
        interceptor.start(new FrameConfig());
        interceptor.stop();
        print("GPUInterceptor started twice and stopped: onStart ran " + calls[0] + " time(s), onStop " + calls[1]);
    }
}
