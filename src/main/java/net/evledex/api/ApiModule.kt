/*
 * Dagger module for the network stack, with all four bindings as singletons. The OkHttpClient adds
 * the stored bearer token to requests. The Retrofit on the named base URL uses that client with
 * RxJava 2 call adapters and the Gson below. Both API interfaces are created from that one
 * Retrofit.
 */
package net.evledex.api

import com.google.gson.*
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import dagger.Module
import dagger.Provides
import javax.inject.*
import net.evledex.api.registration.PublicApi
import net.evledex.core.auth.AuthStore
import okhttp3.OkHttpClient
import org.threeten.bp.Duration
import org.threeten.bp.LocalDate
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/** Network graph on `@Named("baseUrl")`; calls carry the stored token. */
@Module
object ApiModule {
    // LocalDate as "yyyy-MM-dd", Duration as seconds
    val gson: Gson = GsonBuilder()
        .registerTypeAdapter(LocalDate::class.java, adapter({ LocalDate.parse(it) }) { value(it.toString()) })
        .registerTypeAdapter(Duration::class.java, adapter({ Duration.ofMillis((it.toDouble() * 1000).toLong()) }) { value(it.seconds) })
        .create()

    /**
     * Both directions go through strings, and nullSafe handles JSON null without calling parse or
     * emit. Duration is read via nextString, which Gson also accepts for a number, so 1.5 becomes
     * 1500 ms. It is written as whole seconds, so 1500 ms goes out as 1.
     */
    private fun <T> adapter(parse: (String) -> T, emit: JsonWriter.(T) -> Unit): TypeAdapter<T> = object : TypeAdapter<T>() {
        override fun write(out: JsonWriter, value: T) = out.emit(value)
        override fun read(reader: JsonReader) = parse(reader.nextString())
    }.nullSafe()

    @Provides
    @Singleton
    fun okHttpClient(authStore: AuthStore): OkHttpClient = OkHttpClient.Builder().addInterceptor { chain ->
        val request = chain.request()
        // The token is read on each request, and when none is stored the request is sent
        // unchanged.
        chain.proceed(authStore.token?.let { request.newBuilder().header("Authorization", "Bearer $it").build() } ?: request)
    }.build()

    @Provides
    @Singleton
    fun retrofit(@Named("baseUrl") baseUrl: String, client: OkHttpClient): Retrofit = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(client)
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .addConverterFactory(GsonConverterFactory.create(gson))
        .build()

    @Provides
    @Singleton
    fun privateApi(retrofit: Retrofit): PrivateApi = retrofit.create(PrivateApi::class.java)

    @Provides
    @Singleton
    fun publicApi(retrofit: Retrofit): PublicApi = retrofit.create(PublicApi::class.java)
}
