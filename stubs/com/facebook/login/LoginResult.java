/*
 * Stand-in for the Facebook SDK (a sign-in service): a login's success. The code reads nothing from
 * it; the login's token is the current AccessToken.
 */
package com.facebook.login;

public class LoginResult {
}
