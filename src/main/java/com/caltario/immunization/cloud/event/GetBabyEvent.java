package com.caltario.immunization.cloud.event;

/*
 * 获取宝宝信息事件
 */
public class GetBabyEvent {
}
