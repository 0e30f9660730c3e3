/*
 * Runs the welcome screen. The view model loads the languages offered for the device country,
 * picks one, and switches the app locale to it. The fragment shows a chooser dialog when the view
 * model posts the language list, and the account buttons open vendor selection for log-in or
 * sign-up. The visibility LiveData fields switch the progress, error and language UI while loading
 * runs.
 */
package net.evledex.registration.ui.welcome

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.*
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.*
import java.util.Locale
import javax.inject.Inject
import net.evledex.R
import net.evledex.api.registration.CountryLanguage
import net.evledex.base.ui.BaseBindingFragment
import net.evledex.core.SchedulersFacade
import net.evledex.core.ui.*
import net.evledex.databinding.WelcomeFragmentBinding
import net.evledex.main.ui.language.LanguagesRepo
import net.evledex.registration.ui.navigator.RegistrationNavigator

class WelcomeFragment : BaseBindingFragment<WelcomeViewModel, WelcomeFragmentBinding>(R.layout.welcome_fragment, WelcomeViewModel::class) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel.languagePicker.observe(viewLifecycleOwner, EventObserver { languages ->
            AlertDialog.Builder(requireContext()).setTitle(R.string.registration_chooseLanguage)
                .setItems(languages.map { it.displayName() }.toTypedArray()) { _, i -> viewModel.onLanguagePicked(languages[i]) }
                .show()
        })
    }
}

/**
 * Uses the title whose languageCode equals the language's own code: for code "pl", a title marked
 * "pl" supplies the text. With no titles, or no matching title, it falls back to name.
 */
fun CountryLanguage.displayName() = title?.firstOrNull { it.languageCode == code }?.text ?: name

class WelcomeViewModel @Inject constructor(
    private val languagesRepo: LanguagesRepo,
    private val navigator: RegistrationNavigator,
    private val schedulers: SchedulersFacade,
    private val context: Context,
    private val locale: Locale,
) : ViewModel() {
    val errorVisibility = NonNullMutableLiveData(View.GONE)
    val translatableUiVisibility = NonNullMutableLiveData(View.GONE)
    val languagePickerVisibility = NonNullMutableLiveData(View.GONE)
    val progressVisibility = NonNullMutableLiveData(View.GONE)
    val currentLanguage = MutableLiveData<String>()
    val languagePicker = MutableLiveData<Event<List<CountryLanguage>>>()
    private var languages = emptyList<CountryLanguage>()
    private val disposables = CompositeDisposable()

    init {
        // Loading starts as soon as the view model is created.
        onRetryClicked()
    }

    fun onRetryClicked() {
        // The error is hidden first, so a retry shows only the progress view while it runs.
        errorVisibility.value = View.GONE
        progressVisibility.value = View.VISIBLE
        languagesRepo.getLanguages(locale.country).compose(schedulers.provideSingleTransformer()).subscribeBy({
            progressVisibility.value = View.GONE
            errorVisibility.value = View.VISIBLE
        }) { offered ->
            languages = offered
            progressVisibility.value = View.GONE
            // Prefers the language that matches the device language, ignoring case, so "EN"
            // matches "en"; otherwise it takes the first language offered.
            onLanguagePicked(offered.firstOrNull { it.code.equals(locale.language, true) } ?: offered.first())
            languagePickerVisibility.value = View.VISIBLE
            translatableUiVisibility.value = View.VISIBLE
        }.addTo(disposables)
    }

    fun chooseLanguage() {
        // Offers the list from the last successful load; before any load succeeds the list is
        // empty.
        languagePicker.value = Event(languages)
    }

    fun onLanguagePicked(language: CountryLanguage) {
        currentLanguage.value = language.displayName()
        // Keeps the device country and swaps only the language.
        val picked = Locale(language.code, locale.country)
        Locale.setDefault(picked)
        val res = context.resources
        @Suppress("DEPRECATION")
        res.updateConfiguration(Configuration(res.configuration).apply { setLocale(picked) }, res.displayMetrics)
    }

    /**
     * true asks for the log-in vendor list; the no-account button below passes false for sign-up.
     */
    fun onHaveAccountClicked() = navigator.showVendorSelection(true)

    fun onDontHaveAccountClicked() = navigator.showVendorSelection(false)

    /**
     * Disposing stops a language load that is still running once the view model is gone.
     */
    override fun onCleared() = disposables.dispose()
}
