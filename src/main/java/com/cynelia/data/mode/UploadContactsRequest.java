package com.cynelia.data.mode;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.cynelia.image.BaseRequest;

/**
 * Uploads contacts together with the owner's number. Each kept contact becomes an object holding
 * "name" and a "phoneNumbers" array.
 */
public final class UploadContactsRequest extends BaseRequest
{
  private static final String PHONE_NUMBERS_KEY = "phoneNumbers";
  private static final String NAME_KEY = "name";
  public String sessionId = null;
  public List contacts = null;
  public String ownerPhoneNumber = null;
  private RequestHeader requestBuilder = new RequestHeader();

  public final void setSessionId(String paramString)
  {
    this.sessionId = paramString;
  }

  public final void setContacts(List paramList)
  {
    this.contacts = paramList;
  }

  public final void setOwnerPhoneNumber(String paramString)
  {
    this.ownerPhoneNumber = paramString;
  }

  @Override
  public final String buildRequest()
  {
    JSONObject localJSONObject = this.requestBuilder.toJson();
    String str;
    if (localJSONObject == null)
    {
      str = null;
    }
    else
    {
      try
      {
        localJSONObject.put("Cmd", "uploadContacts");
        localJSONObject.put("SessionId", this.sessionId);
        localJSONObject.put("OwnerPhoneNumber", this.ownerPhoneNumber);
        // A null or empty list sends no Contacts key at all. A list whose entries are all filtered
        // out sends an empty array. Every entry must be a ResultList, or the cast in the loop
        // throws ClassCastException.
        if ((this.contacts != null) && (this.contacts.size() > 0))
        {
          JSONArray localJSONArray = new JSONArray();
          // A JSONException inside this block drops only the Contacts key. The request is still
          // built with SessionId and OwnerPhoneNumber.
          try
          {
            // only contacts with a name and at least one phone number are sent
            for (ResultList localResultList : (List<ResultList>) this.contacts)
            {
              if ((localResultList.description != null) && (localResultList.items != null) && (localResultList.items.size() > 0))
              {
                JSONObject localJSONObject2 = new JSONObject();
                // The items become one array, so a contact with two numbers gives a two-element
                // phoneNumbers array.
                localJSONObject2.put("phoneNumbers", new JSONArray(localResultList.items));
                localJSONObject2.put("name", localResultList.description);
                localJSONArray.put(localJSONObject2);
              }
            }
            localJSONObject.put("Contacts", localJSONArray);
          }
          catch (JSONException localJSONException)
          {
            localJSONException.printStackTrace();
          }
        }
        str = localJSONObject.toString();
      }
      catch (JSONException localJSONException1)
      {
        localJSONException1.printStackTrace();
        // An exception in the outer puts discards everything and returns null.
        str = null;
      }
    }
    return str;
  }

  @Override
  protected final BaseResponse createResponse()
  {
    return new UploadContactsResponse();
  }

  /**
   * Applies the same filter as buildRequest. Contacts is written only once the whole loop has
   * succeeded.
   */
  private void putContacts(JSONObject paramJSONObject)
  {
    if ((this.contacts != null) && (this.contacts.size() > 0))
    {
      JSONArray localJSONArray = new JSONArray();
      try
      {
        for (ResultList localResultList : (List<ResultList>) this.contacts)
        {
          if ((localResultList.description != null) && (localResultList.items != null) && (localResultList.items.size() > 0))
          {
            JSONObject localJSONObject = new JSONObject();
            localJSONObject.put("phoneNumbers", new JSONArray(localResultList.items));
            localJSONObject.put("name", localResultList.description);
            localJSONArray.put(localJSONObject);
          }
        }
        paramJSONObject.put("Contacts", localJSONArray);
        return;
      }
      catch (JSONException localJSONException)
      {
        localJSONException.printStackTrace();
      }
    }
  }
}
