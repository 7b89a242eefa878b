/*
 * Routes analytics requests by their action string to two tracking back ends, AiolosAnalytics and
 * the UmPao/UmengAnalytics pair, and writes the outcome back onto the request.
 * BaseRouteHandler.handle calls setRequest, which this class overrides to store the request first
 * and then dispatch. Each handler then reads its inputs from the stored request: most use its JSON
 * parameters, and the uGame actions use its raw requestValue. A handler checks that its required
 * values are non-empty, forwards them and sets a success result. If a required value is missing,
 * it sets a failure result and sends nothing.
 */
package com.jalnoren.bbmodule.system.route.handler;

import android.text.TextUtils;

import com.jalnoren.analytics.AiolosAnalytics;
import com.jalnoren.app.App;
import com.jalnoren.bbmodule.system.route.RouteRequest;
import com.jalnoren.bbmodule.system.route.RouteResult;
import com.jalnoren.plugins.pao.UmPao;
import com.jalnoren.umeng.UmengAnalytics;

/**
 * Description：数据接口
 */
public class AnalyticsRouteHandler extends BaseRouteHandler {

    /**
     * The route name is only stored by the base class; the actions this handler accepts are fixed
     * by the switch in setRequest.
     */
    public AnalyticsRouteHandler(String routeName) {
        super(routeName);
    }

    @Override
    public void setRequest(RouteRequest request) {
        // Must run before the switch, because every optString and optInt call below reads
        // this.request, which is null until the base class stores it.
        super.setRequest(request);

        // Matching is exact and case-sensitive. An unlisted action falls to default and sets no
        // response, so the request keeps whatever response it already carried. A null action makes
        // the string switch throw NullPointerException.
        switch (request.action) {
            case "aiolosRecordEvent":
                handleAiolosRecordEvent();
                break;
            case "aiolosStartEvent":
                handleAiolosStartEvent();
                break;
            case "aiolosEndEvent":
                handleAiolosEndEvent();
                break;
            case "umengSendEvent":
                handleSendEvent();
                break;
            case "umengSendEventWithMap":
                handleSendEventWithMap();
                break;
            case "umengBeginPage":
                handleBeginPage();
                break;
            case "umengEndPage":
                handleEndPage();
                break;
            case "umengOnEventBegin":
                handleOnEventBegin();
                break;
            case "umengOnEventEnd":
                handleOnEventEnd();
                break;
            case "umengEventValue":
                handleEventValue();
                break;
            case "umengEventValueWithMap":
                handleEventValueWithMap();
                break;
            case "umengEventValueWithAge":
                handleEventValueWithAge();
                break;
            case "umengEventValueWithJson":
                handleEventWithJson();
                break;
            case "viewActivating":
                handleViewActivating();
                break;
            case "caughtLuaError":
                reportLuaError();
                break;
            case "getAbTestType":
                handleGetAbTestType();
                break;
            case "caughtu3dError":
                reportU3dError();
                break;
            case "cppCrashPath":
                reportCppCrash();
                break;
            case "aiolosSetTag":
                handleSetTag();
                break;
            case "requestAbTest":
                handleRequestAbTest();
                break;
            case "uGameUse":
                handleGameUse();
                break;
            case "uGameBuy":
                handleGameBuy();
                break;
            case "uGameBonus":
                handleGameBonus();
                break;
            case "uGameLevel":
                handleGameLevel();
                break;
            case "uGamePay":
                handlePay();
                break;
            default:
                break;
        }
    }

    /**
     * Takes the longest run of non-empty leading values among var1, var2 and var3 and calls the
     * matching recordEvent overload. Once an earlier value is empty, later ones are ignored: var1
     * "a", var2 "", var3 "c" fails the first two tests and records just "a". Only an empty var1
     * gives failure.
     */
    private void handleAiolosRecordEvent() {
        String eventId = optString("var1",    "");
        String secondValue = optString("var2",    "");
        String thirdValue = optString("var3",    "");
        if(!TextUtils.isEmpty(eventId) && !TextUtils.isEmpty(secondValue) && !TextUtils.isEmpty(thirdValue)) {
            AiolosAnalytics.get().recordEvent(eventId,    secondValue,    thirdValue);
            setResponse(RouteResult.success());
        } else if(!TextUtils.isEmpty(eventId) && !TextUtils.isEmpty(secondValue)) {
            AiolosAnalytics.get().recordEvent(eventId,    secondValue);
            setResponse(RouteResult.success());
        } else if(!TextUtils.isEmpty(eventId)) {
            AiolosAnalytics.get().recordEvent(eventId);
            setResponse(RouteResult.success());
        } else {
            setResponse(RouteResult.failure());
        }
    }
    /**
     * Same var1, var2, var3 fallback as handleAiolosRecordEvent, forwarded to the startEvent
     * overloads instead.
     */
    private void handleAiolosStartEvent() {
        String eventId = optString("var1",    "");
        String secondValue = optString("var2",    "");
        String thirdValue = optString("var3",    "");
        if(!TextUtils.isEmpty(eventId) && !TextUtils.isEmpty(secondValue) && !TextUtils.isEmpty(thirdValue)) {
            AiolosAnalytics.get().startEvent(eventId,    secondValue,    thirdValue);
            setResponse(RouteResult.success());
        } else if(!TextUtils.isEmpty(eventId) && !TextUtils.isEmpty(secondValue)) {
            AiolosAnalytics.get().startEvent(eventId,    secondValue);
            setResponse(RouteResult.success());
        } else if(!TextUtils.isEmpty(eventId)) {
            AiolosAnalytics.get().startEvent(eventId);
            setResponse(RouteResult.success());
        } else {
            setResponse(RouteResult.failure());
        }
    }

    /**
     * Only var1 is read; any var2 or var3 sent with this action are ignored.
     */
    private void handleAiolosEndEvent() {
        String eventId = optString("var1",    "");
        if(TextUtils.isEmpty(eventId)) {
            setResponse(RouteResult.failure());
            return;
        }
        AiolosAnalytics.get().endEvent(eventId);
        setResponse(RouteResult.success());
    }

    /**
     * eventName is required and desc is optional. An empty desc selects the one-argument
     * sendEvent; otherwise both values are sent.
     */
    private void handleSendEvent() {
        String eventID = optString("eventName",    "");
        String developData = optString("desc",    "");
        if (TextUtils.isEmpty(eventID)) {
            setResponse(RouteResult.failure());
            return;
        }
        if (TextUtils.isEmpty(developData)) {
            UmPao.sendEvent(eventID);
        } else {
            UmPao.sendEvent(eventID, developData);
        }
        setResponse(RouteResult.success());
    }


    /**
     * All three of eventName, key and value must be non-empty; unlike the Aiolos handlers there is
     * no partial fallback.
     */
    private void handleSendEventWithMap() {
        String event = optString("eventName",    "");
        String key = optString("key",    "");
        String value = optString("value",    "");
        if (TextUtils.isEmpty(event) || TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            setResponse(RouteResult.failure());
            return;
        }
        UmPao.sendEventWithMap(event,    key,    value);
        setResponse(RouteResult.success());
    }

    /**
     * A missing pageName fails rather than starting an unnamed page.
     */
    private void handleBeginPage() {
        String pageName = optString("pageName",    "");
        if (TextUtils.isEmpty(pageName)) {
            setResponse(RouteResult.failure());
            return;
        }
        UmPao.onPageStart(pageName);
        setResponse(RouteResult.success());
    }

    /**
     * Reads the same pageName key as handleBeginPage.
     */
    private void handleEndPage() {
        String pageName = optString("pageName",    "");
        if (TextUtils.isEmpty(pageName)) {
            setResponse(RouteResult.failure());
            return;
        }
        UmPao.onPageEnd(pageName);
        setResponse(RouteResult.success());
    }


    /**
     * Requires eventName, key and value together, exactly as handleOnEventEnd does.
     */
    private void handleOnEventBegin() {
        String eventName = optString("eventName",    "");
        String key = optString("key",    "");
        String value = optString("value",    "");
        if (TextUtils.isEmpty(eventName) || TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            setResponse(RouteResult.failure());
            return;
        }
        UmPao.onEventBegin(eventName, key, value);
        setResponse(RouteResult.success());
    }


    private void handleOnEventEnd() {
        String eventName = optString("eventName",    "");
        String key = optString("key",    "");
        String value = optString("value",    "");
        if (TextUtils.isEmpty(eventName) || TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            setResponse(RouteResult.failure());
            return;
        }
        // Unlike onEventBegin, the end call also receives the application object from App.get().
        UmPao.onEventEnd(App.get(), eventName, key, value);
        setResponse(RouteResult.success());
    }


    /**
     * Only id is required. du is read after the id check, and a missing or non-numeric du becomes
     * 0 through optInt.
     */
    private void handleEventValue() {
        String eventId = optString("id",    "");
        if (TextUtils.isEmpty(eventId)) {
            setResponse(RouteResult.failure());
            return;
        }
        int duration = optInt("du",    0);
        UmengAnalytics.get().sendEventValueOnly(eventId,    duration);
        setResponse(RouteResult.success());
    }


    /**
     * id, key and value are required, while du is optional. For example, id "e", key "k", value
     * "v" and no du sends a duration of 0.
     */
    private void handleEventValueWithMap() {
        String eventId = optString("id",    "");
        String key = optString("key",    "");
        String value = optString("value",    "");
        if (TextUtils.isEmpty(eventId) || TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            setResponse(RouteResult.failure());
            return;
        }
        int duration = optInt("du",    0);
        UmengAnalytics.get().sendEventPairValue(eventId,    key,    value,    duration);
        setResponse(RouteResult.success());
    }


    /**
     * Needs id and value but no key; du again defaults to 0.
     */
    private void handleEventValueWithAge() {
        String eventId = optString("id",    "");
        String value = optString("value",    "");
        if (TextUtils.isEmpty(eventId) || TextUtils.isEmpty(value)) {
            setResponse(RouteResult.failure());
            return;
        }
        int duration = optInt("du",    0);
        UmengAnalytics.get().sendEventWithAgeValue(eventId,    value,    duration);
        setResponse(RouteResult.success());
    }


    /**
     * The json text is passed on without being parsed here, so only emptiness is checked.
     */
    private void handleEventWithJson() {
        String eventId = optString("id",    "");
        String json = optString("json",    "");
        if (TextUtils.isEmpty(eventId) || TextUtils.isEmpty(json)) {
            setResponse(RouteResult.failure());
            return;
        }

        UmengAnalytics.get().sendEventFromJson(eventId,    json);
        setResponse(RouteResult.success());
    }


    /**
     * screenName is required and spriteName is optional. Both non-empty selects the two-argument
     * viewActivating, and screenName alone selects the one-argument form. An empty screenName
     * fails even when spriteName is set.
     */
    private void handleViewActivating() {
        String screenName = optString("screenName",    "");
        String spriteName = optString("spriteName",    "");
        if(!TextUtils.isEmpty(screenName) && !TextUtils.isEmpty(spriteName)) {
            AiolosAnalytics.get().viewActivating(screenName,    spriteName);
            setResponse(RouteResult.success());
        } else if(!TextUtils.isEmpty(screenName)) {
            AiolosAnalytics.get().viewActivating(screenName);
            setResponse(RouteResult.success());
        } else {
            setResponse(RouteResult.failure());
        }
    }


    private void reportLuaError() {
        String error = optString("error",    "");
        if(!TextUtils.isEmpty(error)) {
            AiolosAnalytics.get().caughtLuaError(error);
            // Besides passing the error to caughtLuaError, this records a fixed event id with
            // "lua" as its second value. reportU3dError records the same id with "u3d", so both
            // error sources share one event, told apart by that value.
            AiolosAnalytics.get().recordEvent("e52c02c2-72f4-46dc-b697-1fa72cbd3445",    "lua");
            setResponse(RouteResult.success());
        } else {
            setResponse(RouteResult.failure());
        }
    }


    /**
     * Sets no RouteResult. The value from getABTestResult goes through respondString, which stores
     * it Gson-encoded as the response body: a result A comes back as the quoted JSON string "A",
     * and a null result as the text null. An empty testKey or testVar fails.
     */
    private void handleGetAbTestType() {
        String testKey = optString("testKey",    "");
        String testVar = optString("testVar",    "");
        if(!TextUtils.isEmpty(testKey) && !TextUtils.isEmpty(testVar)) {
            respondString(AiolosAnalytics.get().getABTestResult(testKey,    testVar));
        } else {
            setResponse(RouteResult.failure());
        }
    }


    /**
     * Mirrors reportLuaError but hands the error to caughtU3dError.
     */
    private void reportU3dError() {
        String error = optString("error",    "");
        if(!TextUtils.isEmpty(error)) {
            AiolosAnalytics.get().caughtU3dError(error);
            AiolosAnalytics.get().recordEvent("e52c02c2-72f4-46dc-b697-1fa72cbd3445",    "u3d");
            setResponse(RouteResult.success());
        } else {
            setResponse(RouteResult.failure());
        }
    }

    /**
     * Same screenName and spriteName fallback as handleViewActivating, forwarded to the
     * cppCrashPath overloads.
     */
    private void reportCppCrash() {
        String screenName = optString("screenName",    "");
        String spriteName = optString("spriteName",    "");
        if(!TextUtils.isEmpty(screenName) && !TextUtils.isEmpty(spriteName)) {
            AiolosAnalytics.get().cppCrashPath(screenName,    spriteName);
            setResponse(RouteResult.success());
        } else if(!TextUtils.isEmpty(screenName)) {
            AiolosAnalytics.get().cppCrashPath(screenName);
            setResponse(RouteResult.success());
        } else {
            setResponse(RouteResult.failure());
        }
    }


    /**
     * Both key and value must be non-empty, so a tag cannot be set to an empty value through this
     * route.
     */
    private void handleSetTag() {
        String key = optString("key",    "");
        String value = optString("value",    "");
        if(!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            AiolosAnalytics.get().setTag(key,    value);
            setResponse(RouteResult.success());
        } else {
            setResponse(RouteResult.failure());
        }
    }


    /**
     * Checks the same testKey and testVar as handleGetAbTestType but only calls requestABTest. It
     * returns a plain success, not a test value.
     */
    private void handleRequestAbTest() {
        String testKey = optString("testKey",    "");
        String testVar = optString("testVar",    "");
        if(!TextUtils.isEmpty(testKey) && !TextUtils.isEmpty(testVar)) {
            AiolosAnalytics.get().requestABTest(testKey,    testVar);
            setResponse(RouteResult.success());
        } else {
            setResponse(RouteResult.failure());
        }
    }


    /**
     * The uGame handlers read the request's raw requestValue rather than a JSON parameter and pass
     * it on unparsed. Only a null or empty value fails.
     */
    private void handleGameUse() {
        String mapString = getRequestValue();
        if (TextUtils.isEmpty(mapString)) {
            setResponse(RouteResult.failure());
            return;
        }
        UmPao.uGameUse(mapString);
        setResponse(RouteResult.success());
    }


    /**
     * Same requestValue check as handleGameUse, forwarded to uGameBuy.
     */
    private void handleGameBuy() {
        String mapString = getRequestValue();
        if (TextUtils.isEmpty(mapString)) {
            setResponse(RouteResult.failure());
            return;
        }
        UmPao.uGameBuy(mapString);
        setResponse(RouteResult.success());
    }


    /**
     * Same requestValue check as handleGameUse, forwarded to uGameBonus.
     */
    private void handleGameBonus() {
        String mapString = getRequestValue();
        if (TextUtils.isEmpty(mapString)) {
            setResponse(RouteResult.failure());
            return;
        }
        UmPao.uGameBonus(mapString);
        setResponse(RouteResult.success());
    }


    /**
     * Same requestValue check as handleGameUse, forwarded to uGameLevel.
     */
    private void handleGameLevel() {
        String mapString = getRequestValue();
        if (TextUtils.isEmpty(mapString)) {
            setResponse(RouteResult.failure());
            return;
        }
        UmPao.uGameLevel(mapString);
        setResponse(RouteResult.success());
    }


    /**
     * Bound to the uGamePay action, with the same requestValue check as handleGameUse.
     */
    private void handlePay() {
        String mapString = getRequestValue();
        if (TextUtils.isEmpty(mapString)) {
            setResponse(RouteResult.failure());
            return;
        }
        UmPao.uGamePay(mapString);
        setResponse(RouteResult.success());
    }
}
