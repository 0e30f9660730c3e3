/*
 * Supplies the languages a user can choose for a country. For a multisport tenant it builds a
 * fixed Polish and English pair itself; for any other tenant it asks the public API with the
 * country code. Both sources then pass through one filter that keeps only codes the local
 * Languages config supports, and the Single never emits an empty list.
 */
package net.evledex.main.ui.language

import dagger.Reusable
import io.reactivex.Single
import javax.inject.Inject
import net.evledex.api.registration.CountryLanguage
import net.evledex.api.registration.PublicApi
import net.evledex.api.registration.Translation
import net.evledex.core.config.Languages
import net.evledex.core.config.Tenant

@Reusable
class LanguagesRepo @Inject constructor(
    private val localLanguages: Languages,
    private val publicApi: PublicApi,
    private val tenant: Tenant
) {
    fun getLanguages(countryCode: String): Single<List<CountryLanguage>> {
        val fetchedLanguages: Single<List<CountryLanguage>> = when {
            // In the multisport branch the country code is ignored and no API call is made.
            tenant.isMultiSport() -> hardcodedForMultisport()
            else -> publicApi.getLanguages(countryCode)
        }
        // The filter also applies to the hardcoded pair. For example, if only "en" is supported
        // locally, a multisport user gets just the English entry, with its icon and titles.
        return fetchedLanguages.onlyThoseSupportedLocally(localLanguages)
    }

    // Falls back to English when none of the fetched languages is supported locally.
    private fun Single<List<CountryLanguage>>.onlyThoseSupportedLocally(
        localLanguages: Languages
    ) = map { fetchedLanguages ->
        fetchedLanguages.filter { localLanguages.isSupported(it.code) }
    }
        .map { languages -> if (languages.isEmpty()) listOf(english()) else languages }


    /**
     * This fallback has no icon and no titles, unlike the English entry in the multisport list, so
     * screens showing it must cope with those nulls.
     */
    private fun english(): CountryLanguage {
        return CountryLanguage(
            name = "English",
            code = "en",
            icon = null,
            title = null
        )
    }

    /**
     * Each icon holds inline SVG markup as text. Each title set names the language in Polish
     * ("pl") and English ("en").
     */
    private fun hardcodedForMultisport(): Single<List<CountryLanguage>> {
        return Single.just(
            listOf(
                CountryLanguage(
                    name = "Polish",
                    code = "pl",
                    icon = "<svg xmlns=\\\"http://www.w3.org/2000/svg\\\" viewBox=\\\"0 0 24 24\\\"><path d=\\\"M24 24H0V0h24z\\\" fill-rule=\\\"evenodd\\\" fill=\\\"#fff\\\"/><path d=\\\"M24 24H0V12h24z\\\" fill=\\\"#d4213d\\\" fill-rule=\\\"evenodd\\\"/></svg>",
                    title = setOf(
                        Translation("Polski", "pl"),
                        Translation("Polish", "en")
                    )
                ),
                CountryLanguage(
                    name = "English",
                    code = "en",
                    icon = "<svg xmlns=\\\"http://www.w3.org/2000/svg\\\" viewBox=\\\"0 0 24 24\\\"><defs><style>.d{fill:#fff}</style><clipPath id=\\\"a\\\"><path d=\\\"M256 0h24v24h-24z\\\" transform=\\\"translate(-256)\\\" fill=\\\"rgba(0,0,0,.67)\\\"/></clipPath></defs><g clip-path=\\\"url(#a)\\\"><path d=\\\"M-12 0h48v24h-48z\\\" fill=\\\"#006\\\"/><path class=\\\"d\\\" d=\\\"M-12 0v2.683L30.634 24H36v-2.683L-6.634 0H-12zm48 0v2.683L-6.634 24H-12v-2.683L30.634 0z\\\"/><path class=\\\"d\\\" d=\\\"M8 0v24h8V0zm-20 8v8h48V8z\\\"/><path d=\\\"M-12 9.6v4.8h48V9.6zM9.6 0v24h4.8V0zM-12 24l16-8h3.578l-16 8zm0-24L4 8H.423L-12 1.789zm28.423 8l16-8H36L20 8zM36 24l-16-8h3.578L36 22.212z\\\" fill=\\\"#c00\\\"/></g></svg>",
                    title = setOf(
                        Translation("Angielski", "pl"),
                        Translation("English", "en")
                    )
                )
            )
        )
    }
}
