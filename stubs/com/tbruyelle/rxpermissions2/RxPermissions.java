// Stand-in for RxPermissions (com.tbruyelle.rxpermissions2, not served by Maven Central): asks the system for the
// permissions through the tree's own headless permission.request.PermissionFragment and emits whether all were granted.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.app.FragmentManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import permission.request.Permission;
import permission.request.PermissionFragment;

public class RxPermissions {
    private static final String TAG = "RxPermissions";

    private final PermissionFragment fragment;

    public RxPermissions(Activity activity) {
        FragmentManager fragmentManager = activity.getFragmentManager();
        PermissionFragment found = (PermissionFragment) fragmentManager.findFragmentByTag(TAG);
        if (found == null) {
            found = new PermissionFragment();
            fragmentManager.beginTransaction().add(found, TAG).commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }
        fragment = found;
    }

    /**
     * Emits once: true when every permission is granted (already, or by the user's answer), else false.
     */
    public Observable<Boolean> request(final String... permissions) {
        return Observable.defer(() -> {
            List<Observable<Permission>> results = new ArrayList<>();
            List<String> toAsk = new ArrayList<>();
            for (String permission : permissions) {
                if (Build.VERSION.SDK_INT < 23 || fragment.isGranted(permission)) {
                    results.add(Observable.just(new Permission(permission, true, false)));
                } else if (fragment.isRevokedByPolicy(permission)) {
                    results.add(Observable.just(new Permission(permission, false, false)));
                } else {
                    PublishSubject<Permission> subject = fragment.getPendingSubject(permission);
                    if (subject == null) {
                        subject = PublishSubject.create();
                        fragment.putPendingRequest(permission, subject);
                        toAsk.add(permission);
                    }
                    results.add(subject);
                }
            }
            if (!toAsk.isEmpty()) {
                fragment.requestPermissionsFor(toAsk.toArray(new String[0]));
            }
            // With no permissions, the empty merge makes all() emit true here, whereas
            // RxPermissions throws IllegalArgumentException when it is given none.
            return Observable.merge(results).all(p -> p.granted).toObservable();
        });
    }
}
