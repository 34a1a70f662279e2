package com.calretra.baike.request.info;

import com.calretra.baike.RequestSender;
import com.calretra.baike.http.BaseRequest;
import com.calretra.baike.report.AppReportRequest;

/**
 * 
 * describe: 百科数据请求类
 *
 */
public final class BaiKeInfoRequest extends BaseRequest {

    // App的包名
    private String packageName;
    private String signature;

    /**
     * 构造函数，初始化百科请求相关的参数
     *
     * @param url 请求地址
     * @param packageName App的包名
     * @param signature the signing certificate's SHA-1 to send, or empty for the installed one
     * @param connectTimeout 连接超时时间
     * @param readTimeout 读取超时时间
     * @param maxRetryCount 最大重试次数
     */
    public BaiKeInfoRequest(String url, String packageName, String signature, int connectTimeout,
            int readTimeout, int maxRetryCount) {
        super(1, url, connectTimeout, readTimeout, maxRetryCount, 1f);
        this.packageName = packageName;
        this.signature = signature;
    }

    /**
     * Builds the body afresh on every call from the stored package name and the SDK-wide context,
     * so nothing is cached between calls.
     */
    @Override
    public final byte[] getPostData() {
        return new AppReportRequest(packageName, signature).buildPayload(RequestSender.getContext());
    }
}
