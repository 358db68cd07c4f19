/*
 * Requests Android runtime permissions and reports success through one callback. Builder.create
 * stores the activity, the permission list and the callback, mostly in static fields. start() then
 * builds the helper, whose constructor either calls onFinished at once (below API 23, or when
 * everything is already granted) or asks the activity for the missing permissions with request
 * code 1337. The activity must pass its onRequestPermissionsResult on to this class, which calls
 * onFinished only when every result is granted. Because the state is static, a new create replaces
 * any earlier pending request.
 */
package com.elrivik.pro.photo.security;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class PermissionHelper {
    /**
     * Static so that the static onRequestPermissionsResult can reach the callback stored by the
     * last constructor call.
     */
    private static PermissionCallback callback;

    private PermissionHelper(Builder builder) {
        callback = builder.callback;
        // Runtime permission checks exist only from API 23 (M); on older versions the permissions
        // were granted at install, so the callback fires at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Builder.deniedPermissions = getDeniedPermissions(Builder.permissions, Builder.activity);
            if (Builder.deniedPermissions.length > 0) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // onRequestPermissionsResult reacts only to this request code and ignores any
                    // other.
                    Builder.activity.requestPermissions(Builder.deniedPermissions, 1337);
                }
            } else {
                if (callback != null) {
                    callback.onFinished();
                }
            }
        } else {
            if (callback != null) {
                callback.onFinished();
            }
        }
    }

    public static void onRequestPermissionsResult(@NonNull Activity activity, int requestCode, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1337: {
                // Collects result codes, not permission names, and only checks whether the list is
                // empty. A single denial leaves the callback uncalled, and an empty grantResults
                // array counts as all granted.
                ArrayList<Integer> denied = new ArrayList<>();
                for (int i : grantResults) {
                    if (i != PackageManager.PERMISSION_GRANTED) {
                        denied.add(i);
                    }
                }
                if (denied.isEmpty() && callback != null) {
                    callback.onFinished();
                }
            }
        }

    }

    private static
    @NonNull
    String[] getDeniedPermissions(@NonNull String[] permissions, @NonNull Activity activity) {
        List<String> deniedPermissions = new ArrayList<>();
        for (String perm : permissions) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (activity.checkSelfPermission(perm) != PackageManager.PERMISSION_GRANTED) {
                    deniedPermissions.add(perm);
                }
            }
        }
        // The array is sized to the list, so it comes back empty, not null, when nothing is
        // denied.
        return deniedPermissions.toArray(new String[deniedPermissions.size()]);
    }


    public static class Builder {
        /**
         * create overwrites this static instance and start() reads it, so start() must follow its
         * own create() call.
         */
        static Builder instance;
        private static Activity activity;
        private static String[] permissions;
        private static String[] deniedPermissions;
        private PermissionCallback callback;

        private Builder() {
            //nothing
        }

        /**
         * The parameter named context is the activity used for both the permission checks and the
         * request.
         */
        public static Builder create(@NonNull Activity context, @NonNull String[] permissions,
                                     @Nullable PermissionCallback callback) {
            Builder.instance = new Builder();
            Builder.activity = context;
            Builder.permissions = permissions;
            Builder.instance.callback = callback;
            return Builder.instance;
        }

        public PermissionHelper start() {
            return new PermissionHelper(Builder.instance);
        }
    }

    public interface PermissionCallback {
        public void onFinished();
    }
}
