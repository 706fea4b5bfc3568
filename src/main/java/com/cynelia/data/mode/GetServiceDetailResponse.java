/*
 * Decodes the reply that carries one service provider's detail. parseResponse looks for the Data
 * object and passes its provider object to ProviderDetail.fromJson. A missing Data or provider
 * leaves providerDetail null. A missing providerId or name makes fromJson throw; the exception is
 * logged and the field keeps its previous value. ProviderDetail's fields are set only by fromJson
 * and are read through its getters.
 */
package com.cynelia.data.mode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of getProviderDetail: the provider's detail under Data.provider.
 */
public final class GetServiceDetailResponse extends BaseResponse {

    private static final String KEY_DATA = "Data";
    private static final String KEY_PROVIDER = "provider";

    /**
     * Stays null unless a provider object is found and decodes.
     */
    public ProviderDetail providerDetail;

    @Override
    protected void parseResponse(JSONObject response) {
        JSONObject data = response.optJSONObject(KEY_DATA);
        if (data != null) {
            try {
                // optJSONObject gives null when provider is absent, and fromJson turns that null
                // into a null detail instead of throwing.
                providerDetail = ProviderDetail.fromJson(data.optJSONObject(KEY_PROVIDER));
            } catch (JSONException e) {
                // The failure is only logged; the caller sees no exception and only a null
                // providerDetail.
                e.printStackTrace();
            }
        }
    }

    /**
     * A life-service provider as its detail screen shows it.
     */
    public static final class ProviderDetail implements Serializable {

        private static final long serialVersionUID = 1L;

        private static final String KEY_PROVIDER_ID = "providerId";
        private static final String KEY_NAME = "name";
        private static final String KEY_ADDRESS = "address";
        private static final String KEY_DESP = "desp";
        private static final String KEY_PHONES = "phones";
        private static final String KEY_LONGITUDE = "longitude";
        private static final String KEY_LATITUDE = "latitude";
        private static final String KEY_LIKE_NUM = "likeNum";
        private static final String KEY_REPLY_NUM = "replyNum";
        private static final String KEY_LIKED = "liked";

        private String providerId;
        private String name;
        private String address;
        private String desp;
        /**
         * Starts empty, so getPhones and getPhoneCount work when the reply has no phones array.
         */
        private List<String> phones = new ArrayList<String>();
        private double longitude;
        private double latitude;
        private int likeNum;
        private int replyNum;
        private boolean liked;

        /**
         * Null for null; providerId and name are required.
         */
        static ProviderDetail fromJson(JSONObject json) throws JSONException {
            if (json == null) {
                return null;
            }
            ProviderDetail detail = new ProviderDetail();
            // getString throws when providerId or name is missing, which aborts the whole detail.
            // The other keys all have defaults.
            detail.providerId = json.getString(KEY_PROVIDER_ID);
            detail.name = json.getString(KEY_NAME);
            detail.address = json.optString(KEY_ADDRESS, null);
            detail.desp = json.optString(KEY_DESP, null);
            JSONArray phones = json.optJSONArray(KEY_PHONES);
            if (phones != null) {
                for (int i = 0; i < phones.length(); i++) {
                    // Phones keep the order of the server array.
                    detail.phones.add(phones.getString(i));
                }
            }
            // A missing coordinate reads as 0.0, which cannot be told apart from a real zero.
            detail.longitude = json.optDouble(KEY_LONGITUDE, 0.0d);
            detail.latitude = json.optDouble(KEY_LATITUDE, 0.0d);
            detail.likeNum = json.optInt(KEY_LIKE_NUM, 0);
            detail.replyNum = json.optInt(KEY_REPLY_NUM, 0);
            detail.liked = json.optBoolean(KEY_LIKED, false);
            return detail;
        }

        public String getProviderId() {
            return providerId;
        }

        public String getName() {
            return name;
        }

        public String getAddress() {
            return address;
        }

        public String getDesp() {
            return desp;
        }

        public List<String> getPhones() {
            // Returns the list this detail holds, not a copy, so changes a caller makes show up
            // here.
            return phones;
        }

        public int getPhoneCount() {
            return phones.size();
        }

        public double getLongitude() {
            return longitude;
        }

        public double getLatitude() {
            return latitude;
        }

        public int getLikeNum() {
            return likeNum;
        }

        public int getReplyNum() {
            return replyNum;
        }

        public boolean isLiked() {
            return liked;
        }

        public boolean hasLikers() {
            // False for zero and for any negative count.
            return likeNum > 0;
        }
    }
}
