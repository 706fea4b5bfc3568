/*
 * Builds the uploadContacts command body for a session from the owner's phone number and a
 * Contacts array. Each ResultList entry becomes an object whose name comes from description and
 * whose phoneNumbers come from items. The header's toJson gives the base object, and
 * UploadContactsResponse receives the reply.
 */
package com.cynelia.data.mode;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.cynelia.image.BaseRequest;

public final class UploadContactsRequest extends BaseRequest
{
  private static final String PHONE_NUMBERS_KEY = "phoneNumbers";
  private static final String NAME_KEY = "name";
  public String sessionId = null;
  public List contacts = null;
  public String ownerPhoneNumber = null;
  private RequestHeader requestBuilder = new RequestHeader();

  public final void setSessionId(String value)
  {
    this.sessionId = value;
  }

  public final void setContacts(List value)
  {
    this.contacts = value;
  }

  public final void setOwnerPhoneNumber(String value)
  {
    this.ownerPhoneNumber = value;
  }

  @Override
  public final String buildRequest()
  {
    JSONObject json = this.requestBuilder.toJson();
    String result;
    if (json == null)
    {
      result = null;
    }
    else
    {
      try
      {
        json.put("Cmd", "uploadContacts");
        json.put("SessionId", this.sessionId);
        json.put("OwnerPhoneNumber", this.ownerPhoneNumber);
        // Contacts is written only for a non-empty list. A null or empty list leaves the key out,
        // while a list whose entries are all filtered out still sends an empty array.
        if ((this.contacts != null) && (this.contacts.size() > 0))
        {
          JSONArray contactArray = new JSONArray();
          // A JSONException inside this block is printed here, so the body is still serialized,
          // without the Contacts key.
          try
          {
            // only contacts with a name and at least one phone number are sent
            for (ResultList contact : (List<ResultList>) this.contacts)
            {
              // For example, three contacts where one has a null description and one has an empty
              // items list produce an array of one entry.
              if ((contact.description != null) && (contact.items != null) && (contact.items.size() > 0))
              {
                JSONObject contactJson = new JSONObject();
                contactJson.put("phoneNumbers", new JSONArray(contact.items));
                contactJson.put("name", contact.description);
                contactArray.put(contactJson);
              }
            }
            json.put("Contacts", contactArray);
          }
          catch (JSONException e)
          {
            e.printStackTrace();
          }
        }
        result = json.toString();
      }
      catch (JSONException e)
      {
        e.printStackTrace();
        result = null;
      }
    }
    return result;
  }

  @Override
  protected final BaseResponse createResponse()
  {
    return new UploadContactsResponse();
  }

  /**
   * Builds the same filtered Contacts array as buildRequest into the given object, and puts
   * nothing when the list is null or empty.
   */
  private void putContacts(JSONObject json)
  {
    if ((this.contacts != null) && (this.contacts.size() > 0))
    {
      JSONArray contactArray = new JSONArray();
      try
      {
        for (ResultList contact : (List<ResultList>) this.contacts)
        {
          if ((contact.description != null) && (contact.items != null) && (contact.items.size() > 0))
          {
            JSONObject contactJson = new JSONObject();
            contactJson.put("phoneNumbers", new JSONArray(contact.items));
            contactJson.put("name", contact.description);
            contactArray.put(contactJson);
          }
        }
        json.put("Contacts", contactArray);
        return;
      }
      catch (JSONException e)
      {
        e.printStackTrace();
      }
    }
  }
}
