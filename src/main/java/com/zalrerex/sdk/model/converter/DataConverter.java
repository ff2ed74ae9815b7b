/*
 * Single-method contract for turning a JSONObject response into a caller-chosen type T.
 */
package com.zalrerex.sdk.model.converter;

import org.json.JSONObject;

/**
 * 把接口返回的 JSON 转成使用方需要的数据
 */
public interface DataConverter<T> {
    T convert(JSONObject jsonObject);
}
