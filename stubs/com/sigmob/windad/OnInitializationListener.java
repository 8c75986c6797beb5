// Stand-in for the Sigmob ad SDK's init listener (not served here).
package com.sigmob.windad;

public interface OnInitializationListener {
    void onInitializationSuccess();

    void onInitializationFail(String message);
}
