// Stand-in for the channel SDK com.wancms.sdk.
package com.wancms.sdk.domain;

public class PaymentCallbackInfo {
}
