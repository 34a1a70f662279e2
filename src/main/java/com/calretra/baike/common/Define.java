package com.calretra.baike.common;

/**
 * 
 * describe: 定义常用到静态常量
 *
 */
public class Define {

    // SDK版本
    public static final String SDK_VERSION = "1.0";

    // 编译版本号
    public static final String BUILD_VERSION = "273";
}
