/*
 * Turns the server reply to an encyclopedia info request into an AppBaiKeInfo and hands it to the
 * RequestListener. handleResponse runs parseResponse and passes its result, possibly null, to
 * onResponse; handleFailure forwards the error code to onFailure; with no listener, both only log.
 * parseResponse gunzips the body, decodes it as UTF-8 JSON, checks isShow and returnCode, then
 * copies the appBaiKeInfo object and its labels into the model. It returns null at any failing
 * step.
 */
package com.calretra.baike.response.info;

import android.text.TextUtils;

import com.calretra.baike.Requester.RequestListener;
import com.calretra.baike.common.BaiKeLogger;
import com.calretra.baike.http.BaseResponseHandler;
import com.calretra.baike.model.AppBaiKeInfo;
import com.calretra.baike.model.Label;
import com.calretra.baike.util.GzipUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * describe: 百科信息响应处理
 *
 */
public final class BaiKeInfoResponseHandler extends BaseResponseHandler {

    /**
     * Copied into the result as is; the reply body is never read for a package name.
     */
    private String packageName;

    private RequestListener listener;

    /**
     * 构造函数
     *
     * @param packageName App的包名
     * @param listener 百科信息请求回调接口
     */
    public BaiKeInfoResponseHandler(String packageName, RequestListener listener) {
        super(true);

        this.listener = listener;
        this.packageName = packageName;
    }

    @Override
    public void handleResponse(byte[] respData) {
        if (listener != null) {
            AppBaiKeInfo info = parseResponse(respData);

            // Reached even when parsing failed, so the listener must accept a null info; only
            // handleFailure calls onFailure.
            listener.onResponse(info);
        } else {
            BaiKeLogger.logDebugWithTag("http_response",
                    "listener is null, ignore response data");
        }
    }

    @Override
    public void handleFailure(int errorCode) {
        if (listener != null) {
            listener.onFailure(errorCode);
        } else {
            BaiKeLogger.logDebugWithTag("http_response",
                    "listener is null, ignore response data");
        }
    }

    private AppBaiKeInfo parseResponse(byte[] respData) {

        AppBaiKeInfo result = null;

        // Null or zero-length bodies skip decompression and yield null.
        if ((respData == null) || (respData.length == 0)) {
            BaiKeLogger.logWarnWithTag("http_response", "response data is empty");
        } else {
            byte[] decompressedData = null;

            try {
                // The body must be gzip data; a plain or truncated body makes decompress throw,
                // and null is returned here.
                decompressedData = GzipUtils.decompress(respData);
            } catch (Exception exp) {
                BaiKeLogger.logWarnDetailed("http_response", "decompress data failed", exp);

                return result;
            }

            if ((decompressedData == null) || (decompressedData.length == 0)) {
                BaiKeLogger.logWarnWithTag("http_response", "decompress response data is empty");
            } else {
                String responseText = null;

                try {
                    responseText = new String(decompressedData, "UTF-8");
                    BaiKeLogger.logDebugWithTag("http_response", responseText);

                    if (TextUtils.isEmpty(responseText)) {
                        BaiKeLogger.logWarnWithTag("http_response", "response text is empty");
                    } else {
                        JSONObject respObj = new JSONObject (responseText);

                        // optBoolean gives false when isShow is missing or not a boolean, so a
                        // reply without the flag yields null.
                        boolean isShow = respObj.optBoolean("isShow");

                        if (!isShow) {
                            BaiKeLogger.logWarnWithTag("http_response", "isShow is false, return null");

                            return result;
                        }

                        // A missing returnCode defaults to 1, so only an explicit 0 passes.
                        int returnCode = respObj.optInt("returnCode", 1);

                        if (returnCode != 0) {
                            BaiKeLogger.logWarnWithTag("http_response", "return code is not 0, return null");

                            return result;
                        }

                        JSONObject infoObj = respObj.optJSONObject("appBaiKeInfo");

                        if (infoObj != null) {
                            AppBaiKeInfo info = new AppBaiKeInfo();
                            info.setPackageName(packageName);
                            // latest and official default to 2 when absent; optDouble gives NaN
                            // for a missing rate.
                            info.setLatest(infoObj.optInt("latest", 2));
                            info.setOfficial(infoObj.optInt("official", 2));
                            info.setRate(infoObj.optDouble("rate"));

                            // Both "labels" and the variant key "lables" are read, and "labels" is
                            // used when both are present.
                            JSONArray labelsArray = infoObj.optJSONArray("labels");

                            if (labelsArray == null) {
                                labelsArray = infoObj.optJSONArray("lables");
                            }

                            // With neither key present, setLabels is not called; an empty array
                            // sets an empty list.
                            if (labelsArray != null) {
                                int len = labelsArray.length();

                                List<Label> labels = new ArrayList<Label>();

                                for (int i = 0; i < len; i += 1) {
                                    // getJSONObject throws if an element is not an object; the
                                    // catch below then leaves the whole result null rather than
                                    // dropping just that label.
                                    JSONObject labelObj = labelsArray.getJSONObject(i);

                                    String name = labelObj.optString("name");

                                    // Labels with a missing or empty name are dropped; a missing
                                    // count becomes 0.
                                    if (!TextUtils.isEmpty(name)) {
                                        Label label = new Label();
                                        label.setName(name);
                                        label.setCount(labelObj.optInt("count"));

                                        labels.add(label);
                                    }
                                }

                                info.setLabels(labels);
                            }

                            BaiKeLogger.logDebugWithTag("http_response", "AppBaiKeInfo: " + info);

                            result = info;
                        } else {
                            BaiKeLogger.logDebugWithTag("http_response", "no BaiKe info data");
                        }
                    }
                } catch (Exception exp) {
                    // UTF-8 decoding and JSON errors end here and leave result null.
                    BaiKeLogger.logWarnWithCause("http_response", exp);
                }
            }
        }

        return result;
    }
}
