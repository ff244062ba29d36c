/*
 * Reads single fields from a JSON object response string, parsing it afresh with org.json on each
 * call. Parse errors are only printed and never thrown, so each method returns its default (false
 * or an empty string) and callers cannot tell malformed text from a missing field.
 */
package com.jalnenix.zecf.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 验证token Json处理
 */
public class JsonUtils {


    /**
     * Success means the top-level code equals 0; optInt also gives 0 when code is absent or not
     * numeric, so {} counts as success while invalid JSON gives false.
     */
    public static boolean isSuccess(String json) {
        boolean isSuccess = false;
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.optInt("code") == 0) {
                isSuccess = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return isSuccess;

    }

    public static String getMsg(String json) {
        String msg = "";
        try {
            JSONObject jsonObject = new JSONObject(json);
            msg = jsonObject.optString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return msg;

    }

    /**
     * Reads the top-level ret value; a missing or unconvertible value gives false.
     */
    public static boolean isUploadSuccess(String json) {
        boolean isSuccess = false;
        try {
            JSONObject jsonObject = new JSONObject(json);
            isSuccess = jsonObject.optBoolean("ret", false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return isSuccess;

    }

    /**
     * Returns the named top-level value as text, or "" when it is absent; a nested object or array
     * comes back as its JSON text.
     */
    public static String getSuccessData(String json, String field) {
        String successData = "";
        try {
            JSONObject jsonObject = new JSONObject(json);
            successData = jsonObject.optString(field, "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return successData;

    }


    public static String getResponseMessage(String json) {
        String responseMessage = "";
        try {
            JSONObject jsonObject = new JSONObject(json);
            responseMessage = jsonObject.optString("msg", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return responseMessage;

    }

    //获取指定字段的数据
    public static String getFieldData(String json, String field) {
        String fieldData = "";
        try {
            JSONObject jsonObject = new JSONObject(json);
            fieldData = jsonObject.optString(field, "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return fieldData;

    }

    /**
     * 判断token是否失效
     *
     * @param json
     * @return
     */
    public static boolean isTokenFailure(String json) {
        // Codes 4100 and 4101 count as an expired token; a missing code reads as 0 and so is not a
        // failure.
        boolean isFailure = false;
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.optInt("code") == 4100 || jsonObject.optInt("code") == 4101) {
                isFailure = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return isFailure;
    }


}
