package com.l1512.frame.enter.lib.excption;

/**
 * CodeException 的种类：网络错误、JSON 解析错误、服务器返回的数据错误。
 */
public enum ExceptionType {
    NET,
    JSON,
    DATA
}
