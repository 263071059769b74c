package com.caltario.immunization.cloud.event;

/*
 * 上传评论事件
 */
public class UploadCommentEvent {
}
