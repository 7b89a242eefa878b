/*
 * Answers account, agreement and payment route requests by matching the request's method name to a
 * private handler. Each handler reads its parameters through the inherited getters, calls one of
 * the account, pay, logout or parent-center plugins, and stores a RouteResult or a boolean or
 * string reply. Handlers that need parameters answer with an error result when a required value is
 * empty, and skip the plugin call. A method name that matches no case leaves this class without
 * setting any response.
 */
package com.jalnoren.bbmodule.system.route.handler;

import android.text.TextUtils;

import com.jalnoren.bbmodule.system.route.RouteRequest;
import com.jalnoren.bbmodule.system.route.RouteResult;
import com.jalnoren.plugins.pao.AccountLogoutPao;
import com.jalnoren.plugins.pao.AccountPao;
import com.jalnoren.plugins.pao.ParentCenterPao;
import com.jalnoren.plugins.pao.PayPao;

/**
 * Description: 账号模块路由处理类，包含登录、支付、用户信息等
 */
public class AccountRouteHandler extends BaseRouteHandler{

    public AccountRouteHandler(String module) {
        super(module);
    }

    @Override
    public void setRequest(RouteRequest request) {
        // Base handling runs before dispatch, so whatever the base class prepares for this request
        // is in place before any handler below runs.
        super.setRequest(request);
        switch (request.method) {
            case "showLogin"://显示登录页面
                showLogin();
                return;
            case "showPay"://支付
                showPay();
                return;
            case "showPrivacyAgreement"://隐私协议页面
                showPrivacyAgreement();
                return;
            case "showUserAgreement"://用户协议页面
                showUserAgreement();
                return;
            case "getUserInfo"://获取用户信息
                getUserInfo();
                return;
            case "getHeaderInfo"://获取HeaderInfo
                getHeaderInfo();
                return;
            case "showLogout"://显示登出功能
                showLogout();
                return;
            case "isMembers"://是否会员
                checkMembers();
                return;
            case "isLogin"://登陆校验
                checkLogin();
                return;
            case "getSkuDetails"://获取商品数据
                getSkuDetails();
                return;
            case "thirdPay"://第三方支付接入
                thirdPay();
                return;
            case "restorePurchase"://恢复购买
                restorePurchase();
                return;
            case "checkIsPaid"://查看是否已购买
                checkIsPaid();
                return;
            // Unknown methods fall through without a response being set here.
            default:
                break;
        }
    }

    /**
     * 查看是否已购买
     */
    private void checkIsPaid() {
        // A missing or empty productId yields RouteResult.error, and the plugin is never asked.
        String productId = getString("productId");
        if (TextUtils.isEmpty(productId)) {
            setResponse(RouteResult.error());
        } else {
            respondWithBoolean(ParentCenterPao.checkIsPaid(productId));
        }
    }

    /**
     * 恢复购买
     */
    private void restorePurchase() {
        // Success is reported as soon as the plugin call returns; this handler does not check the
        // outcome of the restore.
        ParentCenterPao.restorePurchase();
        setResponse(RouteResult.success());
    }

    /**
     * 第三方支付接入
     */
    private void thirdPay() {
        // Same check as checkIsPaid: an empty productId is answered with error, and no payment is
        // started.
        String productId = getString("productId");
        if (TextUtils.isEmpty(productId)) {
            setResponse(RouteResult.error());
        } else {
            ParentCenterPao.thirdPay(productId);
            setResponse(RouteResult.success());
        }
    }

    /**
     * 获取商品数据
     */
    private void getSkuDetails() {
        ParentCenterPao.getSkuDetails();
        setResponse(RouteResult.success());
    }

    /**
     * 是否会员
     */
    private void checkMembers() {
        respondWithBoolean(AccountPao.isPaid());
    }

    /**
     * 登出
     */
    private void showLogout() {
        // Neither text is validated, so empty values reach the logout dialog as they are.
        String title = getString("text1");
        String thirdChannelName = getString("text2");
        AccountLogoutPao.showLogoutDialog(title, thirdChannelName);
        setResponse(RouteResult.success());
    }

    /**
     * 支付
     */
    private void showPay() {
        String payPlansId = getString("payPlansId");
        String payPlansPrice = getString("payPlansPrice");
        String paySuccessTip = getString("paySuccessTip");
        // All three values are required. Any empty one gives paramsError, a different result from
        // the error used by the product checks above.
        if (TextUtils.isEmpty(payPlansId) || TextUtils.isEmpty(payPlansPrice) || TextUtils.isEmpty(paySuccessTip)) {
            setResponse(RouteResult.paramsError());
        } else {
            PayPao.toPay(payPlansId, payPlansPrice, paySuccessTip);
            setResponse(RouteResult.success());
        }
    }

    /**
     * 显示登录页面
     */
    private void showLogin() {
        // An empty string is passed as the login argument; the route request supplies no
        // parameters here.
        ParentCenterPao.payToLogin("");
        setResponse(RouteResult.success());
    }

    /**
     * 是否登录
     */
    private void checkLogin() {
        respondWithBoolean(AccountPao.isLogin());
    }


    /**
     * 获取用户信息
     */
    private void getUserInfo() {
        respondString(AccountPao.getUserInfo());
    }

    /**
     * 获取HeaderInfo
     */
    private void getHeaderInfo() {
        respondString(AccountPao.getHeaderInfo());
    }

    /**
     * 隐私协议
     */
    private void showPrivacyAgreement() {
        // When isVertical is absent it defaults to false, so a request without it opens the
        // horizontal privacy page and replies with that call's boolean.
        boolean isVertical = optBoolean("isVertical", false);
        if (isVertical) {
            respondWithBoolean(AccountPao.toPrivacyAgreementV());
        } else {
            respondWithBoolean(AccountPao.toPrivacyAgreementH());
        }
    }

    /**
     * 用户协议
     */
    private void showUserAgreement() {
        // Same default as the privacy page: a missing isVertical selects the horizontal user
        // agreement.
        boolean isVertical = optBoolean("isVertical", false);
        if (isVertical) {
            respondWithBoolean(AccountPao.toUserAgreementV());
        } else {
            respondWithBoolean(AccountPao.toUserAgreementH());
        }
    }

}
