/*
 * Part of the stand-in for the app's backend (see BackendServer): one command as the app sent it, and
 * the replies in the form the app's response classes read.
 */
package com.cynelia.server;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class Call {
    final BackendServer server;
    /** The request's JSON, with "Cmd" and its keys. */
    public final JSONObject req;
    public final String cmd;
    /** Uploaded parts by name ("file", "voice"); empty for a plain JSON request. */
    public final Map<String, byte[]> parts = new HashMap<String, byte[]>();

    private Call(BackendServer server, JSONObject req) {
        this.server = server;
        this.req = req;
        this.cmd = req.optString("Cmd");
    }

    static Call read(BackendServer server, String contentType, byte[] body) throws JSONException {
        if (contentType != null && contentType.startsWith("multipart/form-data")) {
            String boundary = contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
            Map<String, byte[]> parts = multipart(body, boundary);
            byte[] json = parts.remove("JSon");
            Call call = new Call(server, new JSONObject(json == null ? "{}" : new String(json, StandardCharsets.UTF_8)));
            call.parts.putAll(parts);
            return call;
        }
        String text = new String(body, StandardCharsets.UTF_8).trim();
        return new Call(server, new JSONObject(text.isEmpty() ? "{}" : text));
    }

    /** Splits a multipart/form-data body into its parts by name. */
    private static Map<String, byte[]> multipart(byte[] body, String boundary) {
        Map<String, byte[]> parts = new HashMap<String, byte[]>();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headerStart = start + delimiter.length + 2;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headerStart);
            int next = indexOf(body, delimiter, headerStart);
            if (headerEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(body, headerStart, headerEnd - headerStart, StandardCharsets.UTF_8);
            int nameAt = headers.indexOf("name=\"");
            if (nameAt >= 0) {
                String name = headers.substring(nameAt + 6, headers.indexOf('"', nameAt + 6));
                int from = headerEnd + 4;
                int to = next - 2; // the CRLF before the delimiter
                byte[] data = new byte[Math.max(0, to - from)];
                System.arraycopy(body, from, data, 0, data.length);
                parts.put(name, data);
            }
            start = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** The signed-in user of this call's SessionId, or null. */
    public Accounts.User user() {
        return server.accounts.bySession(req.optString("SessionId", null));
    }

    /** {"Succeeded": true, "Data": data} */
    public JSONObject ok(JSONObject data) throws JSONException {
        JSONObject reply = new JSONObject().put("Succeeded", true).put("Description", "");
        if (data != null) {
            reply.put("Data", data);
        }
        return reply;
    }

    public JSONObject ok() throws JSONException {
        return ok(new JSONObject());
    }

    /** {"Succeeded": false, "Description": why} */
    public JSONObject fail(String why) throws JSONException {
        return new JSONObject().put("Succeeded", false).put("Description", why);
    }

    /** The reply that tells the app its session is gone (it logs out everywhere). */
    public JSONObject expired() throws JSONException {
        return new JSONObject().put("code", 503);
    }
}
