/*
 * Runs once per process before any activity. It replaces the build-time version name and code with
 * the installed package's values when they are usable, then loads debug mode, game data and
 * Marketing Cloud settings in that order.
 */
package com.sybenix.momapp.ap.main;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.core.content.pm.PackageInfoCompat;

import com.sybenix.momapp.BuildConfig;
import com.sybenix.momapp.project.ProjectDefine;
import com.sybenix.momapp.ui.common.MappLog;
import com.sybenix.momapp.ui.itemgame.GameData;
import com.sybenix.momapp.utils.MarketingCloudSetting;

public class MomApplication extends Application {
    // BuildConfig values until onCreate reads the installed package
    public static String mVersionName = BuildConfig.VERSION_NAME;
    public static int mVersionCode = BuildConfig.VERSION_CODE;

    @Override
    public void onCreate() {
        super.onCreate();

        try {
            // If the lookup fails, both build-time values stay.
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            if (info.versionName != null && !info.versionName.isEmpty()) {
                mVersionName = info.versionName;
            }
            // The long version code is cast to int; a code of 0 or less keeps the BuildConfig
            // value.
            int code = (int) PackageInfoCompat.getLongVersionCode(info);
            if (code > 0) {
                mVersionCode = code;
            }
        } catch (PackageManager.NameNotFoundException e) {
            MappLog.debug(e);
        }

        // Before the data client is made: it picks the test or the online server by debug mode.
        ProjectDefine.loadDebugMode(this);
        GameData.LoadData(this);
        MarketingCloudSetting.init(this);
    }
}
