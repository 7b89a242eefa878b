/*
 * Receives the outcome of a username and password login attempt.
 */
package com.elravik.framework;

public interface LoginCallback {
  void onLoginFailed(int code, String message);

  void onLoginSucceeded(int code, String message);
}
