package com.caltario.framework.base;

/**
 * 应用信息接口
 */
public interface IApp {
}
