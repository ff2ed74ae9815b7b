package com.zalrerex.utils;

import com.zalrerex.common.utils.HandlerUtils;

/**
 * SDK 各模块使用的主线程工具, 与 common 模块的 {@link HandlerUtils} 相同
 */
public class HandlerUtil extends HandlerUtils {
}
