package com.cynelia.data.mode;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds update info from the reply's Data. The -1 and null defaults remain when Data is absent.
 */
public final class CheckVersionResponse extends BaseResponse
{
  public static final String VERSION_DESP_KEY = "VersionDesp";
  public String latestVersion = null;
  public int versionCode = -1;
  public int minSdkInt = -1;
  public String apkUrl = null;
  public String versionDescription = null;

  @Override
  public final void parseResponse(JSONObject paramJSONObject)
  {
    if (paramJSONObject != null)
    {
      try
      {
        JSONObject localJSONObject1 = paramJSONObject.optJSONObject("Data");
        if (localJSONObject1 != null)
        {
          // These four keys are required and read in order. The first one missing stops parsing,
          // so earlier fields keep their new values and later ones keep their defaults. For
          // example, a missing MinSdkInt leaves latestVersion and versionCode set but apkUrl null.
          this.latestVersion = localJSONObject1.getString("latestVersion");
          this.versionCode = localJSONObject1.getInt("VersionCode");
          this.minSdkInt = localJSONObject1.getInt("MinSdkInt");
          this.apkUrl = localJSONObject1.getString("ApkUrl");
          // optString returns an empty string, not null, when VersionDesp is absent, and the blank
          // check below rejects that too.
          String str = localJSONObject1.optString("VersionDesp");
          // a blank description is ignored
          if ((str != null) && (str.trim().length() > 0))
            this.versionDescription = str;
        }
      }
      catch (JSONException localJSONException)
      {
        localJSONException.printStackTrace();
      }
    }
  }

  public final String getLatestVersion()
  {
    return this.latestVersion;
  }

  private void setLatestVersion(String paramString)
  {
    this.latestVersion = paramString;
  }

  public final int getVersionCode()
  {
    return this.versionCode;
  }

  private void setVersionCode(int paramInt)
  {
    this.versionCode = paramInt;
  }

  public final int getMinSdkInt()
  {
    return this.minSdkInt;
  }

  private void setMinSdkInt(int paramInt)
  {
    this.minSdkInt = paramInt;
  }

  public final String getApkUrl()
  {
    return this.apkUrl;
  }

  private void setApkUrl(String paramString)
  {
    this.apkUrl = paramString;
  }

  public final String getVersionDescription()
  {
    return this.versionDescription;
  }
}
