/*
 * Requests runtime permissions through a PermissionFragment that is added to the given activity
 * without a view under a fixed tag, and reused if already there. Each request first hands its
 * listener to that fragment, so a later request replaces the listener of an earlier one.
 */
package md.cc.permissions;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

public class PermissionHelper {
    private static final String TAG = "PermissionHelper";
    private PermissionFragment fragment;

    public PermissionHelper(FragmentActivity activity) {
        this.fragment = getPermissionFragment(activity);
    }


    private PermissionFragment getPermissionFragment(FragmentActivity activity) {
        PermissionFragment permissionFragment = (PermissionFragment) activity.getSupportFragmentManager().findFragmentByTag(TAG);
        if(null == permissionFragment){
            permissionFragment = new PermissionFragment();
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            fragmentManager.beginTransaction().add(permissionFragment,TAG).commit();
            // Runs the add at once, so the fragment is attached before any request and a later
            // lookup by tag finds it.
            fragmentManager.executePendingTransactions();
        }
        return  permissionFragment;
    }

    public void requestPermissions(String[] permissions, PermissionListener listener){
        fragment.setListener(listener);
        fragment.requestPermissions(permissions);
    }

}
