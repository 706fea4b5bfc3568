/*
 * Holds share data read from a JSON object. create makes an empty instance, and fromJson fills it
 * and returns that same instance, so the two chain as ShareContent.create().fromJson(json).
 */
package com.cynelia.data.mode;

import org.json.JSONObject;

public final class ShareContent
{
  public String title;
  public String content;
  public String imageUrl;
  public String topicUrl;
  public String smsContent;
  private final String titleKey = "title";
  private final String contentKey = "content";
  private final String imageUrlKey = "imageUrl";
  private final String topicUrlKey = "topicUrl";
  private final String smsContentKey = "smsContent";

  public static ShareContent create()
  {
    return new ShareContent();
  }

  public final ShareContent fromJson(JSONObject json)
  {
    // Each key missing from the input leaves its field null rather than an empty string, because
    // null is the default passed to optString.
    this.title = json.optString("title", null);
    this.content = json.optString("content", null);
    this.imageUrl = json.optString("imageUrl", null);
    this.topicUrl = json.optString("topicUrl", null);
    this.smsContent = json.optString("smsContent", null);
    return this;
  }

  public final String getTitle()
  {
    return this.title;
  }

  public final String getContent()
  {
    return this.content;
  }

  public final String getImageUrl()
  {
    return this.imageUrl;
  }

  public final String getTopicUrl()
  {
    return this.topicUrl;
  }

  public final boolean hasTitleAndTopicUrl()
  {
    // For example, a JSON object with a title but no topicUrl gives false here.
    return (this.title != null) && (this.topicUrl != null);
  }

  public final String getSmsContent()
  {
    return this.smsContent;
  }
}
