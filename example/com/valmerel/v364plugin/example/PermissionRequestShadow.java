/*
 * Records a copy of each permission array the activity requests, in order, after letting
 * ShadowActivity handle the request as usual, so Host can print every request and not only the
 * latest.
 */
package com.valmerel.v364plugin.example;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Robolectric's activity, keeping every permission request instead of only the last one.
 */
@Implements(Activity.class)
public class PermissionRequestShadow extends ShadowActivity {

    final List<String[]> requests = new ArrayList<>();

    @Implementation
    @Override
    protected void requestPermissions(String[] permissions, int requestCode) {
        super.requestPermissions(permissions, requestCode);
        // Copying keeps the record intact if the caller later changes its own array.
        requests.add(Arrays.copyOf(permissions, permissions.length));
    }
}
