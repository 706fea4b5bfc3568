package com.cynelia.data.mode;

/**
 * 评论请求的响应。
 */
public final class CommentResponse extends BaseResponse {
}
