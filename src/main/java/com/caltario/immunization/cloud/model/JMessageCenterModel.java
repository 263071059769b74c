package com.caltario.immunization.cloud.model;

/**
 * Push of type 5 (消息中心). MyReceiver parses it but reads none of its fields: the messages
 * themselves are fetched by the message center.
 */
public class JMessageCenterModel {
}
