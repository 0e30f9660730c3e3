/*
 * Backs the user settings screen. It turns the user profile stream into a resource of
 * UserSettingsData, caches the last fetched value, and maps the resource through
 * UserSettingsUiMapper into the row list exposed as items. Navigation calls forward to
 * UserSettingsNavigator, and the diet settings route first seeds DietBuilderResource with the
 * cached profile. Log sharing needs the fragment field assigned first: prepareLog dumps logcat
 * into a cache file, and sendEmail shares it through a FileProvider URI.
 */
package net.evledex.main.ui.user.settings

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import androidx.core.content.FileProvider
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import io.reactivex.Scheduler
import java.io.File
import javax.inject.Inject
import net.evledex.base.ui.BaseViewModel
import net.evledex.core.CompositeResourceFailureBuilder
import net.evledex.core.Resource
import net.evledex.core.auth.LogoutUseCase
import net.evledex.core.config.Tenant
import net.evledex.core.integrations.intercom.IntercomManager
import net.evledex.core.ui.image.ImageUrlGenerator
import net.evledex.core.ui.toLiveData
import net.evledex.main.ui.user.profile.UserProfileResource
import net.evledex.new_registration.data.DietBuilderResource
import timber.log.Timber

class UserSettingsViewModel @Inject constructor(
    private val dietBuilderResource: DietBuilderResource,
    private val userSettingsNavigator: UserSettingsNavigator,
    private val tenant: Tenant,
    intercomManager: IntercomManager,
    userProfileResource: UserProfileResource,
    imageUrlGenerator: ImageUrlGenerator,
    logoutUseCase: LogoutUseCase,
    scheduler: Scheduler,
) : BaseViewModel(scheduler) {
    /**
     * prepareLog and sendEmail read this field directly, so it must be assigned before either of
     * them is called.
     */
    lateinit var fragment:UserSettingsFragment
    /**
     * Holds the latest fetched data, or null after a Fetching or Failure emission, because every
     * non-Fetched value is posted as null.
     */
    private var userProfile = MutableLiveData<UserSettingsData?>()

    private val userSettingsUiMapper =
        UserSettingsUiMapper(
            userSettingsNavigator,
            intercomManager,
            imageUrlGenerator,
            logoutUseCase,
            ::showDietSettings
        )

    /**
     * A Fetched profile is wrapped in UserSettingsData, a Failure is folded into a composite
     * failure, and any other state becomes Fetching.
     */
    val items: LiveData<List<Any>> = userProfileResource.userProfile
        .map { result ->
            when (result) {
                is Resource.Fetched ->
                    Resource.Fetched(UserSettingsData(result.data))

                is Resource.Failure<*> ->
                    CompositeResourceFailureBuilder()
                        .apply { add(result) }
                        .build()

                else ->
                    Resource.Fetching
            }
        }
        .doOnNext {
            // postValue delivers the value on the main thread later, so the cache can lag slightly
            // behind the emitted list.
            userProfile.postValue(
                (it as? Resource.Fetched)?.data
            )
        }
        .map(userSettingsUiMapper::map)
        .toLiveData()


    /**
     * If no profile has been fetched yet, the builder is not initialised, but navigation to diet
     * settings still happens.
     */
    private fun showDietSettings() {
        this.userProfile.value?.userProfile?.let {
            dietBuilderResource.init(it)
        }
        userSettingsNavigator.showDietSettings()
    }

    fun showAccountSettings() {
        userSettingsNavigator.showAccountSettings()
    }

    fun goToGetPremiumScreen() {
        userSettingsNavigator.goToGetPremiumScreen()
    }

    fun goToPremiumScreen() {
        // When the tenant is multi-sport, this call does nothing at all.
        if (!tenant.isMultiSport()) {
            Timber.d("TODO!!")
            userSettingsNavigator.goToPremiumScreen()
        }
    }


    private fun sendLogs() {
        // Only ask for the permission once the fragment has been attached
        if (this::fragment.isInitialized) {
            fragment.checkLogPermission()
        }

    }

    /**
     * Replaces the log file in the app's private cache folder, has logcat dump the log into it
     * and shares it once logcat has finished.
     */
    fun prepareLog() {
        // Uses a fixed file name in the cache folder, so each call replaces the previous dump.
        val pathLog =
            fragment.requireContext().cacheDir
                .toString() + "/evledex.log"
        val fullLogFile = File(pathLog)
        if (fullLogFile.exists()) {
            fullLogFile.delete()
        }
        fullLogFile.createNewFile()
        val cmd = arrayOf("logcat", "-d", "-f", fullLogFile.absolutePath)
        // logcat -d writes the current buffer and exits. waitFor blocks the calling thread until
        // it finishes, so the file is complete before it is shared.
        Runtime.getRuntime().exec(cmd).waitFor()

        sendEmail(fullLogFile)
    }

    private fun sendEmail(file: File) {
        // The authority must match a provider declared in the manifest; otherwise getUriForFile
        // throws IllegalArgumentException.
        val logFileUri = FileProvider.getUriForFile(
            fragment.requireContext(),
            "net.evledex.ellevate.fileprovider",
            file
        )
        val shareIntent = Intent(Intent.ACTION_SEND)
        // Setting message/rfc822 narrows the handlers to apps that accept email messages.
        shareIntent.type = "message/rfc822"
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "LOGI evledex")
        shareIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf("support@logs.example"))
        shareIntent.putExtra(Intent.EXTRA_STREAM, logFileUri)

        shareIntent.putExtra(Intent.EXTRA_TEXT, "logi evledex")
        try {
            val chooser = Intent.createChooser(shareIntent, "wybierz")
            // Every package resolved for the chooser intent is granted read and write access to
            // the log URI before the chooser starts.
            val resInfoList = fragment.requireActivity().packageManager.queryIntentActivities(
                chooser,
                PackageManager.MATCH_DEFAULT_ONLY
            )
            for (resolveInfo in resInfoList) {
                val packageName = resolveInfo.activityInfo.packageName
                fragment.requireActivity()
                    .grantUriPermission(
                        packageName, logFileUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                                or Intent.FLAG_GRANT_READ_URI_PERMISSION
                    )
            }
            fragment.requireContext().startActivity(chooser)
        } catch (ex: ActivityNotFoundException) {
            Timber.d(
                "No Intent matcher found"
            )
        }
    }
}
