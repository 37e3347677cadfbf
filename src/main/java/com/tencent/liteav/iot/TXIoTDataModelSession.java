/*
 * Declares the public data model API for reporting device properties and events and for receiving
 * property changes and actions. Values travel as Data records that pair an ID and a DataType with
 * a DataValue. DataValue has one field for each of the six DataType values, and dataType tells a
 * reader which field to use.
 */
package com.tencent.liteav.iot;

import java.util.List;

/**
 * Android IoT 产品数据模型服务。
 */
public abstract class TXIoTDataModelSession {
    public abstract void addListener(Listener listener);

    public abstract void removeListener(Listener listener);

    /**
     * Reports several properties in one call. The callback receives a list of ResultItem, each
     * carrying a data ID with its own error code and message, so outcomes come back per property
     * rather than as one status.
     */
    public abstract void reportProperty(List<Data> propertyList, TXIoTValueCallback<List<ResultItem>> callback);

    /**
     * An event report has a single outcome, delivered through the plain TXIoTCallback rather than
     * a value callback.
     */
    public abstract void reportEvent(Event event, TXIoTCallback callback);

    /**
     * Delegates to IoTDataModelSessionImpl.getInstance(); this class holds no state of its own.
     */
    public static TXIoTDataModelSession getInstance() {
        return IoTDataModelSessionImpl.getInstance();
    }

    /**
     * 事件类型
     */
    public enum EventType {
        /** 信息 */
        INFO,
        /** 告警 */
        ALERT,
        /** 故障 */
        FAULT
    }

    /**
     * 数据类型
     */
    public enum DataType {
        /** 布尔 */
        BOOL,
        /** 整型 */
        INT,
        /** 浮点 */
        FLOAT,
        /** 字符串 */
        STRING,
        /** 枚举 */
        ENUM,
        /** 时间 */
        TIME,
    }

    /**
     * 数据
     */
    public static class Data {
        /**
         * 数据 ID
         */
        public String id;
        /**
         * 数据类型
         */
        public DataType dataType;
        /**
         * 数据值
         */
        public DataValue dataValue;
    }

    /**
     * 数据值
     */
    public static class DataValue {
        /**
         * bool 类型值
         */
        public boolean valueBool;
        /**
         * int 类型值
         */
        public int valueInt;
        /**
         * float/double 类型值
         */
        public double valueFloat;
        /**
         * string 类型值
         */
        public String valueString;
        /**
         * enum 类型值
         */
        public long valueEnum;
        /**
         * time 类型值，64 位时间戳
         */
        public long valueTime;
    }

    /**
     * 事件
     */
    public static class Event {
        /**
         * 事件 ID
         */
        public String id;
        /**
         * 事件类型
         */
        public EventType eventType;
        /**
         * 事件内容
         */
        public List<Data> eventDataList;
    }

    /**
     * 动作
     */
    public static class Action {
        /**
         * 动作 ID
         */
        public String id;
        /**
         * 动作 Token
         */
        public String token;
        /**
         * 动作时间戳
         */
        public long timestamp;
        /**
         * 动作输入列表
         */
        public List<Data> actionInputDataList;
        /**
         * 动作输出列表
         */
        public List<Data> actionOutputDataList;
    }

    /**
     * 结果项
     */
    public static class ResultItem {
        /**
         * 数据 ID
         */
        public String id;
        /**
         * 错误码
         */
        public int errorCode;
        /**
         * 错误信息
         */
        public String errorMessage;
    }

    /**
     * IoT 数据模型事件回调接口。
     */
    public interface Listener {
        /**
         * 属性变更回调事件
         */
        default void onReceivePropertyChanged(Data property) {
        }

        /**
         * 新动作回调事件
         */
        default int onReceiveNewAction(Action action) {
            // The default returns 0, the same value as TXIoTError.SUCCESS, for any action. A
            // listener that handles actions overrides this to return its own result code.
            return 0;
        }
    }
}
