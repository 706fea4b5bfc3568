/*
 * Stand-in for the Xiaomi push SDK's MiPushMessage (com.xiaomi.mipush.sdk), which no registry
 * serves: a pushed message and its payload.
 */
package com.xiaomi.mipush.sdk;

public class MiPushMessage {

	private final String content;

	public MiPushMessage(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}

	@Override
	public String toString() {
		return "MiPushMessage{content=" + content + "}";
	}
}
