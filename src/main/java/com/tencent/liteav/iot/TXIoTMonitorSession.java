/*
 * Declares the public monitor session API, implemented by the singleton in IoTMonitorSessionImpl.
 * It streams camera and microphone, switches video quality and delivers monitor and pan-tilt-zoom
 * events to listeners.
 */
package com.tencent.liteav.iot;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * Android IoT 图传会话引擎。
 */
public abstract class TXIoTMonitorSession {

    public abstract void addListener(Listener listener);

    public abstract void removeListener(Listener listener);

    /**
     * Each media method returns a TXIoTError code: the guard's NOT_INITIALIZED or NOT_LOGGED_IN
     * when refused, and SUCCESS otherwise.
     */
    public abstract int openCamera(Option option, TXCloudVideoView txCloudVideoView);

    public abstract int closeCamera();

    public abstract int openMicrophone();

    public abstract int closeMicrophone();

    /**
     * Quality is sent as its enum ordinal, so VideoQuality's declaration order is part of the
     * contract with native code; the same holds for inbound PTZCommand codes.
     */
    public abstract int switchVideoQuality(VideoQuality quality);

    /**
     * Returns the single lazily created IoTMonitorSessionImpl instance.
     */
    public static TXIoTMonitorSession getInstance() {
        return IoTMonitorSessionImpl.getInstance();
    }

    /**
     * 视频清晰度。
     */
    public enum VideoQuality {
        /** 未知 */
        UNKNOWN,
        /** 流畅 */
        LD,
        /** 标清 */
        SD,
        /** 高清 */
        HD,
        /** 超清 */
        FHD
    }

    /**
     * 图传会话视频选项。
     */
    public static class Option {
        /**
         * 视频清晰度。
         */
        public VideoQuality videoQuality;
    }

    /**
     * 云台控制命令请求类型。
     */
    public enum PTZCommand {
        /** 上 */
        UP,
        /** 下 */
        DOWN,
        /** 左 */
        LEFT,
        /** 右 */
        RIGHT,
        /** 拉近 */
        ZOOM_IN,
        /** 拉远 */
        ZOOM_OUT,
        /** 停止 */
        STOP
    }

    /**
     * IoT 图传会话事件回调接口。
     */
    public interface Listener {
        /**
         * 图传开始回调事件
         */
        default void onMonitorBegin(Option option, String customData) {
        }

        /**
         * 图传结束回调事件
         */
        default void onMonitorEnd() {
        }

        /**
         * 图传视频清晰度变更回调事件
         *
         * @param quality 视频清晰度
         */
        default void onMonitorSwitch(VideoQuality quality) {
        }

        /**
         * 图传云台控制回调事件
         *
         * @param command 云台控制命令
         * @param speed   控制速度
         */
        default void onPTZCommandReceived(PTZCommand command, int speed) {
        }
    }
}
