/*
 * Drives Google Play's in-app update flow for one Activity and reports its progress to an optional
 * UpdateListener. checkForUpdate fetches update info, picks an immediate or flexible update,
 * registers the install-state listener and launches the Play flow with request code 502 or 501.
 * The host activity must forward its onActivityResult so declines reach the listener, and should
 * call completeUpdate after onUpdateDownloaded to install a flexible download. destroy drops the
 * listener and unregisters the install-state listener, after which no callbacks reach the
 * listener.
 */
package appupdate

import android.app.Activity
import android.content.IntentSender
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.ActivityResult
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import logging.Logger

interface AppUpdater {
  fun completeUpdate()
  fun checkForUpdate()
  fun setListener(listener: UpdateListener?)
  fun onActivityResult(requestCode: Int, resultCode: Int)
  fun destroy()

  /**
   * Decline callbacks come from onActivityResult; progress and downloaded callbacks come from the
   * install-state listener, and onUpdateDownloaded can also come straight from checkForUpdate when
   * an earlier download is already complete.
   */
  interface UpdateListener {
    fun onFlexibleUpdateDeclined()

    fun onImmediateUpdateDeclined()

    fun onUpdateDownloaded()
    fun onProgressUpdate(bytesDownloaded: Long, totalBytesToDownload: Long)
  }

  class AppUpdaterImpl(
    private val activity: Activity) : AppUpdater {

    /**
     * Created lazily from the application context, so the manager is built from the application
     * rather than from the Activity itself.
     */
    private val appUpdateManager by lazy {
      AppUpdateManagerFactory.create(activity.applicationContext)
    }

    private var listener: UpdateListener? = null

    override fun setListener(listener: UpdateListener?) {
      this.listener = listener
    }

    override fun completeUpdate() {
      appUpdateManager.completeUpdate()
    }
    override fun checkForUpdate() {
      Logger.i("#checkInAppUpdate")
      appUpdateManager
        .appUpdateInfo
        .addOnSuccessListener {
          Logger.d("AppUpdateInfo: $it")

          // Use an immediate update when an update is already in progress,
          // the update priority is at least 5 or the installed version is
          // more than 7 days old; otherwise use a flexible update.
          val updateAvailability = it.updateAvailability()
          val lastUpdateDays = it.clientVersionStalenessDays()
          val allowedDays = 7
          val updatePriority = it.updatePriority()
          // Checked before the availability test so a download finished earlier still prompts
          // completion even when Play reports no update to start.
          if (it.installStatus() == InstallStatus.DOWNLOADED) {
            listener?.onUpdateDownloaded()
          }
          if (updateAvailability == UpdateAvailability.UPDATE_NOT_AVAILABLE) {
            Logger.i("AppUpdate not available.")
            return@addOnSuccessListener
          }
          // If an In-App Update is already running, resume the update.
          val updateInProgress = updateAvailability == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS
          // Example: priority 3 with staleness 10 days gives 10 > 7, so IMMEDIATE with request
          // code 502; priority 3 with null staleness gives FLEXIBLE with 501. Priority 5 or more
          // alone forces IMMEDIATE.
          val appUpdateType =
            if (updateInProgress || updatePriority >= 5 || lastUpdateDays != null && lastUpdateDays > allowedDays) {
              AppUpdateType.IMMEDIATE
            } else {
              AppUpdateType.FLEXIBLE
            }
          val appUpdateResultCode =
            if (appUpdateType == AppUpdateType.FLEXIBLE) {
              IN_APP_UPDATE_RESULT_CODE_FLEXIBLE
            } else IN_APP_UPDATE_RESULT_CODE_IMMEDIATE
          // If Play does not allow the chosen type, no flow starts and the other type is not tried
          // instead.
          val appUpdateAvailable = it.isUpdateTypeAllowed(appUpdateType)
          if (appUpdateAvailable) {
            // Registered before the flow starts so download progress and completion from this flow
            // reach installStateListener.
            appUpdateManager.registerListener(installStateListener)
            try {
              appUpdateManager.startUpdateFlowForResult(
                it,
                appUpdateType,
                activity,
                appUpdateResultCode)
            } catch (e: IntentSender.SendIntentException) {
              Logger.e("in App Updates: $e")
            }
          } else {
            Logger.w("Update type not allowed: $appUpdateType.")
          }
        }
        .addOnFailureListener { Logger.logException(it) }
    }

    /**
     * Only non-OK results for this class's two request codes are handled; RESULT_OK and foreign
     * request codes are ignored, and an in-app-update failure is only logged, never passed to the
     * listener.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int) {
      if (isResultHandled(requestCode, resultCode)) {
        if (resultCode == Activity.RESULT_CANCELED) {
          Logger.w("The User has denied or cancelled the update.")
          when (requestCode) {
            IN_APP_UPDATE_RESULT_CODE_IMMEDIATE -> listener?.onImmediateUpdateDeclined()
            IN_APP_UPDATE_RESULT_CODE_FLEXIBLE -> listener?.onFlexibleUpdateDeclined()
          }
        }
        if (resultCode == ActivityResult.RESULT_IN_APP_UPDATE_FAILED) {
          Logger.w("Some other error prevented either the user from providing consent or the update to proceed.")
        }
      }
    }

    override fun destroy() {
      listener = null
      appUpdateManager.unregisterListener(installStateListener)
    }

    /**
     * Declared after the methods but initialized during construction, so it already exists when
     * checkForUpdate or destroy refer to it.
     */
    private val installStateListener =
      InstallStateUpdatedListener { state ->
        Logger.i("Install state: $state.")
        if (state.installStatus() == InstallStatus.DOWNLOADING) {
          val bytesDownloaded = state.bytesDownloaded()
          val totalBytesToDownload = state.totalBytesToDownload()
          Logger.i("Downloaded $bytesDownloaded out of $totalBytesToDownload.")
          listener?.onProgressUpdate(bytesDownloaded, totalBytesToDownload)
        }
        if (state.installStatus() == InstallStatus.DOWNLOADED) {
          listener?.onUpdateDownloaded()
        }
      }

    private fun isResultHandled(requestCode: Int, resultCode: Int): Boolean {
      return (requestCode == IN_APP_UPDATE_RESULT_CODE_IMMEDIATE ||
              requestCode == IN_APP_UPDATE_RESULT_CODE_FLEXIBLE)
        && resultCode != Activity.RESULT_OK
    }

    companion object {
      /**
       * Request codes passed to startUpdateFlowForResult; onActivityResult matches them to tell
       * which update type the user declined.
       */
      private const val IN_APP_UPDATE_RESULT_CODE_FLEXIBLE = 501
      private const val IN_APP_UPDATE_RESULT_CODE_IMMEDIATE = 502
    }
  }
}
