/*
 * Base for every item-list request. It writes the shared Cmd, Filter, From, Limit and SessionId
 * parameters onto the JSON from a RequestHeader, and lets subclasses add their own keys through
 * putExtraParams. Each subclass supplies createResponse to choose the parser for the reply.
 * Callers set the fields through the setters, then call buildRequest.
 */
package com.cynelia.data.mode.itemlist;

import com.cynelia.data.mode.RequestHeader;
import com.cynelia.image.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 产品请求参数对象
 * 
 */
public abstract class ItemListRequest extends BaseRequest {

    /**
     * Marks a coordinate as unset; LocationListRequest compares against it to leave out the
     * location keys.
     */
    public static final double UNSET_DOUBLE = -999;
    /**
     * 对应请求参数Filter
     */
    public String filter = null;
    /**
     * 对应请求参数From
     */
    public int from = -1;
    /**
     * 对应请求参数Limit
     */
    public int limit = -1;

    /**
     * 对应请求参数SessionId
     */
    public String sessionId = null;
    /**
     * 请求头产生器
     */
    private RequestHeader requestBuilder = new RequestHeader();

    /**
     * 返回产品请求的请求字符串, filter为空时返回null
     * 
     */
    @Override
    public final String buildRequest() {
        // ret stays null both when filter is unset and when a JSONException is thrown, so callers
        // get null for either case and must call setFilter before building.
        String ret = null;
        JSONObject json = requestBuilder.toJson();
        try {
            String cmd = "items";
            json.put("Cmd", cmd);

            // 检查筛选参数
            if (filter == null) {
                return null;
            }
            json.put("Filter", filter);

            // 检查起始页
            if (from != -1) {
                // A value of -1 means unset and leaves the key out; e.g. from 0 and limit 20 send
                // both keys, while the defaults send neither.
                json.put("From", from);
            }

            if (limit != -1) {
                json.put("Limit", limit);
            }

            if (sessionId != null) {
                json.put("SessionId", sessionId);
            }

            // Subclass keys are added last, after the shared ones.
            putExtraParams(json);
            ret = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;
    }

    protected void putExtraParams(JSONObject json) throws JSONException {
    }

    /**
     * @param filter
     *            设置属性filter
     */
    public final void setFilter(String filter) {
        this.filter = filter;
    }

    /**
     * @param from
     *            设置属性from
     */
    public final void setFrom(int from) {
        this.from = from;
    }

    /**
     * @param limit
     *            设置属性limit
     */
    public final void setLimit(int limit) {
        this.limit = limit;
    }

    /**
     * @param sessionId
     *            设置属性sessionId
     */
    public final void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
