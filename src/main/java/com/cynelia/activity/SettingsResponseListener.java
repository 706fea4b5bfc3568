/*
 * Handles a message-list web response for MainActivity by passing the latest message it carries to
 * showNewMessageBroadcast.
 */
package com.cynelia.activity;

import com.cynelia.data.mode.BaseResponse;
import com.cynelia.data.mode.ChatMessage2;
import com.cynelia.data.mode.MessageListResponse;
import com.cynelia.image.WebResponseListener;

final class SettingsResponseListener
  implements WebResponseListener
{
  final MainActivity activity;

  SettingsResponseListener(MainActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onWebResponse(BaseResponse response)
  {
    // Nothing happens once the activity is destroyed, or when the response is null or failed, so
    // failures stay silent.
    if ((!this.activity.isDestroyed) && (response != null) && (response.succeeded))
    {
      // A succeeded response is treated as a MessageListResponse, and its latestMessage is passed
      // on as it is, even if null.
      ChatMessage2 latestMessage = ((MessageListResponse)response).latestMessage;
      this.activity.showNewMessageBroadcast(latestMessage);
    }
  }
}
