/*
 * Drives MainActivity under Robolectric through both outcomes of its storage permission check.
 * When the permission is already granted, it should pass its launch Intent's extras on to
 * UnityPlayerActivity and finish. When the request is denied, it should finish without starting
 * anything. Each test first clears the platform's init flag so an earlier test's initialisation
 * does not carry over.
 */
package com.fenvatia.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;

import com.oversgame.mobile.Lhwl_Platform;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static final String STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";

    @Before
    public void sdkNotInitialised() {
        // Lhwl_Platform.getInstance() returns one shared object, so its init flag outlives a test
        // unless it is reset here.
        Lhwl_Platform.getInstance().isAPPinit = false;
    }

    @Test
    public void grantedLaunchStartsUnityWithTheLaunchExtras() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        Intent launch = new Intent().putExtra("from", "push");

        // setup() runs create, start and resume, so the permission check has already run when this
        // returns.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(UnityPlayerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("push", started.getStringExtra("from"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deniedLaunchFinishesAndStartsNothing() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(STORAGE, request.requestedPermissions[0]);
        // Drops anything started during setup, so the null check below sees only what the denial
        // itself starts.
        shadowOf(activity).clearNextStartedActivities();

        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});

        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }
}
