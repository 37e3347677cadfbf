package com.tencent.liteav.iot;

/**
 * IoT 操作回调接口。
 *
 * <p>用于接收 IoT 操作的结果通知。
 */
public interface TXIoTCallback {
    /**
     * 操作成功回调。
     *
     * <p>当操作成功完成时，此方法会被调用。
     */
    void onSuccess();

    /**
     * 操作失败回调。
     *
     * <p>当操作失败时，此方法会被调用。
     *
     * @param errCode 错误码
     * @param errMsg  错误信息
     */
    void onError(int errCode, String errMsg);
}
