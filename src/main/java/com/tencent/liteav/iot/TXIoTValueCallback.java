package com.tencent.liteav.iot;

/**
 * IoT 数据回调接口。
 *
 * <p>用于接收 IoT 数据操作的结果通知。
 *
 * @param <T> 回调数据值类型
 */
public interface TXIoTValueCallback<T> {
    /**
     * 数据回调成功。
     *
     * <p>当数据回调成功完成时，此方法会被调用。
     *
     * @param value 回调数据值
     */
    void onSuccess(T value);

    /**
     * 数据回调失败。
     *
     * <p>当数据回调失败时，此方法会被调用。
     *
     * @param errCode 错误码
     * @param errMsg  错误信息
     */
    void onError(int errCode, String errMsg);
}
