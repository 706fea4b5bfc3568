/*
 * Moves login state between a LoginResponse, the AuthSession store and the "user"
 * SharedPreferences file. loadUserDetails fills AuthSession from a server response,
 * saveAllSessions writes that state to preferences, and restoreSession reads it back later. Each
 * third-party binding has its own group of keys and is saved or restored only when its token is
 * present. Stored expiry times are parseDate results minus one day, in milliseconds.
 */
package com.cynelia.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.cynelia.XJYApplication;
import com.cynelia.data.mode.AuthToken;
import com.cynelia.data.mode.LoginResponse;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class UserPreferences {

  /**
   * AuthSession is updated every time, but preferences are written only when the application
   * context exists; is_vip holds isThirdPartyLogin and restoreSession passes it back to
   * setLoginFlag.
   */
  public static void saveUserProfile(String bigAvatar, String smallAvatar, String nick, boolean isThirdPartyLogin) {
    AuthSession.setAccountName(bigAvatar);
    AuthSession.setRefreshToken(nick);
    AuthSession.setLoginFlag(isThirdPartyLogin);
    AuthSession.setSessionId(smallAvatar);

    if (XJYApplication.appContext != null) {
      SharedPreferences userPrefs = XJYApplication.appContext.getSharedPreferences("user", 0);
      SharedPreferences.Editor editor = userPrefs.edit();
      editor.putString("small_avatar", smallAvatar);
      editor.putString("nick", nick);
      editor.putString("big_avatar", bigAvatar);
      editor.putBoolean("is_vip", isThirdPartyLogin);
      // commit() writes synchronously, and its success result is ignored.
      editor.commit();
    }
  }


  /**
   * Copies the response fields into AuthSession. If a binding's AuthToken is null, its branch is
   * skipped and the matching AuthSession values are left as they were.
   */
  public static void loadUserDetails(LoginResponse res) {
    AuthSession.setAccessKey(res.sessionId);
    AuthSession.setUserName(res.userId);
    AuthSession.setSessionId(res.smallAvatar);
    AuthSession.setRefreshToken(res.nick);
    AuthSession.setRennAccessToken(res.bindMobile);

    AuthToken qq = res.qqAuth;

    if (qq != null) {
      String expire = qq.expirationDate;
      // A null or unparsable expirationDate yields 0, so after the one-day shift the stored time
      // is -86,400,000.
      long time = parseDate(expire);
      // one day before the expiration date
      time -= 24 * 60 * 60 * 1000;
      AuthSession.setWeiboUserId(qq.accessToken);
      AuthSession.setWeiboScreenName(qq.openId);
      AuthSession.setRennExpiresAt(time);

    }

    AuthToken weiXinAuth = res.weixinAuth;
    if (weiXinAuth != null) {
      AuthSession.setQqToken(weiXinAuth.accessToken);
      AuthSession.setPendingUserId(weiXinAuth.openId);
    }

    AuthToken sina = res.weiboAuth;
    if (sina != null) {
      String expire = sina.expirationDate;
      long time = parseDate(expire);
      time -= 24 * 60 * 60 * 1000;
      long now =  System.currentTimeMillis();
      // Milliseconds left until the adjusted expiry, kept as a decimal string; the value is
      // negative once that time has passed.
      long expires_in_long = time - now;
      String expires_in = Long.toString(expires_in_long);
      AuthSession.setWeiboAppSecret(sina.openId);
      AuthSession.setWeiboAppKey(sina.accessToken);
      AuthSession.setWeiboAccessToken(expires_in);

      // The absolute adjusted expiry is kept alongside the relative string.
      AuthSession.setWeiboExpiresAt(time);
    }

    AuthToken renren = res.renrenAuth;
    if (renren != null) {
      String expire = renren.expirationDate;
      long time = parseDate(expire);
      time -= 24 * 60 * 60 * 1000;




      AuthSession.setRennUserId(renren.accessToken);
      // The Renren expiry goes to setSessionStartTime, which saveRenrenSession writes under
      // renren_expires_time.
      AuthSession.setSessionStartTime(time);
      AuthSession.setRennSessionKey(renren.openId);
    }

    AuthToken dym = res.dymAuth;
    if (dym != null) {
      AuthSession.setRennSecret(dym.accessToken);
      AuthSession.setRennApiKey(dym.openId);
    }
  }

  /**
   * The base session is always written. Each binding is written only when its AuthSession token is
   * non-null, so a binding that is absent now keeps any keys an earlier save left in the file.
   */
  public static void saveAllSessions(Context context) {
    saveBaseSession(context);
    if (AuthSession.getWeiboUserId() != null) {
      saveQqSession(context);
    }
    if (AuthSession.getWeiboAppKey() != null) {
      saveSinaSession(context);
    }
    if (AuthSession.getRennAccessToken() != null) {
      saveMobileBinding(context);
    }
    if (AuthSession.getRennUserId() != null) {
      saveRenrenSession(context);
    }
    if (AuthSession.getRennSecret() != null) {
      saveDymSession(context);
    }
    if (AuthSession.getQqToken() != null) {
      saveWeixinSession(context);
    }
  }

  private static void saveBaseSession(Context context) {
    SharedPreferences userPrefs = context.getSharedPreferences("user", 0);
    SharedPreferences.Editor editor = userPrefs.edit();
    editor.putString("sid", AuthSession.getAccessKey());
    editor.putString("uid", AuthSession.getUserName());
    // Uses the same small_avatar and nick keys as saveUserProfile, so whichever call runs last
    // decides the stored values.
    editor.putString("small_avatar", AuthSession.getSessionId());

    editor.putString("nick", AuthSession.getRefreshToken());


    editor.commit();
  }

  private static void saveSinaSession(Context context) {
    SharedPreferences userPrefs = context.getSharedPreferences("user", 0);
    SharedPreferences.Editor editor = userPrefs.edit();
    editor.putString("sina_token", AuthSession.getWeiboAppKey());
    editor.putString("sina_uid", AuthSession.getWeiboAppSecret());
    // Saves the relative string held in AuthSession, which counts from when it was computed and
    // not from this save.
    editor.putString("expires_in", AuthSession.getWeiboAccessToken());
    editor.putLong("expires_time", AuthSession.getWeiboExpiresAt());

    editor.commit();
  }

  private static void saveQqSession(Context context) {
    SharedPreferences userPrefs = context.getSharedPreferences("user", 0);
    SharedPreferences.Editor editor = userPrefs.edit();
    editor.putString("qq_token", AuthSession.getWeiboUserId());
    editor.putString("qq_openid", AuthSession.getWeiboScreenName());
    editor.putLong("qq_expires_time", AuthSession.getRennExpiresAt());

    editor.commit();
  }

  private static void saveRenrenSession(Context context) {
    SharedPreferences userPrefs = context.getSharedPreferences("user", 0);
    SharedPreferences.Editor editor = userPrefs.edit();
    editor.putString("renren_token", AuthSession.getRennUserId());
    editor.putLong("renren_expires_time", AuthSession.getSessionStartTime());
    editor.putString("renren_open_id", AuthSession.getRennSessionKey());
    editor.commit();
  }

  private static void saveMobileBinding(Context context) {
    SharedPreferences userPrefs = context.getSharedPreferences("user", 0);
    SharedPreferences.Editor editor = userPrefs.edit();
    // Runs only when AuthSession holds a bindMobile value, taken from a login or from an earlier
    // restore.
    editor.putString("bind_mobile", AuthSession.getRennAccessToken());
    editor.commit();
  }

  private static void saveDymSession(Context context) {
    SharedPreferences userPrefs = context.getSharedPreferences("user", 0);
    SharedPreferences.Editor editor = userPrefs.edit();
    editor.putString("dym_token", AuthSession.getRennSecret());
    editor.putString("dym_uid", AuthSession.getRennApiKey());
    editor.commit();
  }

  private static void saveWeixinSession(Context context) {
    SharedPreferences userPrefs = context.getSharedPreferences("user", 0);
    SharedPreferences.Editor editor = userPrefs.edit();
    editor.putString("weixin_access_token", AuthSession.getQqToken());
    editor.putString("weixin_uid", AuthSession.getPendingUserId());
    editor.commit();
  }

  /**
   * Same assignments as the Weixin branch of loadUserDetails, for a single token.
   */
  private static void applyWeixinDetails(AuthToken weiXinAuth) {
    if (weiXinAuth != null) {
      AuthSession.setQqToken(weiXinAuth.accessToken);
      AuthSession.setPendingUserId(weiXinAuth.openId);
    }
  }

  private static void applyDymDetails(AuthToken dym) {
    if (dym != null) {
      AuthSession.setRennSecret(dym.accessToken);
      AuthSession.setRennApiKey(dym.openId);
    }
  }

  /**
   * Same expiry arithmetic as the Sina branch of loadUserDetails, including a negative remaining
   * time once the adjusted expiry has passed.
   */
  private static void applySinaDetails(AuthToken sina) {
    if (sina != null) {
      String expire = sina.expirationDate;
      long time = parseDate(expire);
      time -= 24 * 60 * 60 * 1000;
      long now =  System.currentTimeMillis();
      long expires_in_long = time - now;
      String expires_in = Long.toString(expires_in_long);
      AuthSession.setWeiboAppSecret(sina.openId);
      AuthSession.setWeiboAppKey(sina.accessToken);
      AuthSession.setWeiboAccessToken(expires_in);

      AuthSession.setWeiboExpiresAt(time);
    }
  }

  /**
   * Same as the QQ branch of loadUserDetails: the stored expiry is the parsed date minus one day.
   */
  private static void applyQqDetails(AuthToken qq) {
    if (qq != null) {
      String expire = qq.expirationDate;
      long time = parseDate(expire);
      time -= 24 * 60 * 60 * 1000;
      AuthSession.setWeiboUserId(qq.accessToken);
      AuthSession.setWeiboScreenName(qq.openId);
      AuthSession.setRennExpiresAt(time);

    }
  }

  private static void applyRenrenDetails(AuthToken renren) {
    if (renren != null) {
      String expire = renren.expirationDate;
      long time = parseDate(expire);
      time -= 24 * 60 * 60 * 1000;
      AuthSession.setRennUserId(renren.accessToken);
      AuthSession.setSessionStartTime(time);
      AuthSession.setRennSessionKey(renren.openId);
    }
  }

  /**
   * Converts a yyyy-MM-dd date to epoch milliseconds at midnight in the device's default time
   * zone; null input returns 0 without any parsing.
   */
  private static long parseDate(String str) {
    long result = 0;
    if (str != null) {
      DateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
      try {
        // DateFormat.parse(String) need not consume the whole text, so content after a valid date
        // is ignored.
        Date to = df.parse(str);
        result = to.getTime();
      } catch (ParseException e) {
        // A failure is only printed, so the caller gets 0, just as for null input.
        e.printStackTrace();
      }
    }
    return result;
  }

  /**
   * Returns true only when both sid and uid are stored; otherwise it writes nothing to
   * AuthSession.
   */
  public static boolean restoreSession(Context context) {
    SharedPreferences userPrefs = context.getSharedPreferences("user", 0);

    String accesskey = userPrefs.getString("sid", null);
    String userId = userPrefs.getString("uid", null);
    String sessionId = userPrefs.getString("small_avatar", null);
    // nick is the only string given a non-null default here, so AuthSession never receives a null
    // nick from this path.
    String nick = userPrefs.getString("nick", "");

    // Both flags read as false when their keys are absent.
    boolean sina_login = userPrefs.getBoolean("sina_login", false);
    boolean isVIP = userPrefs.getBoolean("is_vip", false);
    String userName = userPrefs.getString("big_avatar", null);

    if (accesskey != null && userId != null){
      AuthSession.setAccessKey(accesskey);
      AuthSession.setUserName(userId);
      AuthSession.setSessionId(sessionId);
      AuthSession.setRefreshToken(nick);
      AuthSession.setNotifyEnabled(sina_login);
      AuthSession.setLoginFlag(isVIP);
      AuthSession.setAccountName(userName);
      // Optional bindings; missing ones do not fail the restore.
      readMobileBinding(userPrefs);
      readSinaSession(userPrefs);
      readQqSession(userPrefs);
      readRenrenSession(userPrefs);
      readDymSession(userPrefs);
      readWeixinSession(userPrefs);

      return true;
    }else {
      return false;
    }
  }

  /**
   * Loads the binding only if bind_mobile exists, so an AuthSession value set earlier is kept when
   * the key is missing.
   */
  private static boolean readMobileBinding(SharedPreferences pref) {
    String bindMobile = pref.getString("bind_mobile", null);
    if (bindMobile != null) {
      AuthSession.setRennAccessToken(bindMobile);
      return true;
    } else {
      return false;
    }
  }

  private static boolean readSinaSession(SharedPreferences pref) {
    String a_token = pref.getString("sina_token", null);
    if (a_token != null) {
      String uid = pref.getString("sina_uid", null);
      String expires_in = pref.getString("expires_in", null);
      // Keys match saveSinaSession; a missing expires_time reads as 0.
      long expir_time = pref.getLong("expires_time", 0);
      AuthSession.setWeiboAppKey(a_token);
      AuthSession.setWeiboAppSecret(uid);
      AuthSession.setWeiboAccessToken(expires_in);
      AuthSession.setWeiboExpiresAt(expir_time);
      return true;
    } else {
      return false;
    }
  }

  private static boolean readQqSession(SharedPreferences pref) {
    String qq_token = pref.getString("qq_token", null);
    if (qq_token != null) {
      String openid = pref.getString("qq_openid", null);
      // Keys match saveQqSession; a missing expiry reads as 0 and a missing openid as null.
      long expir_time = pref.getLong("qq_expires_time", 0);

      AuthSession.setWeiboUserId(qq_token);
      AuthSession.setWeiboScreenName(openid);
      AuthSession.setRennExpiresAt(expir_time);

      return true;
    } else {
      return false;
    }
  }

  private static boolean readRenrenSession(SharedPreferences pref) {
    String renren_token = pref.getString("renren_token", null);
    if (renren_token != null) {
      // Keys match saveRenrenSession; the expiry goes back to setSessionStartTime.
      long expir_time = pref.getLong("renren_expires_time", 0);
      String openid = pref.getString("renren_open_id", null);

      AuthSession.setRennUserId(renren_token);
      AuthSession.setSessionStartTime(expir_time);
      AuthSession.setRennSessionKey(openid);

      return true;
    } else {
      return false;
    }
  }

  private static boolean readDymSession(SharedPreferences pref) {
    String dym_token = pref.getString("dym_token", null);
    if (dym_token != null) {
      // dym_uid may be absent, in which case null is passed on.
      String dym_uid = pref.getString("dym_uid", null);
      AuthSession.setRennSecret(dym_token);
      AuthSession.setRennApiKey(dym_uid);
      return true;
    } else {
      return false;
    }
  }

  private static boolean readWeixinSession(SharedPreferences pref) {
    String weixin_token = pref.getString("weixin_access_token", null);
    if (weixin_token != null) {
      // Restores the pair written by saveWeixinSession; a missing weixin_uid gives null.
      String weixin_uid = pref.getString("weixin_uid", null);
      AuthSession.setQqToken(weixin_token);
      AuthSession.setPendingUserId(weixin_uid);
      return true;
    } else {
      return false;
    }
  }

}
