/*
 * Tracks whether Health Connect is available on the device and whether the app may read step
 * records, and reports today's step total to callers. A singleton is bound to one activity by
 * onCreate, which must run first while that activity is being created, because it sets the weak
 * activity reference, the preferences and the permission launcher that the other methods use. Each
 * onResume re-reads the SDK status and branches to an unavailable notice, an install prompt, or
 * client creation followed by a permission check. That check may prompt and then launch the Health
 * Connect permission screen, whose result sets permissionGranted, which getStepCount consults
 * before paging through today's step records.
 */
package com.sybenix.momapp

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.health.connect.client.HealthConnectClient
import androidx.health.connect.client.PermissionController
import androidx.health.connect.client.permission.HealthPermission
import androidx.health.connect.client.records.StepsRecord
import androidx.health.connect.client.request.ReadRecordsRequest
import androidx.health.connect.client.time.TimeRangeFilter
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.sybenix.momapp.ui.common.MappLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.lang.ref.WeakReference
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId

/**
 * The constructor is private, so the only instance comes from getInstance; the in-memory fields
 * below keep their values across activity recreation, while onCreate replaces the activity-bound
 * ones.
 */
class MyHealthConnect private constructor() {

    /**
     * Only a full grant seen in actionCheckPermissions or in the permission result sets this true;
     * the result callback can also set it false, and getStepCount reports 0 while it is false.
     */
    var permissionGranted: Boolean = false
        private set(value) {
            MappLog.debug("permissionGranted change from $field to $value")
            field = value
        }

    interface OnStepCounter {
        fun onStepCounter(step: Int)
    }

    /**
     * These three are lateinit, so any method that reaches them before onCreate throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mWeakReference: WeakReference<AppCompatActivity>
    private lateinit var mRequestPermissions: ActivityResultLauncher<Set<String>>
    private lateinit var mSharedPreferences: SharedPreferences

    private var mHealthConnectClient: HealthConnectClient? = null
    /**
     * Starting at update-required rather than unavailable means the first onResume does not take
     * the SDK_UNAVAILABLE branch and goes on to checkSdkStatus.
     */
    private var mSdkStatus = HealthConnectClient.SDK_UNAVAILABLE_PROVIDER_UPDATE_REQUIRED
    private var mHealthConnectDialog: AlertDialog? = null
    /**
     * This is a session-only flag set by the "later" buttons. While it is true, onResume returns
     * at once and both prompts are suppressed. It is not persisted, and resetHealthConnectNextTime
     * clears it.
     */
    private var mHealthConnectNextTime: Boolean = false

    /**
     * Grant checks use containsAll on this set, so any permission added here also becomes required
     * for permissionGranted.
     */
    private val mAllPERMISSIONS = setOf(
        HealthPermission.getReadPermission(StepsRecord::class),
    )

    private val mProviderPackageName = "com.google.android.apps.healthdata"
    /**
     * These keys hold persisted "never" choices. Positive and "later" buttons remove the matching
     * key, and the neutral button stores true.
     */
    private val mHealthConnectDenyProviderKey = "healthConnectDenyProvider"
    private val mHealthConnectDenyPermissionKey = "healthConnectDenyPermission"

    companion object {
        @Volatile
        private var instance: MyHealthConnect? = null

        @JvmStatic
        fun  getInstance(): MyHealthConnect {
            if (instance == null)
                synchronized(this) {
                    if (instance == null) {
                        instance = MyHealthConnect()
                    }
                }

            return instance!!
        }

    }

    fun onCreate(activity: AppCompatActivity)
    {
        MappLog.debug("MyHealthConnect.onCreate()")

        mWeakReference = WeakReference(activity)
        // getPreferences returns a file private to this activity's class, so the deny flags are
        // kept per activity class.
        mSharedPreferences = activity.getPreferences(AppCompatActivity.MODE_PRIVATE)
        // registerForActivityResult must be called before the activity reaches STARTED, which is
        // why the launcher is made here rather than when the prompt is shown.
        mRequestPermissions = registerRequestPermissions(activity)
        // Without this cleanup, a non-cancelable dialog tied to a destroyed activity would stay in
        // the field and block every later prompt.
        activity.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                mHealthConnectDialog?.dismiss()
                mHealthConnectDialog = null
            }
        })
    }

    fun onResume() {
        MappLog.debug("onResume():mHealthConnectNextTime=$mHealthConnectNextTime")

        // While "later" is chosen, no status check runs at all, including the unavailable notice.
        if (mHealthConnectNextTime){
            return
        }

        MappLog.debug("onResume():mSdkStatus=$mSdkStatus")

        // Once the status has been read as unavailable, later resumes do not recheck; any other
        // stored status is re-read on each resume.
        if (mSdkStatus == HealthConnectClient.SDK_UNAVAILABLE){

        }
        else {
            /*
            *  返回app時重新確認
            * */
            checkSdkStatus()
        }
    }

    /**
     * Clears the "later" choice and runs the resume check straight away, so prompts can reappear
     * without waiting for the next resume.
     */
    fun resetHealthConnectNextTime()
    {
        mHealthConnectNextTime = false
        onResume()
    }

    /*
    *  if SDK unavailable, SDK update required,SDK available, actions
    * */
    private fun checkSdkStatus()
    {
        // If the activity has been collected, this returns and the stored status keeps its last
        // value.
        val context = getActivity() ?: return

        mSdkStatus = HealthConnectClient.getSdkStatus(context, mProviderPackageName)

        // Status codes other than these three update the stored status but trigger no action.
        when (mSdkStatus) {
            HealthConnectClient.SDK_UNAVAILABLE -> actionUnavailable()
            HealthConnectClient.SDK_AVAILABLE -> actionAvailable()
            HealthConnectClient.SDK_UNAVAILABLE_PROVIDER_UPDATE_REQUIRED -> actionUpdateRequired()
        }
    }

    /**
     * When permission is missing, the callback gets 0 synchronously on the caller's thread;
     * otherwise it is called later from a coroutine on Dispatchers.Main.
     */
    fun getStepCount(onStepCounter: OnStepCounter){
        /*
        *  沒權限時回傳0步數
        * */
        if (! permissionGranted){
            onStepCounter.onStepCounter(0)
            return
        }

        CoroutineScope(Dispatchers.Main).launch {
            val stepCounter: Long
            try {
                // Any exception from the read, including a null client failing the !! check, is
                // caught below and reported as 0 steps.
                stepCounter = getTodayStepCount(mHealthConnectClient!!)
            }
            catch (ex: Exception)
            {
                MappLog.debug("取得步數失敗")
                MappLog.debug(ex)
                onStepCounter.onStepCounter(0)
                return@launch
            }

            onStepCounter.onStepCounter(stepCounter.toInt())
        }
    }

    /**
     * Obtains the total number of steps taken today based on the [StepsRecord] data type
     * recorded by the Health Connect SDK.
     *
     * @param healthConnectClient The [HealthConnectClient] instance used to interact with the
     * Health Connect SDK.
     *
     * @return The total number of steps recorded today. If no step records are found, the
     * function will return 0.
     */
    private suspend fun getTodayStepCount(healthConnectClient: HealthConnectClient): Long {
        // Both bounds use the offset in effect now. For example, at 14:30 local time with offset
        // +08:00, the range runs from 00:00+08:00 (16:00 UTC the previous day) to 14:30+08:00
        // (06:30 UTC).
        val zoneOffset = ZoneId.systemDefault().rules.getOffset(Instant.now())
        val now = LocalDateTime.now()
        val startOfDay = now.toLocalDate().atStartOfDay()

        val timeRangeFilter = TimeRangeFilter.between(
            startOfDay.toInstant(zoneOffset),
            now.toInstant(zoneOffset)
        )

        val stepRecords = mutableListOf<StepsRecord>()
        var pageToken: String? = null
        // Each response's pageToken feeds the next request, and the loop ends on a null or empty
        // token. Two pages mean two readRecords calls, with the second returning no token.
        do {
            val stepRequest = ReadRecordsRequest(
                recordType = StepsRecord::class,
                timeRangeFilter = timeRangeFilter,
                pageToken = pageToken
            )
            val response = healthConnectClient.readRecords(stepRequest)
            stepRecords += response.records
            pageToken = response.pageToken
        } while (!pageToken.isNullOrEmpty())

        var totalSteps: Long = 0

        // filterRecords hands the list back as given, so every record in the range is summed.
        val steps = filterRecords(stepRecords)

        steps.forEach { record ->
            val stepCount = record.count
            totalSteps += stepCount
        }

        MappLog.debug("今日總步數: $totalSteps")

        return totalSteps
    }

    /**
     * Throws before onCreate because mWeakReference is lateinit; afterwards it returns null once
     * the activity has been collected.
     */
    private fun getActivity() : AppCompatActivity?
    {
        return mWeakReference.get()
    }

    /*
    * on SDK unavailable
    * */
    private fun actionUnavailable(){
        MappLog.debug("HealthConnectClient.SDK_UNAVAILABLE")

        // One dialog at a time is shared by all three prompts. Each is non-cancelable, so only its
        // button handlers or the activity's destruction clear this field and allow the next prompt.
        if (mHealthConnectDialog != null){
            return
        }

        val context = getActivity() ?: return

        val strTitle = context.getString(R.string.health_connect_title)
        val strIsNotAvailable = context.getString(R.string.health_connect_is_not_available)
        val strOk = "確定"

        // This notice has only an OK button and checks neither deny flag nor the "later" flag, so
        // it appears whenever checkSdkStatus finds the SDK unavailable and no other dialog is
        // open.
        mHealthConnectDialog = AlertDialog.Builder(context)
            .setCancelable(false)
            .setTitle(strTitle)
            .setMessage(strIsNotAvailable)
            .setPositiveButton(strOk) { dialog, which ->
                dialog.dismiss()
                mHealthConnectDialog = null
            }
            .create()

        mHealthConnectDialog?.show()
    }

    /*
    * on SDK unavailable, update required
    * */
    private fun actionUpdateRequired(){
        if (mHealthConnectDialog != null){
            return
        }

        val context = getActivity() ?: return

        // The persisted "never install" choice is checked before the session "later" flag; either
        // one keeps the prompt from showing.
        if (mSharedPreferences.getBoolean(mHealthConnectDenyProviderKey, false)){
            MappLog.debug("healthConnectDenyProvider=true")
            return
        }

        if (mHealthConnectNextTime){
            MappLog.debug("healthConnectNextTime=true")
            return
        }

        val strTitle = context.getString(R.string.health_connect_title)
        val strIsNotInstalled = context.getString(R.string.health_connect_is_not_installed)

        val strOpenAppStore = context.getString(R.string.health_connect_open_play_store)
        val strInstallLater = context.getString(R.string.health_connect_install_later)
        val strNeverInstall = context.getString(R.string.health_connect_never_install)

        mHealthConnectDialog = AlertDialog.Builder(context)
            .setCancelable(false)
            .setTitle(strTitle)
            .setMessage(strIsNotInstalled)
            .setPositiveButton(strOpenAppStore) { dialog, which ->
                dialog.dismiss()
                mHealthConnectDialog = null
                // Choosing the store clears any stored refusal before opening the listing. The
                // status is re-read on the next resume, for example after returning from the
                // store.
                mSharedPreferences.edit().remove(mHealthConnectDenyProviderKey).apply()
                openPlayStore(context)
            }
            .setNegativeButton(strInstallLater) { dialog, which ->
                dialog.dismiss()
                mHealthConnectDialog = null
                mSharedPreferences.edit().remove(mHealthConnectDenyProviderKey).apply()
                // "Later" only sets the session flag, so onResume stops checking until
                // resetHealthConnectNextTime runs or the process restarts.
                mHealthConnectNextTime = true
            }
            .setNeutralButton(strNeverInstall) { dialog, which ->
                dialog.dismiss()
                mHealthConnectDialog = null
                // The refusal is persisted, so actionUpdateRequired returns early on every later
                // check until the key is removed.
                mSharedPreferences.edit().putBoolean(mHealthConnectDenyProviderKey, true).apply()
            }
            .create()

        mHealthConnectDialog?.show()
    }

    /**
     * Opens the Google Play Store page of the Health Connect app.
     *
     * @param context The [Context] used to start the activity.
     */
    private fun openPlayStore(context: Context) {
        // ACTION_VIEW with an https store URL lets the system choose which app handles the
        // listing.
        val uriString = "https://play.google.com/store/apps/details?id=$mProviderPackageName"
        context.startActivity(
            Intent(Intent.ACTION_VIEW, Uri.parse(uriString))
        )
    }

    private fun actionAvailable(){
        MappLog.debug("HealthConnectClient.SDK_AVAILABLE")

        val context = getActivity() ?: return

        // getOrCreate runs on every check that finds the SDK available, replacing the stored
        // client each time.
        mHealthConnectClient = HealthConnectClient.getOrCreate(context)

        actionCheckPermissions()
    }

    /**
     * Needs a client, so it does nothing until actionAvailable has created one.
     */
    private fun actionCheckPermissions(){
        if (mHealthConnectClient == null){
            return
        }

        MappLog.debug("ThreadID=${Thread.currentThread().id}")

        // The suspend grant query runs off the main thread; the prompt path switches back to Main
        // because Android dialogs must be built and shown on the UI thread.
        CoroutineScope(Dispatchers.Default).launch {
            val granted = mHealthConnectClient!!.permissionController.getGrantedPermissions()

            MappLog.debug("ThreadID=${Thread.currentThread().id}")

            // With containsAll, a partial grant counts as not granted; with the single steps
            // permission, this is simply whether that permission is present.
            if (granted.containsAll(mAllPERMISSIONS))
            {
                MappLog.debug("Permissions already granted")
                permissionGranted = true
            }
            else
            {
                MappLog.debug("Requesting permissions")
                withContext(Dispatchers.Main) {
                    MappLog.debug("ThreadID=${Thread.currentThread().id}")
                    actionAskPermission()
                }
            }
        }
    }

    /**
     * Shows the prompt without first querying grants. It still returns early, in this order, when
     * a dialog is open, the activity is gone, "never allow" is stored, or "later" is set.
     */
    fun actionAskPermission(){
        if (mHealthConnectDialog != null){
            return
        }

        val context = getActivity() ?: return

        if (mSharedPreferences.getBoolean(mHealthConnectDenyPermissionKey, false)){
            MappLog.debug("healthConnectDenyPermission=true")
            return
        }

        if (mHealthConnectNextTime){
            MappLog.debug("healthConnectNextTime=true")
            return
        }

        val strTitle = context.getString(R.string.health_connect_title)
        val strNeedPermission = context.getString(R.string.health_connect_need_permission)
        val strOpenHealthConnect = context.getString(R.string.health_connect_open_health_connect)
        val strDoLater = context.getString(R.string.health_connect_do_later)
        val strNeverAllow = context.getString(R.string.health_connect_never_allow)

        mHealthConnectDialog = AlertDialog.Builder(context)
            .setCancelable(false)
            .setTitle(strTitle)
            .setMessage(strNeedPermission)
            .setPositiveButton(strOpenHealthConnect) { dialog, which ->
                dialog.dismiss()
                mHealthConnectDialog = null
                mSharedPreferences.edit().remove(mHealthConnectDenyPermissionKey).apply()
                // The result of the permission screen arrives in the callback from
                // registerRequestPermissions, which sets permissionGranted.
                mRequestPermissions.launch(mAllPERMISSIONS)
            }
            .setNegativeButton(strDoLater) { dialog, which ->
                dialog.dismiss()
                mHealthConnectDialog = null
                mSharedPreferences.edit().remove(mHealthConnectDenyPermissionKey).apply()
                mHealthConnectNextTime = true
            }
            .setNeutralButton(strNeverAllow) { dialog, which ->
                dialog.dismiss()
                mHealthConnectDialog = null
                mSharedPreferences.edit().putBoolean(mHealthConnectDenyPermissionKey, true).apply()
            }
            .create()

        mHealthConnectDialog?.show()
    }

    private fun registerRequestPermissions(activity: AppCompatActivity): ActivityResultLauncher<Set<String>> {
        val requestPermissionActivityContract = PermissionController.createRequestPermissionResultContract()

        // The callback receives the granted permission strings. An empty set, such as when the
        // user leaves without granting, fails containsAll and sets false.
        return activity.registerForActivityResult(requestPermissionActivityContract) { granted ->
            if (granted.containsAll(mAllPERMISSIONS)) {
                MappLog.debug("Request Permissions successfully granted")
                permissionGranted = true
            } else {
                MappLog.debug("Lack of required permissions")
                permissionGranted = false
            }
        }
    }

    /**
     * Returns its input unchanged, sitting between the paged read and the summation in
     * getTodayStepCount.
     */
    private fun filterRecords(records: List<StepsRecord>): List<StepsRecord> {
        return records
    }
}
