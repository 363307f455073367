// Stand-in for the SDK core.
package com.elbeto.sdk.union.api;

public interface OnExitListener {
}
