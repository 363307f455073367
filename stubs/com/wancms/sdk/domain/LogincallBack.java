// Stand-in for the channel SDK com.wancms.sdk.
package com.wancms.sdk.domain;

public class LogincallBack {
    public String username;
    public String sign;
    public double RealNameType;
    public long logintime;
}
