// Stand-in for the wandersnail commons runtime-permission requester (not served here), written
// from its callers: ctor (ComponentActivity), checkAndRequest(permissions) asks the system for
// those not yet granted and reports the refused ones to the callback, hasPermissions(permissions).
package cn.wandersnail.commons.helper;

import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class PermissionRequester extends AbstractPermissionRequester {
    private static final AtomicInteger nextKey = new AtomicInteger();

    private final ComponentActivity activity;

    public PermissionRequester(ComponentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void checkAndRequest(List<String> permissions) {
        List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            if (!granted(p)) {
                missing.add(p);
            }
        }
        if (missing.isEmpty()) {
            deliver(new ArrayList<>());
            return;
        }
        // Registered per request on the activity's registry (not tied to its lifecycle), so a
        // request may start at any time; it is unregistered once the answer arrives.
        ActivityResultLauncher<String[]>[] holder = new ActivityResultLauncher[1];
        holder[0] = activity.getActivityResultRegistry().register(
                "PermissionRequester_permissions_" + nextKey.getAndIncrement(),
                new ActivityResultContracts.RequestMultiplePermissions(),
                (Map<String, Boolean> result) -> {
                    holder[0].unregister();
                    List<String> refused = new ArrayList<>();
                    for (String p : missing) {
                        if (!Boolean.TRUE.equals(result.get(p)) && !granted(p)) {
                            refused.add(p);
                        }
                    }
                    deliver(refused);
                });
        holder[0].launch(missing.toArray(new String[0]));
    }

    @Override
    public boolean hasPermissions(List<String> permissions) {
        for (String p : permissions) {
            if (!granted(p)) {
                return false;
            }
        }
        return true;
    }

    private boolean granted(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private void deliver(List<String> refused) {
        if (callback != null) {
            callback.onRequestResult(refused);
        }
    }
}
