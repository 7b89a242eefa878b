/*
 * Contract for an account plugin: id, name, email and token queries, validity and activity checks,
 * a logged-in switch and logout. TYPE 5 identifies its kind.
 */
package com.elravik.framework;

public interface SessionListener {
    public static final int TYPE = 5;

    public String getAccountId();

    public void setAccountLogged(boolean logged);

    public boolean isAccountValid(String accountId);

    public String getAccountName();

    public String getAccountToken();

    public void onAccountLogout();

    public String getAccountEmail();

    public boolean isAccountActive();
}
