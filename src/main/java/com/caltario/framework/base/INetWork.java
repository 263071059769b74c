package com.caltario.framework.base;

/**
 * 网络接口
 */
public interface INetWork {
}
