/*
 * Endpoints used during registration: languages for a country code, and pass vendors. ApiModule
 * builds this from the same Retrofit and client as PrivateApi, so a stored token is still attached
 * when one exists.
 */
package net.evledex.api.registration

import io.reactivex.Single
import net.evledex.registration.data.PassVendor
import retrofit2.http.GET
import retrofit2.http.Query

interface PublicApi {
    // region registration
    @GET("languages")
    fun getLanguages(@Query("countryCode") countryCode: String): Single<List<CountryLanguage>>

    @GET("pass-vendors")
    fun getPassVendors(): Single<List<PassVendor>>
    // endregion registration
}

data class CountryLanguage(val name: String, val code: String, val icon: String?, val title: Set<Translation>?)

data class Translation(val text: String, val languageCode: String)
