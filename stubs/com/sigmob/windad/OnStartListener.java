// Stand-in for the Sigmob ad SDK's start listener (not served here).
package com.sigmob.windad;

public interface OnStartListener {
    void onStartSuccess();

    void onStartFail(String message);
}
