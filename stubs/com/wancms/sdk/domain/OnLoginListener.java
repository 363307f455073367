// Stand-in for the channel SDK com.wancms.sdk.
package com.wancms.sdk.domain;

public interface OnLoginListener {
    void loginSuccess(LogincallBack logincallBack);

    void loginError(LoginErrorMsg loginErrorMsg);
}
