package com.jalnoren.bbmodule.system.route.handler;

/**
 * 参数为单个值（请求的requestValue原文）而不是JSON的处理者
 */
public class BaseValueRouteHandler extends BaseRouteHandler {

    /**
     * routeName is the key the router registers this handler under.
     */
    public BaseValueRouteHandler(String routeName) {
        super(routeName);
    }
}
