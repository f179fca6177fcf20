/*
 * Runtime-permission checks sit behind one lazily created instance. Each public check passes its
 * request code and permission names to one shared helper. The helper requests the whole set at
 * once as soon as any one of them is not granted.
 */
package com.tordetor.faceandbudy.utility;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Each check answers true when its permissions are granted. Otherwise it requests them with its
 * code (camera 101, audio 102, storage 103) and answers false; the activity's
 * onRequestPermissionsResult gets the answer.
 */
public class PermissionsUtility {

    private static PermissionsUtility instance;

    public static PermissionsUtility getInstance() {
        if (instance == null) {
            instance = new PermissionsUtility();
        }
        return instance;
    }

    public boolean checkCameraPermission(Activity activity) {
        return check(activity, 101, Manifest.permission.CAMERA);
    }

    public boolean checkAudioRecordPermission(Activity activity) {
        return check(activity, 102, Manifest.permission.RECORD_AUDIO);
    }

    public boolean checkStoragePermission(Activity activity) {
        return check(activity, 103, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * The loop stops at the first permission not granted and requests the full array, not only
     * that one, so storage asks for write and read together under 103. The answer comes later
     * through the activity callback, so the loop does not check the rest. An empty array would
     * answer true with no request.
     */
    private boolean check(Activity activity, int requestCode, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
                return false;
            }
        }
        return true;
    }
}
