/*
 * Parses a checkVersion reply, reading every value from the nested Data object. It fills the
 * latest version name, the version code, the minimum SDK level, the APK URL and an optional
 * description, and the public getters expose them.
 */
package com.cynelia.data.mode;

import org.json.JSONException;
import org.json.JSONObject;

public final class CheckVersionResponse extends BaseResponse
{
  public static final String VERSION_DESP_KEY = "VersionDesp";
  /**
   * These defaults stay until a parse succeeds: null for the strings and -1 for both integer
   * fields.
   */
  public String latestVersion = null;
  public int versionCode = -1;
  public int minSdkInt = -1;
  public String apkUrl = null;
  public String versionDescription = null;

  @Override
  public final void parseResponse(JSONObject json)
  {
    if (json != null)
    {
      try
      {
        JSONObject data = json.optJSONObject("Data");
        if (data != null)
        {
          // The required keys are read in order with throwing getters, so a missing key stops the
          // parse midway. For example, if ApkUrl is absent, latestVersion, versionCode and
          // minSdkInt are already set, while apkUrl and versionDescription stay null.
          this.latestVersion = data.getString("latestVersion");
          this.versionCode = data.getInt("VersionCode");
          this.minSdkInt = data.getInt("MinSdkInt");
          this.apkUrl = data.getString("ApkUrl");
          // optString without a default yields an empty string for a missing key, and the blank
          // check below treats that like whitespace-only text.
          String releaseNotes = data.optString("VersionDesp");
          // a blank description is ignored
          if ((releaseNotes != null) && (releaseNotes.trim().length() > 0))
            this.versionDescription = releaseNotes;
        }
      }
      catch (JSONException e)
      {
        e.printStackTrace();
      }
    }
  }

  public final String getLatestVersion()
  {
    return this.latestVersion;
  }

  private void setLatestVersion(String value)
  {
    this.latestVersion = value;
  }

  public final int getVersionCode()
  {
    return this.versionCode;
  }

  private void setVersionCode(int value)
  {
    this.versionCode = value;
  }

  public final int getMinSdkInt()
  {
    return this.minSdkInt;
  }

  private void setMinSdkInt(int value)
  {
    this.minSdkInt = value;
  }

  public final String getApkUrl()
  {
    return this.apkUrl;
  }

  private void setApkUrl(String value)
  {
    this.apkUrl = value;
  }

  public final String getVersionDescription()
  {
    return this.versionDescription;
  }
}
