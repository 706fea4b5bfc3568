/*
 * Sends setAllMsgRead with no parameter beyond the command name, which fillParams writes itself
 * under Cmd. The reply goes to SetAllMsgReadResponse.
 */
package com.cynelia.data.mode;

import org.json.JSONException;
import org.json.JSONObject;

import com.cynelia.data.mode.community.CommunityRequest;

public final class SetAllMsgReadRequest extends CommunityRequest
{
  private final String command = "setAllMsgRead";

  @Override
  protected final void fillParams(JSONObject json)
    throws JSONException
  {
    json.put("Cmd", "setAllMsgRead");
  }

  @Override
  protected final BaseResponse createResponse()
  {
    return new SetAllMsgReadResponse();
  }
}
