/*
 * Declares the public call session API. It covers paging through contacts, placing, accepting,
 * rejecting and hanging up calls addressed by user ID, and local and remote media control.
 * Signalling operations report their outcome through TXIoTCallback. Camera, microphone and
 * remote-view operations return an int result immediately.
 */
package com.tencent.liteav.iot;

import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.List;

/**
 * Android 呼叫会话引擎。
 */
public abstract class TXIoTCallSession {
    public abstract void addListener(Listener listener);

    public abstract void removeListener(Listener listener);

    /**
     * Pages by token and count, and delivers the page as a ContactsResult through the value
     * callback rather than a return value.
     */
    public abstract void getContacts(String paginationToken, int count, TXIoTValueCallback<ContactsResult> callback);

    /**
     * Each call-control method takes the remote userId and reports success or failure only through
     * its callback.
     */
    public abstract void call(String userId, Option option, TXIoTCallback callback);

    public abstract void accept(String userId, TXIoTCallback callback);

    public abstract void reject(String userId, TXIoTCallback callback);

    public abstract void hangup(String userId, TXIoTCallback callback);

    /**
     * The boolean selects front or rear camera when opening, and switchCamera takes the same flag.
     */
    public abstract int openCamera(boolean isFront, TXCloudVideoView txCloudVideoView);

    public abstract int switchCamera(boolean isFront);

    public abstract int closeCamera();

    public abstract int openMicrophone();

    public abstract int closeMicrophone();

    /**
     * Remote video and audio are controlled per userId, so each remote participant's view and mute
     * state is set separately.
     */
    public abstract int startRemoteView(String userId, TXCloudVideoView txCloudVideoView);

    public abstract int stopRemoteView(String userId);

    public abstract int muteRemoteAudio(String userId, boolean mute);

    /**
     * Delegates to IoTCallSessionImpl.getInstance(); this class holds no state of its own.
     */
    public static TXIoTCallSession getInstance() {
        return IoTCallSessionImpl.getInstance();
    }

    /**
     * IoT 呼叫成员。
     */
    public static class Contact {
        /**
         * 成员 ID
         */
        public String userId;
        /**
         * 成员名称
         */
        public String userName;
        /**
         * 成员头像 URL
         */
        public String avatarUrl;
    }

    /**
     * IoT 呼叫成员结果。
     */
    public static class ContactsResult {
        /**
         * 呼叫成员列表
         */
        public List<Contact> contacts;
        /**
         * 下一页分页标记
         */
        public String nextCursor;
    }

    /**
     * IoT 呼叫媒体内容类型。
     */
    public enum MediaContent {
        /** 未知 */
        UNKNOWN,
        /** 音频 */
        AUDIO,
        /** 视频 */
        VIDEO,
        /** 音视频 */
        AUDIO_VIDEO,
    }

    /**
     * IoT 呼叫选项。
     */
    public static class Option {
        /**
         * 呼叫媒体内容类型
         */
        public MediaContent mediaContent;
        /**
         * 自定义数据
         */
        public String customData;
    }

    /**
     * Each event carries the Contact on the other side. All methods have empty defaults, so a
     * listener overrides only what it handles.
     */
    public interface Listener {
        /**
         * 呼叫请求回调事件
         *
         * @param contact 呼叫成员
         * @param option  呼叫选项
         */
        default void onCallRequested(Contact contact, Option option) {
        }

        /**
         * 呼叫接受回调事件
         *
         * @param contact 呼叫成员
         */
        default void onCallAccepted(Contact contact) {
        }

        /**
         * 呼叫拒绝回调事件
         *
         * @param contact 呼叫成员
         */
        default void onCallRejected(Contact contact) {
        }

        /**
         * 呼叫超时回调事件
         *
         * @param contact 呼叫成员
         */
        default void onCallTimeout(Contact contact) {
        }

        /**
         * 呼叫挂断回调事件
         *
         * @param contact 呼叫成员
         */
        default void onCallHangup(Contact contact) {
        }
    }
}
