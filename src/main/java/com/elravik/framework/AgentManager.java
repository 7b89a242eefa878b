package com.elravik.framework;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import net.http.client.HttpClient;

import java.util.Hashtable;

/**
 * The pay (IAP) plugin of the simulated SDK: init, then per purchase a pre-check (network, product,
 * login, asking for the account first when nobody is logged in), a confirm dialog, the order
 * request and the pay request. Results go to the game through IAPWrapper: 0 paid, 1 failed,
 * 2 canceled, 3 network failure, 5 init ok, 6 init failed.
 */
public class AgentManager implements UserListener {
    /** The simulated SDK's one way to pay. */
    static final int PAY_TYPE = 1;
    /**
     * State is static so the runnables and reply callbacks can reach it without a reference. A
     * second instance replaces context and instance for everyone.
     */
    static Context context;
    static boolean initialized;
    static String serverUrl;
    static String uapiKey;
    static String uapiSecret;
    static String orderId;
    static Hashtable<String, String> info;
    static AgentManager instance;

    /**
     * instance is set before init is posted, so the init result can report through notifyResult.
     */
    public AgentManager(Context ctx) {
        context = ctx;
        instance = this;
        PluginWrapper.runOnMainThread(new InitRunnable(this));
    }

    /** Buys the product that productInfo describes. */
    public void payForProduct(Hashtable<String, String> productInfo) {
        // Kept in the static field because the login path (completeLogin) picks it up after the
        // account is in. A second call before then replaces it.
        info = productInfo;
        PluginWrapper.runOnMainThread(new CheckInfoRunnable(this));
    }

    /**
     * False when the connectivity service or an active network is missing.
     */
    boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    /**
     * The flag belongs to the user plugin, so a login made there also counts for paying.
     */
    boolean hasCheckInfo() {
        return LoginStateHolder.loggedIn;
    }

    /** Asks for the account (the login dialog) before the payment goes on. */
    void requestCheckInfo() {
        // Resources are looked up by name at run time, and an unknown name gives id 0.
        View view = LayoutInflater.from(context).inflate(getResourceId("plugin_login", "layout"), null);
        LoginDialogClickListener listener = new LoginDialogClickListener(this, view);
        // Not cancelable: only the two buttons close it, so the flow always ends in the listener.
        new AlertDialog.Builder(context)
                .setTitle(getResourceId("plugin_login_title", "string"))
                .setView(view)
                .setPositiveButton(getResourceId("plugin_login", "string"), listener)
                .setNegativeButton(getResourceId("plugin_cancel", "string"), listener)
                .setCancelable(false)
                .show();
    }

    /** Shows the pay-confirm dialog for the product. */
    static void showCheckInfo(Hashtable<String, String> payInfo) {
        // Posted even from the main thread, so the dialog shows after the current callback
        // returns.
        PluginWrapper.runOnMainThread(new PayRequest(PAY_TYPE, payInfo));
    }

    /** Asks the SDK's server for an order; the reply starts the payment (OrderResponseCallback). */
    static void startPayment(int payType, Hashtable<String, String> payInfo) {
        // session() builds a new table on each call, so the product entries added here stay out of
        // other requests. A product entry named user_id or session_id overrides the session value.
        // uapi_key, put last, overrides both.
        Hashtable<String, String> params = LoginStateHolder.session();
        params.putAll(payInfo);
        LoginStateHolder.put(params, "uapi_key", uapiKey);
        // serverUrl is joined with no separator, so it must end in '/'.
        HttpClient.post(serverUrl + "order/create", params, new OrderResponseCallback(payType));
    }

    /** Pays the order; the reply is the result (ErrMsgResponseHandler). */
    static void startPay(String order, int type) {
        Hashtable<String, String> params = LoginStateHolder.session();
        // The type is sent as decimal text, e.g. 1 becomes "1".
        params.put("order_id", order);
        params.put("pay_type", String.valueOf(type));
        LoginStateHolder.put(params, "uapi_key", uapiKey);
        HttpClient.post(serverUrl + "order/pay", params, new ErrMsgResponseHandler());
    }

    static void notifyResult(int code, String message) {
        IAPWrapper.onPayResult(instance, code, message);
    }

    /** The account is in: the payment goes on with the confirm dialog. */
    static void completeLogin(AgentManager agent) {
        // Goes on with the product last passed to payForProduct.
        showCheckInfo(info);
    }

    static void logResponse(String response) {
        Log.d("AgentManager", response);
    }

    static int getResourceId(String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /** Posts the account to the SDK's user/login; the reply is verified, then reported to loginCallback. */
    void login(String user, String password, LoginCallback loginCallback) {
        // The plugin's own server and keys go to the reply, so verification uses the same server
        // as the login.
        LoginStateHolder.postLogin(serverUrl, user, password,
                new ExtResponseHolder(loginCallback, serverUrl, uapiKey, uapiSecret));
    }

    @Override
    public String getPluginName() {
        return "simsdk";
    }

    @Override
    public void onPluginInfo(Hashtable<String, String> productInfo) {
        payForProduct(productInfo);
    }

    @Override
    public void setPluginEnabled(boolean enabled) {
    }

    @Override
    public String getPluginVersion() {
        return "1.0";
    }

    @Override
    public String getPluginId() {
        // Null until an order id is stored.
        return orderId;
    }

    @Override
    public String getPluginState() {
        // An empty string, not null, before init.
        return initialized ? "initialized" : "";
    }
}
