/*
 * Holds one route request at a time and gives subclasses typed readers over its JSON parameters,
 * plus writers that put a response back on it. handle ignores a null request and otherwise calls
 * setRequest, which subclasses override to store the request and act on it. The readers and
 * writers dereference the stored request, so they must not run before it is set. setResponse,
 * setResponseBody and every respond method replace request.response, so the last write wins.
 */
package com.jalnoren.bbmodule.system.route.handler;

import android.text.TextUtils;

import com.jalnoren.bbmodule.system.route.BBRouteResponse;
import com.jalnoren.bbmodule.system.route.RouteRequest;
import com.google.gson.Gson;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description：事件接收
 */
public class BaseRouteHandler {

    /**
     * Set once by the constructor and not read by any code here.
     */
    public String routeName;

    /**
     * Replaced on every setRequest, so a handler object reflects only the most recent request.
     */
    protected RouteRequest request;

    public BaseRouteHandler(String routeName) {
        this.routeName = routeName;
    }

    /**
     * Does all its work through setRequest, so an override of setRequest is where a subclass
     * reacts to the request.
     */
    public void handle(RouteRequest request) {
        if (request == null) {
            return;
        }
        setRequest(request);
    }

    protected String getString(String key) {
        return optString(key,    "");
    }
    /**
     * Returns defaultValue when key is empty, when the request has no jsonParams, or when the key
     * is absent; otherwise JSONObject.optString returns the value as text.
     */
    protected String optString(String key,    String defaultValue) {
        if (!TextUtils.isEmpty(key)) {
            JSONObject params = request.jsonParams;
            if (params != null) {
                return params.optString(key, defaultValue);
            }
        }
        return defaultValue;
    }
    /**
     * The string is JSON-encoded, so the body carries quotes and escapes rather than the raw text.
     */
    protected void respondString(String response) {
        setResponseBody(new Gson().toJson(response));
    }

    protected Integer getInt(String key) {
        return optInt(key,    0);
    }
    /**
     * Same fallbacks as optString, and JSONObject.optInt also gives defaultValue for a value it
     * cannot read as a number. The result is boxed, and callers assigning it to int unbox it.
     */
    protected Integer optInt(String key,    int defaultValue) {
        if (!TextUtils.isEmpty(key)) {
            JSONObject params = request.jsonParams;
            if (params != null) {
                return params.optInt(key, defaultValue);
            }
        }
        return defaultValue;
    }

    protected Boolean getBoolean(String key) {
        return optBoolean(key,    false);
    }
    protected Boolean optBoolean(String key,    boolean defaultValue) {
        if (!TextUtils.isEmpty(key)) {
            JSONObject params = request.jsonParams;
            if (params != null) {
                return params.optBoolean(key, defaultValue);
            }
        }
        return defaultValue;
    }

    protected Double getDouble(String key) {
        return optDouble(key,    0d);
    }
    protected Double optDouble(String key,    double defaultValue) {
        if (!TextUtils.isEmpty(key)) {
            JSONObject params = request.jsonParams;
            if (params != null) {
                return params.optDouble(key, defaultValue);
            }
        }
        return defaultValue;
    }

    protected Long getLong(String key) {
        return optLong(key,    0L);
    }
    protected Long optLong(String key,    long defaultValue) {
        if (!TextUtils.isEmpty(key)) {
            JSONObject params = request.jsonParams;
            if (params != null) {
                return params.optLong(key, defaultValue);
            }
        }
        return defaultValue;
    }

    protected void setRequest(RouteRequest request) {
        this.request = request;
    }

    /**
     * Forwards to the stored request, which must already be set.
     */
    protected void invokeCallback(String message) {
        request.callback(message);
    }

    /**
     * Raw value of the request, separate from jsonParams; the opt readers never look at it.
     */
    protected String getRequestValue() {
        return request.requestValue;
    }

    protected String getPayload() {
        return request.payload;
    }

    protected void setResponse(BBRouteResponse response) {
        this.request.response = response;
    }

    /**
     * Wraps body in a new BBRouteResponse, replacing any response set earlier by setResponse.
     */
    protected void setResponseBody(String body) {
        this.request.response = new BBRouteResponse(body);
    }

    /**
     * Returns a new LinkedList holding the array's elements as JSONArray.get yields them, nested
     * objects and arrays included. An empty key, no jsonParams, a missing key or a value that is
     * not an array all give an empty list. The last two cases print the exception's stack trace
     * first.
     */
    protected List getJsonArray(String key) {
        List list = new LinkedList();
        if (!TextUtils.isEmpty(key)) {
            JSONObject params = request.jsonParams;
            if (params != null) {
                try {
                    JSONArray array = params.getJSONArray(key);
                    for (int i = 0; i < array.length(); i++) {
                        list.add(array.get(i));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return list;
    }

    /**
     * Each respond method builds a new Gson and replaces the response body with its JSON text; a
     * null argument is written as null.
     */
    protected void respondWithCollection(Collection collection) {
        setResponseBody(new Gson().toJson(collection));
    }
    protected void respondWithMap(Map map) {
        setResponseBody(new Gson().toJson(map));
    }

    protected void respondWithInt(Integer response) {
        setResponseBody(new Gson().toJson(response));
    }
    protected void respondWithBoolean(Boolean response) {
        setResponseBody(new Gson().toJson(response));
    }
    protected void respondWithDouble(Double response) {
        setResponseBody(new Gson().toJson(response));
    }
    protected void respondWithLong(Long response) {
        setResponseBody(new Gson().toJson(response));
    }

    /**
     * Any value Gson can write, such as the map of app keys to flags.
     */
    protected void respondWithData(Object data) {
        setResponseBody(new Gson().toJson(data));
    }

    /**
     * An array of paths a and b is written as the JSON array ["a","b"].
     */
    protected void respondWithPaths(String[] paths) {
        setResponseBody(new Gson().toJson(paths));
    }
}
