// Stand-in for the channel SDK com.wancms.sdk.
package com.wancms.sdk.domain;

public interface OnLogoutListener {
    void logoutSuccess(LogoutcallBack logoutcallBack);

    void logoutError(LogoutErrorMsg logoutErrorMsg);
}
