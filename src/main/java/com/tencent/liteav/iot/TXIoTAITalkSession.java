/*
 * Declares the public AI talk session API: a singleton entry point, speaking controls, and the
 * listener, contact, parameter and bot-state types it exchanges.
 */
package com.tencent.liteav.iot;

import java.util.List;

/**
 * Android AI 对讲会话引擎。
 */
public abstract class TXIoTAITalkSession {
    /**
     * The Listener methods all have empty defaults, so an implementer overrides only the events it
     * handles.
     */
    public abstract void addListener(Listener listener);

    public abstract void removeListener(Listener listener);

    /**
     * Starting reports its outcome through the callback, while the stop, text and interrupt calls
     * below return an int result directly.
     */
    public abstract void startSpeak(Params params, List<Contact> contacts, TXIoTCallback callback);

    public abstract int stopSpeak();

    public abstract int sendText(String text);

    public abstract int interrupt();

    /**
     * Delegates to IoTAITalkSessionImpl.getInstance(); this abstract class holds no state of its
     * own.
     */
    public static TXIoTAITalkSession getInstance() {
        return IoTAITalkSessionImpl.getInstance();
    }

    /**
     * AI 对讲成员。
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
     * AI 对讲机器人状态。
     */
    public enum BotState {
        /** 未知 */
        UNKNOWN,
        /** 监听 */
        LISTENING,
        /** 思考 */
        THINKING,
        /** 回答 */
        SPEAKING,
        /** 被打断 */
        INTERRUPTED,
        /** 回答结束 */
        FINISHED,

    }

    /**
     * AI 对讲参数。
     */
    public static class Params {
        /**
         * AI 对讲机器人 ID
         */
        public String botId;
        /**
         * 提示词变量 JSON
         */
        public String promptVariablesJson;
    }

    /**
     * IoT AI 对讲事件回调接口。
     */
    public interface Listener {
        /**
         * 语音识别文本回调事件
         *
         * @param text 语音识别文本
         */
        default void onReceiveAsrText(String text) {
        }

        /**
         * 机器人文本回调事件
         *
         * @param text 机器人返回的文本
         */
        default void onReceiveBotText(String text) {
        }

        /**
         * 机器人状态变更回调事件
         *
         * @param oldState 上一个状态
         * @param newState 当前状态
         */
        default void onBotStateChanged(BotState oldState, BotState newState) {
        }

        /**
         * 触发呼叫回调事件
         */
        default void onLaunchCall(Contact contact) {
        }

        /**
         * 发生错误事件
         *
         * @param errorCode 错误码
         * @param errorMsg  错误信息
         */
        default void onError(int errorCode, String errorMsg) {
        }
    }
}
