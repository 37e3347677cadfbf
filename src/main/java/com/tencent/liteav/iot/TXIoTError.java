package com.tencent.liteav.iot;

/**
 * IoT 错误码。
 */
public final class TXIoTError {
    /** 成功 */
    public static final int SUCCESS = 0;
    /** 失败 */
    public static final int FAILURE = -1;
    /** 内存分配失败 */
    public static final int OUT_OF_MEMORY = -2;
    /** 参数错误 */
    public static final int INVALID_ARGUMENT = -3;
    /** 未初始化 */
    public static final int NOT_INITIALIZED = -4;
    /** 已经初始化 */
    public static final int ALREADY_INITIALIZED = -5;
    /** 未连接 */
    public static final int NOT_CONNECTED = -6;
    /** 已连接 */
    public static final int ALREADY_CONNECTED = -7;
    /** 连接失败 */
    public static final int CONNECT_FAILED = -8;
    /** 抛任务到 IoT 线程失败 */
    public static final int POST_TASK_FAILED = -9;
    /** 未登录 */
    public static final int NOT_LOGGED_IN = -15;
    /** 已在通话空闲状态中 */
    public static final int AV_ON_IDLE = -10;
    /** 已经在音视频呼出 */
    public static final int AV_ON_OUTGOING = -11;
    /** 已经在音视频呼入 */
    public static final int AV_ON_RINGING = -12;
    /** 已经在音视频通话 */
    public static final int AV_ON_CALLING = -13;
    /** 已经在图传中 */
    public static final int AV_ON_IPC_MONITOR = -14;
    /** 动态注册操作繁忙 */
    public static final int DYNAMIC_REGISTER_BUSY = -20;
    /** 动态注册请求失败 */
    public static final int DYNAMIC_REGISTER_REQUEST_FAILED = -21;
    /** 动态注册响应解析失败 */
    public static final int DYNAMIC_REGISTER_RESPONSE_INVALID = -22;
    /** NTP 时间未准备好 */
    public static final int NTP_TIME_NOT_READY = -30;
    /** 无法找到该事件的频道 */
    public static final int CLOUD_STORAGE_CHANNEL_NOT_FOUND = -100;
    /** 查询计划阶段失败 */
    public static final int CLOUD_STORAGE_PLANS_QUERY_FAILED = -101;
    /** 该事件没有开通有效的云存计划 */
    public static final int CLOUD_STORAGE_NO_PLAN = -102;
    /** 无法找到该事件 */
    public static final int CLOUD_STORAGE_EVENT_NOT_FOUND = -103;
    /** 事件上报阶段失败 */
    public static final int CLOUD_STORAGE_REPORT_FAILED = -104;
    /** 缩略图上传阶段失败 */
    public static final int CLOUD_STORAGE_PIC_UPLOAD_FAILED = -105;
    /** 事件已取消上报 */
    public static final int CLOUD_STORAGE_EVENT_CANCELLED = -106;
    /** 当前设备不支持 AI 对讲功能 */
    public static final int AITALK_NOT_SUPPORT = -200;
    /** 机器人已离开 */
    public static final int AITALK_BOT_LEAVED = -201;
    /** 参数错误 */
    public static final int AITALK_INVALID_PARAM = -202;
    /** 机器人内部错误 */
    public static final int AITALK_INTERNAL_ERROR = -203;
    /** 机器人未激活 */
    public static final int AITALK_NOT_ACTIVATED = -204;
    /** 机器人服务过期 */
    public static final int AITALK_SERVICE_EXPIRED = -205;
    /** 语音识别错误 */
    public static final int AITALK_ASR_ERROR = -206;
    /** 语音合成错误 */
    public static final int AITALK_TTS_ERROR = -207;
    /** 大模型错误 */
    public static final int AITALK_LLM_ERROR = -208;
    /** MQTT 错误：连接被拒绝。服务器不支持客户端请求的 MQTT 协议版本。 */
    public static final int CONNECT_UNACCEPTABLE_PROTOCOL_VERSION = -301;
    /** MQTT 错误：连接被拒绝。无效的客户端标识符。 */
    public static final int CONNECT_IDENTIFIER_REJECTED = -302;
    /** MQTT 错误：连接被拒绝。服务器不可用。 */
    public static final int CONNECT_SERVER_UNAVAILABLE = -303;
    /** MQTT 错误：连接被拒绝。用户名或密码错误。 */
    public static final int CONNECT_BAD_USERNAME_OR_PASSWORD = -304;
    /** MQTT 错误：连接被拒绝。未授权。 */
    public static final int CONNECT_NOT_AUTHORIZED = -305;
}
