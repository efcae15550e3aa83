package com.pelvivia.service;

/**
 * 应用自己的崩溃处理，初始化统计时设为默认的未捕获异常处理
 */
public interface ICrashHandler extends Thread.UncaughtExceptionHandler {
}
