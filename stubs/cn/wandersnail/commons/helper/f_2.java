// Stand-in for the wandersnail commons permission requester base (not served here), written from
// its callers: the result callback f_2.a_2 with a(refusedPermissions) (empty when all were
// granted), set with setCallback.
package cn.wandersnail.commons.helper;

import java.util.List;

public abstract class f_2 {
    public interface a_2 {
        void a(List<String> refusedPermissions);
    }

    protected a_2 callback;

    public void setCallback(a_2 callback) {
        this.callback = callback;
    }

    public abstract void checkAndRequest(List<String> permissions);

    public abstract boolean hasPermissions(List<String> permissions);
}
