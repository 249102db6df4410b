/*
 * Runs one round of a runtime permission request. requestPermissions drops those already granted
 * and either reports success at once or asks the system, and onRequestPermissionsResult sorts the
 * answer into exactly one listener call. The listener should be set before the request, because a
 * null listener means the answer is silently dropped.
 */
package md.cc.permissions;

import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Headless fragment that PermissionHelper adds to the activity: it asks for the permissions not
 * yet granted and hands the answer to the listener. Denied permissions whose rationale should be
 * shown go to onShouldShowRationale; otherwise (denied for good) to onDenied.
 */
public class PermissionFragment extends Fragment {

    /**
     * Lets the result callback ignore answers to requests this fragment did not start.
     */
    private static final int REQUEST_CODE = 0x42;
    private PermissionListener listener;

    public void setListener(PermissionListener listener) {
        this.listener = listener;
    }

    /**
     * Needs the fragment attached, since getActivity supplies the context for each permission
     * check.
     */
    public void requestPermissions(String[] permissions) {
        List<String> needed = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(getActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
                needed.add(permission);
            }
        }
        // Below API 23 permissions are granted at install time, so no dialog is shown; an empty
        // input array also lands here and reports granted.
        if (needed.isEmpty() || Build.VERSION.SDK_INT < 23) {
            if (listener != null) listener.onGranted();
        } else {
            // This is the Fragment overload, so the answer comes back to this fragment's
            // onRequestPermissionsResult rather than to the activity.
            requestPermissions(needed.toArray(new String[needed.size()]), REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array means the request was interrupted, so no listener call is made.
        if (requestCode != REQUEST_CODE || listener == null || grantResults.length == 0) return;
        List<String> denied = new ArrayList<>();
        List<String> rationale = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
                if (shouldShowRequestPermissionRationale(permissions[i])) rationale.add(permissions[i]);
            }
        }
        // Rationale takes priority: if any denied permission may still be explained, only those go
        // to onShouldShowRationale and onDenied is not called.
        if (denied.isEmpty()) {
            listener.onGranted();
        } else if (!rationale.isEmpty()) {
            listener.onShouldShowRationale(rationale);
        } else {
            listener.onDenied(denied);
        }
    }
}
