// Stand-in for the wandersnail commons permission requester base (not served here), written from
// its callers: the result callback Callback with onRequestResult(refusedPermissions) (empty when
// all were granted), set with setCallback.
package cn.wandersnail.commons.helper;

import java.util.List;

public abstract class AbstractPermissionRequester {
    public interface Callback {
        void onRequestResult(List<String> refusedPermissions);
    }

    protected Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public abstract void checkAndRequest(List<String> permissions);

    public abstract boolean hasPermissions(List<String> permissions);
}
