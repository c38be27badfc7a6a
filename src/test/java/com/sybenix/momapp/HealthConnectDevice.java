package com.sybenix.momapp;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.health.connect.HealthConnectException;
import android.health.connect.HealthConnectManager;
import android.health.connect.ReadRecordsRequest;
import android.health.connect.ReadRecordsRequestUsingFilters;
import android.health.connect.ReadRecordsResponse;
import android.health.connect.TimeInstantRangeFilter;
import android.health.connect.aidl.IHealthConnectService;
import android.health.connect.datatypes.DataOrigin;
import android.health.connect.datatypes.Metadata;
import android.health.connect.datatypes.Record;
import android.health.connect.datatypes.StepsRecord;
import android.os.Binder;
import android.os.IBinder;
import android.os.OutcomeReceiver;
import android.os.Process;
import android.os.ServiceManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.util.ReflectionHelpers;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executor;

import static org.robolectric.Shadows.shadowOf;

/**
 * The phone's Health Connect, the device's part that Robolectric lacks: the platform service
 * "healthconnect" (so HealthConnectClient finds the SDK available on API 34+), the read-steps grant
 * as the permission screen records it, and the step records the phone has counted today. Tests that
 * use it run with @Config(shadows = {HealthConnectDevice.Services.class, HealthConnectDevice.Manager.class}).
 */
public final class HealthConnectDevice {
    public static final String READ_STEPS = "android.permission.health.READ_STEPS";
    private static boolean present;
    private static final List<StepsRecord> records = new ArrayList<>();

    private HealthConnectDevice() {}

    /** A phone without Health Connect (the state after a reset). */
    public static void reset() {
        present = false;
        records.clear();
    }

    /** The phone has Health Connect; nothing granted, no steps yet. */
    public static void install() {
        present = true;
    }

    /** The phone has Health Connect, the app may read steps, and this many were walked today. */
    public static void allowedWithSteps(long steps) {
        install();
        grantSteps();
        if (steps > 0) walk(steps);
    }

    /** The user allows the app to read steps, as the Health Connect permission screen does. */
    public static void grantSteps() {
        Context app = RuntimeEnvironment.getApplication();
        app.getPackageManager().grantRuntimePermission(app.getPackageName(), READ_STEPS, Process.myUserHandle());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ_STEPS);
    }

    /** The permission screen the app opened is answered: allowed (and granted) or not. */
    public static void answerPermissionRequest(Activity activity, boolean allow) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (allow) grantSteps();
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /** The phone records a walk of this many steps in the half hour before now, within today. */
    public static void walk(long steps) {
        Instant end = Instant.now();
        Instant start = end.minusSeconds(1800);
        Instant midnight = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant();
        if (start.isBefore(midnight)) start = midnight;
        Metadata metadata = new Metadata.Builder()
                .setDataOrigin(new DataOrigin.Builder().setPackageName("com.google.android.apps.healthdata").build())
                .build();
        records.add(new StepsRecord.Builder(metadata, start, end, steps).build());
    }

    /** ServiceManager as the device has it, with the Health Connect system service when present. */
    @Implements(value = ServiceManager.class, isInAndroidSdk = false)
    public static class Services extends ShadowServiceManager {
        @Implementation
        protected static IBinder getService(String name) {
            if (present && Context.HEALTHCONNECT_SERVICE.equals(name)) {
                Binder binder = new Binder();
                binder.attachInterface(ReflectionHelpers.createNullProxy(IHealthConnectService.class),
                        IHealthConnectService.DESCRIPTOR);
                return binder;
            }
            return ShadowServiceManager.getService(name);
        }
    }

    /** The platform's HealthConnectManager answering reads from the phone's step records. */
    @Implements(value = HealthConnectManager.class, minSdk = 34)
    public static class Manager {
        @Implementation
        @SuppressWarnings("unchecked")
        protected <T extends Record> void readRecords(ReadRecordsRequest<T> request, Executor executor,
                OutcomeReceiver<ReadRecordsResponse<T>, HealthConnectException> callback) {
            TimeInstantRangeFilter range = (TimeInstantRangeFilter)
                    ((ReadRecordsRequestUsingFilters<T>) request).getTimeRangeFilter();
            List<T> found = new ArrayList<>();
            for (StepsRecord r : records) {
                if (!r.getStartTime().isBefore(range.getStartTime()) && !r.getEndTime().isAfter(range.getEndTime())) {
                    found.add((T) r);
                }
            }
            executor.execute(() -> callback.onResult(new ReadRecordsResponse<>(found, -1)));
        }
    }
}
