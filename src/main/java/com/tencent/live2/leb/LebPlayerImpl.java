/*
 * Plays a live stream over a native LEB engine. startPlay builds a per-play stream id, starts the
 * video controller, the audio player, the native engine, the playback timing helpers and a
 * 2-second statistics timer, and stopPlayInner shuts them all down. The native engine hands
 * encoded video, network state, SEI data and video block events to this class. Video goes to
 * VideoController, whose status and event callbacks write metrics into TXCStatus under the stream
 * id, while AudioPlayer events drive the audio loading and playing reports. Each observer callback
 * is posted to the main-looper handler and passes mSelf, the wrapping player, instead of this
 * instance.
 */
package com.tencent.live2.leb;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

import com.tencent.liteav.basic.log.TXCLog;
import com.tencent.liteav.basic.module.TXCStatus;
import com.tencent.liteav.basic.util.TXCTimeUtil;
import com.tencent.liteav.basic.util.LooperHandler;
import com.tencent.liteav.basic.util.LooperTimer;
import com.tencent.liteav.videobase.frame.PixelFrame;
import com.tencent.liteav.videoengine.controller.VideoController;
import com.tencent.live2.V2TXLiveDef;
import com.tencent.live2.V2TXLivePlayer;
import com.tencent.live2.V2TXLivePlayerObserver;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.microedition.khronos.egl.EGLContext;

/**
 * V2 直播播放器 LEB 协议实现
 */
public class LebPlayerImpl extends V2TXLivePlayer
        implements LooperTimer.Callback, com.tencent.liteav.videobase.status.StatusListener, VideoController.Listener,
        TXLEBPlayerJNI.Callback, AudioPlayer.AudioPlayerListener {

    /**
     * Key for every TXCStatus read and write in this class. It is rebuilt by each startPlay, so
     * values written during one play are not read back under the next play's id.
     */
    private String mStreamId = "";
    /**
     * Kept so startPlay can apply the rotation again after stopPlayInner has uninitialized the
     * video engine.
     */
    private V2TXLiveDef.V2TXLiveRotation mRenderRotation = V2TXLiveDef.V2TXLiveRotation.V2TXLiveRotation0;
    private V2TXLiveDef.V2TXLiveFillMode mRenderFillMode = V2TXLiveDef.V2TXLiveFillMode.V2TXLiveFillModeFit;
    private VideoController mVideoEngine;
    private AudioPlayer mAudioPlayer;
    /**
     * Assigned only on the main thread through setObserver, and read by runnables posted to that
     * same handler.
     */
    private V2TXLivePlayerObserver mObserver;
    private boolean mShowDebugLog;
    /**
     * First-frame flags gate the loading and playing reports. They are cleared in both startPlay
     * and stopPlayInner, so each play reports its own first frames.
     */
    private boolean mFirstVideoFrameRecved;
    private boolean mFirstAudioFrameRecved;
    private boolean mIsPlaying;
    /**
     * Edge-trigger flags, so a run of block-begin or block-end signals produces only one loading
     * or playing callback.
     */
    private boolean mIsVideoLoading;
    private boolean mIsAudioLoading;
    private TXCloudVideoView mVideoView;
    private TXLEBPlayerJNI mEngine;
    private PlaybackTimings mPlaybackTimings;
    /**
     * The public-facing player handed to every observer callback, so observers see that object and
     * not this implementation.
     */
    private V2TXLivePlayer mSelf;
    private boolean mIsVideoHWDecoder = false;
    private int mReceiveSeiType = 0;
    private boolean mNeedReceiveSei = false;
    private boolean mNetState = false;
    /**
     * Bound to the main looper. Every observer delivery and every native callback goes through it,
     * which keeps their order first in, first out.
     */
    private final LooperHandler mHandler = new LooperHandler(Looper.getMainLooper());
    /**
     * One instance is filled again in place on each timer tick and passed to the observer each
     * time.
     */
    private V2TXLiveDef.V2TXLivePlayerStatistics mStatistics;
    private LooperTimer mStatisticsTimer;

    /**
     * 构造函数
     *
     * @param player  回调给观察者的播放器实例
     * @param context 上下文
     */
    public LebPlayerImpl(V2TXLivePlayer player, Context context) {
        mSelf = player;
        // The audio player receives this instance both as a constructor argument and as its
        // listener for onEvent and onVolumeUpdate.
        mAudioPlayer = new AudioPlayer(context, this);
        mAudioPlayer.setListener(this);
        mVideoEngine = new VideoController(this);
        mEngine = new TXLEBPlayerJNI();
        // Playback timings share the native engine and the public player, and setObserver gives
        // them the observer later.
        mPlaybackTimings = new PlaybackTimings(context, mEngine, mSelf);
        // The timer runs on the main looper and calls onTimeout, but only after startPlay starts
        // it.
        mStatisticsTimer = new LooperTimer(Looper.getMainLooper(), this);
        mStatistics = new V2TXLiveDef.V2TXLivePlayerStatistics();
    }

    // -----------------------------------------
    // region TXLivePlayer implements
    // -----------------------------------------
    @Override
    public void setObserver(V2TXLivePlayerObserver observer) {
        logInfo("setObserver: observer-" + observer);
        // The assignment is posted, so an observer set just before startPlay is already in place
        // for any callback posted after this runnable, because both go through the same FIFO
        // handler.
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                mObserver = observer;
                mPlaybackTimings.setObserver(mObserver);
            }
        });
    }

    @Override
    public int setRenderView(TXCloudVideoView view) {
        logInfo("setRenderView: cloud view-" + view);

        // A null view is allowed. It skips the log and visibility setup and still clears the
        // engine's render target through setVideoView.
        if (view != null) {
            // Applies any earlier showDebugView setting to the new view.
            view.showLog(mShowDebugLog);
            view.setVisibility(View.VISIBLE);
        }
        setVideoView(view);

        return 0;
    }

    private void setVideoView(TXCloudVideoView view) {
        // Kept so startPlay and resumeVideo can attach the view again after stopPlayInner or
        // pauseVideo detached it.
        this.mVideoView = view;
        mVideoEngine.setRenderView(this.mVideoView);
        TXCLog.i("TXLEBPlayerImpl", "update video view to %s", view);
    }

    @Override
    public int setRenderView(TextureView view) {
        logInfo("setRenderView: texture view-" + view);

        // Wraps the TextureView in a TXCloudVideoView subclass. Unlike the TXCloudVideoView
        // overload, the wrapped view gets no showLog or visibility setup here.
        TXCloudVideoView videoView = new TextureVideoView(view);
        setVideoView(videoView);
        return 0;
    }

    @Override
    public int setRenderView(SurfaceView view) {
        logInfo("setRenderView: surface view-" + view);

        TXCloudVideoView videoView = new TXCloudVideoView(view);
        setVideoView(videoView);
        return 0;
    }

    @Override
    public int setRenderRotation(V2TXLiveDef.V2TXLiveRotation rotation) {
        // A null rotation is replaced with 0 degrees and logged instead of rejected, so the method
        // always returns 0.
        if (rotation == null) {
            logWarning("setRenderRotation: param is null, fix it.");
            rotation = V2TXLiveDef.V2TXLiveRotation.V2TXLiveRotation0;
        }
        logInfo("setRenderRotation: rotation-" + rotation);

        mRenderRotation = rotation;
        mVideoEngine.setRenderRotation(LebDefConverter.convertRotation(rotation));
        return 0;
    }

    @Override
    public int setRenderFillMode(V2TXLiveDef.V2TXLiveFillMode mode) {
        if (mode == null) {
            logWarning("setRenderFillMode: param is null, fix it.");
            // A null mode falls back to Fill. The field's initial value is Fit, so a null call
            // differs from never calling this method.
            mode = V2TXLiveDef.V2TXLiveFillMode.V2TXLiveFillModeFill;
        }
        logInfo("setRenderFillMode: mode-" + mode);

        mRenderFillMode = mode;
        mVideoEngine.setRenderFillMode(LebDefConverter.convertFillMode(mode));
        return 0;
    }

    /**
     * 开始播放音视频流
     *
     * @param url 音视频流的播放地址
     * @return 0: 成功；
     */
    @Override
    public int startPlay(String url) {
        logInfo("startPlay: url-" + url);
        // The stream id must exist first, because every TXCStatus write below and every status
        // callback is keyed by it.
        createStreamId(url);
        // The engine is initialized and started again on each play because stopPlayInner
        // uninitialized it. The listener, view, rotation and fill mode are then applied again,
        // since stopping cleared the view and listener.
        mVideoEngine.initialize();
        mVideoEngine.start();
        mVideoEngine.setListener(this);
        mVideoEngine.setRenderView(mVideoView);
        mVideoEngine.setRenderRotation(LebDefConverter.convertRotation(mRenderRotation));
        mVideoEngine.setRenderFillMode(LebDefConverter.convertFillMode(mRenderFillMode));
        // Flags are reset before the audio player and the native engine start, so early callbacks
        // from them see a clean state for this play.
        mFirstVideoFrameRecved = false;
        mFirstAudioFrameRecved = false;
        mIsAudioLoading = mIsVideoLoading = false;
        mIsPlaying = true;
        mAudioPlayer.setStreamId(mStreamId);
        mAudioPlayer.start();
        startNative(url);

        mPlaybackTimings.start(url, mStreamId);
        TXCStatus.setValue(mStreamId, 7119, String.valueOf(url));
        TXCStatus.setValue(mStreamId, 7111, 3);
        TXCStatus.setValue(mStreamId, 7112, 4);
        // Delay 0 and period 2000 ms, so the first statistics update comes right away and then
        // every 2 seconds until stopPlayInner stops the timer.
        mStatisticsTimer.start(0, (int) TimeUnit.SECONDS.toMillis(2));

        return 0;
    }

    private void createStreamId(String url) {
        // STREAM ID为 url-[时间戳后四位]
        mStreamId = String.format(Locale.ENGLISH, "%s-%d", url, TXCTimeUtil.getTimeTick() % 10000);
    }

    private void startNative(String url) {
        // Options are set before start so the native session opens with AAC, FlexFEC and audio and
        // video reception on, and with encryption and H265 off.
        mEngine.enableAAC(true);
        mEngine.enableEncryption(false);
        mEngine.enableH265(false);
        mEngine.enableReceiveAudio(true);
        mEngine.enableReceiveVideo(true);
        mEngine.enableFlexFec(true);
        mEngine.setUserId(mStreamId);
        // Registers this class for encoded video, network, SEI and block callbacks before the
        // session starts.
        mEngine.setCallback(this);
        mEngine.start(url);
    }

    private void stopNative() {
        mEngine.stop();
    }

    @Override
    public int stopPlay() {
        logInfo("stopPlay:");
        // A second stop, or a stop after a reconnect failure has already stopped playback, only
        // logs and still returns 0.
        if (!mIsPlaying) {
            logWarning("stopPlay: player have been stop.");
            return 0;
        }
        stopPlayInner();
        return 0;
    }

    private void stopPlayInner() {
        logInfo("stopPlayInner: ");
        // Timings and the statistics timer stop first, so no statistics update is produced for a
        // player that is shutting down.
        mPlaybackTimings.stop();
        mStatisticsTimer.stop();
        mFirstVideoFrameRecved = false;
        mFirstAudioFrameRecved = false;
        mIsPlaying = mIsVideoLoading = mIsAudioLoading = false;
        // View and listener are detached before stop and uninitialize, so late video callbacks no
        // longer reach this class or draw into the old view.
        mVideoEngine.setRenderView((TXCloudVideoView) null);
        mVideoEngine.setListener((VideoController.Listener) null);
        mVideoEngine.stop();
        mVideoEngine.uninitialize();
        mAudioPlayer.stop();
        // The native engine is stopped last, after the video and audio consumers it feeds.
        stopNative();
    }

    private void onResolutionChanged() {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Reads the values that updateStatus stored under 6010 and 6011 when the runnable
                // runs, so the observer gets the latest size and not the size at the moment the
                // event fired.
                int height = TXCStatus.getIntValue(mStreamId, 6011);
                int width = TXCStatus.getIntValue(mStreamId, 6010);
                if (mObserver != null) {
                    mObserver.onVideoResolutionChanged(mSelf, width, height);
                }
            }
        });
    }

    @Override
    public int isPlaying() {
        // Returns 1 from startPlay until stopPlay, or until an error or reconnect failure runs
        // stopPlayInner.
        return mIsPlaying ? 1 : 0;
    }

    /**
     * 暂停播放器的音频流
     *
     * @return 0: 成功；
     */
    @Override
    public int pauseAudio() {
        logInfo("pauseAudio:");
        mAudioPlayer.setPaused(true);
        return 0;
    }

    /**
     * 继续播放器的音频流
     *
     * @return 0: 成功；
     */
    @Override
    public int resumeAudio() {
        logInfo("resumeAudio:");
        mAudioPlayer.setPaused(false);
        return 0;
    }

    /**
     * 暂停播放器的视频流
     *
     * @return 0: 成功；
     */
    @Override
    public int pauseVideo() {
        logInfo("pauseVideo:");
        // Detaching the view as well as pausing the engine leaves the screen without a render
        // target. resumeVideo attaches the stored mVideoView again, which may be null.
        mVideoEngine.setRenderView((TXCloudVideoView) null);
        mVideoEngine.pause();
        return 0;
    }

    /**
     * 继续播放器的视频流
     *
     * @return 0: 成功；
     */
    @Override
    public int resumeVideo() {
        logInfo("resumeVideo:");
        mVideoEngine.setRenderView(mVideoView);
        mVideoEngine.resume();
        return 0;
    }

    /**
     * 设置 V2TXLivePlayer 高级接口参数
     *
     * @param key   配置项 key
     * @param value 配置项 value
     *              <p>
     *              key 支持的项：
     *              setLEBEnvironment，值通过 toString 传给底层
     * @return 0
     */
    @Override
    public int setProperty(String key, Object value) {
        // key must not be null, because a switch on a null String throws NullPointerException.
        // Keys that do not match are ignored and still return 0.
        switch (key) {
            case "setLEBEnvironment"://多环境属性
                // value must not be null, since toString is called on it.
                mEngine.setLEBEnvironment(value.toString());
                break;
        }
        return 0;
    }

    /**
     * 开启/关闭接收 SEI 消息
     * <p>
     * 在关闭的状态下，收到的 SEI 消息不会回调给观察者。
     *
     * @param enable      enable 是否接收 SEI 消息
     * @param payloadType payloadType 指定要接收的 SEI payloadType，合法值为5和242。
     * @return 0: 该状态设置成功；
     * -2: payloadType 取值非法，合法值为5和242；
     */
    @Override
    public int enableReceiveSeiMessage(boolean enable, int payloadType) {
        logInfo("enableReceiveSeiMessage: enable-" + enable + ", payloadType-" + payloadType);
        // Any other payload type returns -2 before any state changes, so the previous SEI setting
        // stays in effect.
        if (payloadType != 5 && payloadType != 242) {
            logError("enableReceiveSeiMessage payloadType invalid " + payloadType);
            return -2;
        }

        // Stored as well as passed to native code, because onReceiveSEIMessage checks
        // mNeedReceiveSei on the main thread and labels each message with mReceiveSeiType.
        mNeedReceiveSei = enable;
        mReceiveSeiType = payloadType;
        mEngine.enableReceiveSeiMessage(enable, payloadType);
        return 0;
    }

    /**
     * 设置播放音量
     *
     * @param volume 音量大小
     * @return 0: 播放音量设置成功；
     */
    @Override
    public int setPlayoutVolume(int volume) {
        logInfo("setPlayoutVolume: volume-" + volume);
        mAudioPlayer.setVolume(volume);
        return 0;
    }

    @Override
    public int setCacheParams(float minTime, float maxTime) {
        logInfo("setCacheParams: min-" + minTime + " max-" + maxTime);
        mAudioPlayer.setCacheParams(minTime, maxTime);
        return 0;
    }

    /**
     * 设置是否启用播放音量大小提示
     * <p>
     * 开启后可以在 V2TXLivePlayerObserver 中收到 onPlayoutVolumeUpdate 回调
     *
     * @param intervalMs 音量回调的间隔，单位是 ms；<=0 会关闭回调。
     * @return 0
     */
    @Override
    public int enableVolumeEvaluation(int intervalMs) {
        logInfo("enableVolumeEvaluation: intervalMs-" + intervalMs);
        // Every non-positive interval becomes 0. For example, -100 is passed on as 0, which turns
        // volume updates off.
        if (intervalMs <= 0) {
            logInfo("enableVolumeEvaluation: disable volume evaluation.");
            intervalMs = 0;
        }
        mAudioPlayer.enableVolumeEvaluation(intervalMs);
        return 0;
    }

    /**
     * 截取播放过程中的视频画面
     *
     * @return 0: 开始截图；
     */
    @Override
    public int snapshot() {
        logInfo("snapshot: start.");
        // The snapshot listener may be called off the main thread, so the bitmap is handed to the
        // observer through the handler.
        mVideoEngine.takeSnapshot(new com.tencent.liteav.videobase.snapshot.SnapshotListener() {
            @Override
            public void onSnapshot(final Bitmap bmp) {
                logInfo("snapshot: finish.");
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mObserver != null) {
                            mObserver.onSnapshotComplete(mSelf, bmp);
                        }
                    }
                });
            }
        });

        return 0;
    }

    /**
     * 启用自定义视频处理回调
     * <p>
     * 启用后，解码后的视频帧通过 onRenderVideoFrame 回调提供给观察者。
     *
     * @param enable      是否启用
     * @param pixelFormat enable 设置为 true 时的渲染格式，参照 V2TXLivePixelFormat 的每一个子类型定义
     * @param bufferType  enable 设置为 true 时的渲染类型，参照 V2TXLiveBufferType 的子类型定义
     * @return 0: 调用成功；
     */
    @Override
    public int enableObserveVideoFrame(boolean enable, final V2TXLiveDef.V2TXLivePixelFormat pixelFormat,
                                       final V2TXLiveDef.V2TXLiveBufferType bufferType) {
        logInfo("setVideoFrameObserver: enable-" + enable + " format-" + pixelFormat + " type-" + bufferType);
        // Passing null when enable is false removes any earlier frame listener. The pixel format
        // and buffer type are still converted and passed along.
        mVideoEngine.setRenderFrameListener(LebDefConverter.convertPixelFormat(pixelFormat),
                LebDefConverter.convertBufferType(bufferType),
                enable ? new com.tencent.liteav.videoengine.render.RenderFrameListener() {
            @Override
            public void onRenderFrame(final PixelFrame frame) {
                // Frames are dropped while there is no observer, so no wrapper object is built for
                // them.
                if (mObserver == null || frame == null) {
                    return;
                }

                final V2TXLiveDef.V2TXLiveVideoFrame videoFrame = new V2TXLiveDef.V2TXLiveVideoFrame();
                videoFrame.pixelFormat = pixelFormat;
                videoFrame.bufferType = bufferType;
                videoFrame.width = frame.getWidth();
                videoFrame.height = frame.getHeight();
                // Rotation is always reported as 0, whatever rotation is set for rendering.
                videoFrame.rotation = 0;
                videoFrame.data = frame.getData();
                videoFrame.buffer = frame.getBuffer();

                videoFrame.texture = new V2TXLiveDef.V2TXLiveTexture();
                videoFrame.texture.textureId = frame.getTextureId();
                // The GL context is sorted by type: an EGL10 context fills eglContext10, an EGL14
                // context fills eglContext14, and any other type leaves both unset.
                if (frame.getGLContext() instanceof EGLContext) {
                    videoFrame.texture.eglContext10 = (EGLContext) frame.getGLContext();
                } else if (frame.getGLContext() instanceof android.opengl.EGLContext) {
                    videoFrame.texture.eglContext14 = (android.opengl.EGLContext) frame.getGLContext();
                }

                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mObserver != null) {
                            mObserver.onRenderVideoFrame(mSelf, videoFrame);
                        }
                    }
                });
            }
        } : null);
        return 0;
    }

    /**
     * 设置显示视频统计信息和事件消息
     *
     * @param enable 是否显示
     */
    @Override
    public void showDebugView(boolean enable) {
        logInfo("showDebugView: enable-" + enable + " video view-" + mVideoView);
        // Stored so a view set later through setRenderView(TXCloudVideoView) picks up the same
        // setting.
        mShowDebugLog = enable;
        if (mVideoView != null) {
            mVideoView.showLog(enable);
        }
    }
    // -----------------------------------------
    // endregion TXLivePlayer implements
    // -----------------------------------------


    // -----------------------------------------
    // region Log
    // -----------------------------------------
    private void logInfo(String info) {
        TXCLog.i("TXLEBPlayerImpl", "v2_api_leb_player_impl(" + this + ") " + info);
    }

    private void logError(String error) {
        TXCLog.e("TXLEBPlayerImpl", "v2_api_leb_player_impl(" + this + ") " + error);
    }

    private void logWarning(String warning) {
        TXCLog.w("TXLEBPlayerImpl", "v2_api_leb_player_impl(" + this + ") " + warning);
    }
    // -----------------------------------------
    // endregion Log
    // -----------------------------------------


    // -----------------------------------------
    // region TXLEBPlayerJNI.Callback
    // -----------------------------------------
    @Override
    public void onEncodedVideo(final com.tencent.liteav.videobase.codec.EncodedVideoFrame frame) {
        // Decoding is moved onto the main thread, so frames reach the video engine in the order
        // the native engine delivered them.
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                mVideoEngine.decodeVideoFrame(frame);
            }
        });
    }

    @Override
    public void onError(int code) {
        // Any native error code ends playback the same way a failed reconnect does, unless
        // playback has already stopped. The code itself only reaches the log.
        TXCLog.w("TXLEBPlayerImpl", "onError: " + code);
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (!mIsPlaying) {
                    logWarning("stopPlay: player have been stop.");
                    return;
                }
                // 退出播放
                onReconnectFailed();
            }
        });
    }

    @Override
    public void onNetState(final int state, final HashMap<String, String> param) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // State 1 reports connected, state 2 only logs, state 3 stops playback with an
                // error, and any other state is ignored.
                switch (state) {
                    case 1:
                        logInfo("onPlayEvent: network connected.");
                        // mNetState makes onConnected fire only when the flag goes from false to
                        // true. The report is posted once more, so it arrives on a later
                        // main-thread message.
                        if (!mNetState) {
                            mNetState = true;
                            runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (mObserver != null) {
                                        Bundle bundle = new Bundle();
                                        // The bundle carries serverip only when the native
                                        // parameters contain that key. Otherwise the observer gets
                                        // an empty bundle.
                                        if (param != null && param.size() > 0 && param.containsKey("serverip")) {
                                            bundle.putString("serverip", param.get("serverip"));
                                        }
                                        mObserver.onConnected(mSelf, bundle);
                                    }
                                }
                            });
                        }
                        break;
                    case 2:
                        logWarning("onPlayEvent: disconnected, network is trying connect.");
                        break;
                    case 3:
                        logError("onPlayEvent: stop play because of connect failed after trying.");
                        // A failure state after playback has already stopped is only logged, so
                        // onError is not reported twice.
                        if (!mIsPlaying) {
                            logWarning("stopPlay: player have been stop.");
                            return;
                        }
                        onReconnectFailed();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void onReconnectFailed() {
        // 退出播放
        stopPlayInner();

        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (mObserver != null) {
                    mObserver.onError(mSelf, -8, "The network is disconnected, and the rescue is invalid after multiple reconnections", new Bundle());
                }
            }
        });
    }

    @Override
    public void onTimeout() {
        // 统计数据
        try {
            // Each rate is divided by 10 using integer division, so a raw value of 235 becomes 23.
            // Results are kept only when exactly two values come back.
            int[] usages = com.tencent.liteav.basic.util.TXCSystemUtil.getProcessCPURate();
            if (usages != null && usages.length == 2) {
                mStatistics.appCpu = usages[0] / 10;
                mStatistics.systemCpu = usages[1] / 10;
            }
        } catch (Exception e) {
            // A failure here leaves the previous CPU values in mStatistics and does not block the
            // video figures below.
            logWarning("TXCSystemUtil.getProcessCPURate: exception");
        }

        // Width and height come from updateStatus's consumer size entries, and fps from the render
        // average stored under 6002, cut to an int.
        mStatistics.width = TXCStatus.getIntValue(mStreamId, 6010);
        mStatistics.height = TXCStatus.getIntValue(mStreamId, 6011);
        mStatistics.fps = (int) TXCStatus.getDoubleValue(mStreamId, 6002);
        mStatistics.videoBitrate = TXCStatus.getIntValue(mStreamId, 7101);
        mStatistics.audioBitrate = TXCStatus.getIntValue(mStreamId, 7102);
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (mObserver != null) {
                    mObserver.onStatisticsUpdate(mSelf, mStatistics);
                }
            }
        });
    }

    @Override
    public int onRequestVideoDecodeCacheNum() {
        // Answered on the caller's thread straight from the video engine, without going through
        // the handler.
        return mVideoEngine.getDecodeCacheNum();
    }

    @Override
    public void onSetHWDecoderMaxCache(int maxCacheForHighRes, int maxCacheForLowRes) {
        mVideoEngine.setHWDecoderMaxCache(maxCacheForHighRes, maxCacheForLowRes);
    }

    @Override
    public void onReceiveSEIMessage(final byte[] data) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // SEI data that arrives after receiving is turned off is dropped here, even if the
                // native engine still delivers it.
                if (mObserver != null && mNeedReceiveSei) {
                    mObserver.onReceiveSeiMessage(mSelf, mReceiveSeiType, data);
                }
            }
        });
    }

    @Override
    public void OnNotifyVideoBlockBegin() {
        // The flag changes on the caller's thread, and only the observer report is posted.
        if (!mIsVideoLoading) {
            mIsVideoLoading = true;
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (mObserver != null) {
                        // Blocks before the first rendered frame only set the flag. The observer
                        // gets onVideoLoading only after playback has shown a frame.
                        if (mFirstVideoFrameRecved) {
                            mObserver.onVideoLoading(mSelf, new Bundle());
                        }
                        TXCLog.i("TXLEBPlayerImpl", "OnNotifyVideoBlockBegin: video loading");
                    }
                }
            });
        }
    }

    @Override
    public void OnNotifyVideoBlockEnd() {
        // Only a block that was reported as begun can end, so an end signal without a begin does
        // nothing.
        if (mIsVideoLoading) {
            mIsVideoLoading = false;
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (mObserver != null) {
                        if (mFirstVideoFrameRecved) {
                            mObserver.onVideoPlaying(mSelf, false, new Bundle());
                        }
                        TXCLog.i("TXLEBPlayerImpl", "OnNotifyVideoBlockEnd: video playing");
                    }
                }
            });
        }
    }
    // -----------------------------------------
    // endregion TXLEBPlayerJNI.Callback
    // -----------------------------------------


    // -----------------------------------------
    // region Video callbacks
    // -----------------------------------------
    @Override
    public void notifyError(com.tencent.liteav.videobase.status.EventCode code, String msg, String detail, Object... args) {
        TXCLog.w("TXLEBPlayerImpl", "notifyError: code:" + code + " msg:" + msg);

        // Only the illegal-argument decoder start failure reaches the observer, as error -2 with a
        // null bundle. Other codes are only logged.
        switch (code) {
            case ERR_VIDEO_DECODE_START_FAILED_ILLEGAL_ARGUMENT:
                final int playCode = -2;
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mObserver != null) {
                            mObserver.onError(mSelf, playCode, "notifyError: " + msg, null);
                        }
                    }
                });
                break;
            default:
        }
    }

    @Override
    public void updateStatus(com.tencent.liteav.videobase.status.StatusKey code, Object value) {
        switch (code) {
            case DECODER_IS_HARDWARE:
                // value must be a Boolean, and the casts below likewise need a Double, Integer or
                // Long as each case uses them. The codec type case relies on this flag being set
                // earlier.
                mIsVideoHWDecoder = (boolean) value;
                break;
            case STATUS_VIDEO_RENDER_AVARAGE_FPS:
                // Stored under 6002, which onTimeout reads back as the reported fps.
                TXCStatus.setValue(mStreamId, 6002, (double) value);
                break;
            case STATUS_VIDEO_CONSUMER_RECEIVE_FPS:
                TXCStatus.setValue(mStreamId, 5007, (double) value);
                break;
            case DECODER_STREAM_CODEC_TYPE:
                // The value is 2 for H265 plus 1 for a hardware decoder: H265 with hardware gives
                // 3, software H265 gives 2, any other codec gives 1 or 0. mIsVideoHWDecoder must
                // already be set by DECODER_IS_HARDWARE; if the codec type arrives first, the stream
                // is recorded as software.
                int decoderMode;
                if (value.equals(com.tencent.liteav.videobase.codec.CodecType.H265)) {
                    decoderMode = mIsVideoHWDecoder ? 3 : 2;
                } else {
                    decoderMode = mIsVideoHWDecoder ? 1 : 0;
                }
                TXCStatus.setValue(mStreamId, 5004, decoderMode);
                break;
            case STATUS_VIDEO_CONSUMER_WIDTH:
                // Width and height go to 6010 and 6011, which onResolutionChanged and onTimeout
                // read.
                TXCStatus.setValue(mStreamId, 6010, (int) value);
                break;
            case STATUS_VIDEO_CONSUMER_HEIGHT:
                TXCStatus.setValue(mStreamId, 6011, (int) value);
                break;
            case STATUS_VIDEO_FRAME_RENDER_TIME:
                if (mPlaybackTimings != null) {
                    // One render timestamp is passed to all four playback counters, so each of
                    // them sees every rendered frame.
                    mPlaybackTimings.getRenderFpsCounter().onFrameRendered((long) value);
                    mPlaybackTimings.getBlockDetector().onFrameRendered((long) value);
                    mPlaybackTimings.getJitterCounter().onFrameRendered((long) value);
                    mPlaybackTimings.getDelayCounter().onFrameRendered((long) value);
                }
                break;
        }
    }

    @Override
    public void notifyEvent(com.tencent.liteav.videobase.status.EventCode code, String msg, String detail, Object... args) {
        switch (code) {
            case EVT_VIDEO_RENDER_FIRST_FRAME:
                // 回调首帧渲染
                if (!mFirstVideoFrameRecved) {
                    logInfo("onPlayEvent: onRecvFirstVideoFrame.");
                    mFirstVideoFrameRecved = true;
                    TXCStatus.setValue(mStreamId, 6001, TXCTimeUtil.getTimeTick());
                    runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mObserver != null) {
                                mObserver.onVideoPlaying(mSelf, true, new Bundle());
                            }
                        }
                    });
                }
                break;
            case EVT_VIDEO_CONSUMER_RESOLUTION_CHANGE:
                onResolutionChanged();
                break;
            case EVT_VIDEO_DECODE_FIRST_FRAME_DECODED:
                logInfo("onPlayEvent: onFirstVideoFrameDecode.");
                // Records when the first frame was decoded, which happens before the first-render
                // event above.
                TXCStatus.setValue(mStreamId, 5005, TXCTimeUtil.getTimeTick());
                break;
            default:
                break;
        }
    }

    @Override
    public void onlineLog(String msg, Object... args) {
        // msg is used as a format string with args, so a stray percent sign in msg would make
        // String.format throw.
        TXCLog.i("TXLEBPlayerImpl", "onlineLog:" + String.format(msg, args));
    }

    @Override
    public String getTag() {
        return null;
    }

    @Override
    public void updateVariation(int variation) {
        // Stores the variation reported by the video engine under 5006.
        TXCStatus.setValue(mStreamId, 5006, variation);
    }

    @Override
    public void onRequestKeyFrame() {
        TXCLog.i("TXLEBPlayerImpl", "onRequestKeyFrame: do nothing");
    }

    @Override
    public void onRenderFramePTS(long pts) {
        if (mEngine != null) {
            // Passes each rendered frame's timestamp back to the native engine.
            mEngine.notifyRenderFramePTS(pts);
        }

    }
    // -----------------------------------------
    // endregion Video callbacks
    // -----------------------------------------


    // -----------------------------------------
    // region AudioPlayer
    // -----------------------------------------
    @Override
    public void onEvent(final int EvtID, final String msg) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // 2023 and 2024 both mean audio loading, 2025 means playing again, and 2026 is the
                // first audio frame. Flags change on the main thread, and observer reports are
                // posted once more.
                switch (EvtID) {
                    case 2023:
                    case 2024:
                        TXCLog.i("TXLEBPlayerImpl", "onEvent: audio loading");
                        if (!mIsAudioLoading) {
                            mIsAudioLoading = true;
                            runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    // As with video, loading and playing reports are held back
                                    // until the first audio frame has been reported.
                                    if (mObserver != null && mFirstAudioFrameRecved) {
                                        mObserver.onAudioLoading(mSelf, new Bundle());
                                    }
                                }
                            });
                        }
                        break;
                    case 2025:
                        TXCLog.i("TXLEBPlayerImpl", "onEvent: audio playing");
                        if (mIsAudioLoading) {
                            mIsAudioLoading = false;
                            runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (mObserver != null && mFirstAudioFrameRecved) {
                                        mObserver.onAudioPlaying(mSelf, false, new Bundle());
                                    }
                                }
                            });
                        }
                        break;
                    case 2026:
                        // 回调首包
                        if (!mFirstAudioFrameRecved) {
                            logInfo("onEvent: onRecvFirstAudioFrame.");
                            mFirstAudioFrameRecved = true;
                            // Records the first audio frame time under 2033 and posts
                            // onAudioPlaying(true) once per play.
                            TXCStatus.setValue(mStreamId, 2033, TXCTimeUtil.getTimeTick());
                            runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (mObserver != null) {
                                        mObserver.onAudioPlaying(mSelf, true, new Bundle());
                                    }
                                }
                            });
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void onVolumeUpdate(final int volume) {
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (mObserver != null) {
                    mObserver.onPlayoutVolumeUpdate(mSelf, volume);
                }
            }
        });
    }
    // -----------------------------------------
    // endregion AudioPlayer
    // -----------------------------------------


    // -----------------------------------------
    // region assist
    // -----------------------------------------
    private void runOnMainThread(Runnable runnable) {
        // Always posts, even when already on the main thread, so callbacks keep their FIFO order
        // instead of running inline ahead of earlier posts.
        mHandler.post(runnable);
    }

    private static class TextureVideoView extends TXCloudVideoView {
        /**
         * Takes the TextureView's context and stores the TextureView in the inherited mVideoView
         * field, so the video engine renders into it.
         */
        public TextureVideoView(TextureView base) {
            super(base.getContext());
            mVideoView = base;
        }
    }
    // -----------------------------------------
    // endregion assist
    // -----------------------------------------

}
