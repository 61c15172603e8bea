/*
 * Retained headless fragment that bridges the platform permission callback to RxJava subjects. A
 * caller registers one PublishSubject per permission name with putPendingRequest, then calls
 * requestPermissionsFor. When results for request code 42 arrive, onRequestPermissionsResult reads
 * each permission's rationale flag, and deliverResults emits a Permission on each subject,
 * completes it and removes it from the map.
 */
package permission.request;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.subjects.PublishSubject;

public class PermissionFragment extends Fragment
{
    /**
     * Keyed by permission name. An entry lives only from registration until its result is
     * delivered, which is what isPending reports.
     */
    public Map<String, PublishSubject<Permission>> pendingRequests = new HashMap();
    public boolean debugEnabled = false;

    public PermissionFragment()
    {
        super();
    }

    public boolean isPending(String permission)
    {
        return this.pendingRequests.containsKey(permission);
    }

    public PublishSubject<Permission> getPendingSubject(String permission)
    {
        return this.pendingRequests.get(permission);
    }

    @TargetApi(Build.VERSION_CODES.M)
    public boolean isGranted(String permission)
    {
        // getActivity() returns null once the fragment is detached, so call this only while
        // attached.
        return getActivity().checkSelfPermission(permission) ==
                PackageManager.PERMISSION_GRANTED;
    }

    @TargetApi(Build.VERSION_CODES.M)
    public boolean isRevokedByPolicy(String permission)
    {
        return getActivity().getPackageManager()
                .isPermissionRevokedByPolicy(permission, getActivity().getPackageName());
    }

    public void log(String message)
    {
        if (this.debugEnabled) {
            // No output is produced, even when debugging is enabled.
        }
    }

    public void deliverResults(String[] permissions, int[] grantResults, boolean[] showRationale)
    {
        int size = permissions.length;
        for (int i = 0; i < size; ++i) {
            this.log("onRequestPermissionsResult  " + permissions[i]);
            // Find the corresponding subject
            PublishSubject<Permission> subject = this.pendingRequests.get(permissions[i]);
            // Returns at the first name with no registered subject, so later permissions in the
            // same result receive nothing.
            if (subject == null) {
                // No subject found
                return;
            }
            // Removing before onNext lets a subscriber re-register the same permission without
            // that new entry being deleted afterwards.
            this.pendingRequests.remove(permissions[i]);
            final boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
            subject.onNext(new Permission(permissions[i], granted, showRationale[i]));
            subject.onComplete();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void requestPermissionsFor(String[] permissions)
    {
        // Must equal the code checked in onRequestPermissionsResult; results carrying any other
        // code are ignored.
        int PERMISSIONS_REQUEST_CODE = 42;
        this.requestPermissions(permissions, PERMISSIONS_REQUEST_CODE);
    }

    public PublishSubject<Permission> putPendingRequest(String key, PublishSubject<Permission> subject)
    {
        return this.pendingRequests.put(key, subject);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // A retained instance keeps pendingRequests across configuration changes, so results that
        // arrive after recreation still find their subjects.
        this.setRetainInstance(true);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != 42) return;
        // Record for each permission whether a rationale should be shown.
        boolean[] showRationale = new boolean[permissions.length];
        for (int i = 0; i < permissions.length; ++i) {
            // Read after the user has answered, so the flag reflects the state after the dialog
            // closed.
            showRationale[i] = shouldShowRequestPermissionRationale(permissions[i]);
        }
        this.deliverResults(permissions, grantResults, showRationale);
    }
}
