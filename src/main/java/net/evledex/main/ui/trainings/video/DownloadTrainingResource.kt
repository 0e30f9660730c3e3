package net.evledex.main.ui.trainings.video

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import java.io.File
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton
import net.evledex.core.RxOptional
import okhttp3.OkHttpClient
import okhttp3.Request

/** Fetches training files from the backend and keeps the progress of every day being downloaded. */
@Singleton
class DownloadTrainingResource @Inject constructor(private val client: OkHttpClient) {
    /** Percent (0..100) of each day being downloaded, by day id; a day leaves the map when done. */
    val progress: BehaviorSubject<Map<Int, Int>> = BehaviorSubject.createDefault(emptyMap())

    @Synchronized
    fun setProgress(dayId: Int, percent: Int) = progress.onNext(progress.value.orEmpty() + (dayId to percent))

    @Synchronized
    fun finish(dayId: Int) = progress.onNext(progress.value.orEmpty() - dayId)

    /** The day's percent while it is downloading, else an empty optional. */
    fun progressOf(dayId: Int): Observable<RxOptional<Int>> =
        progress.map { RxOptional(it[dayId]) }.distinctUntilChanged()

    /** Writes the file at [url] to [target] (through a temporary file, so a broken download leaves nothing). */
    fun download(url: String, target: File): Completable = Completable.fromAction {
        client.newCall(Request.Builder().url(url).build()).execute().use { response ->
            if (!response.isSuccessful) throw IOException("HTTP ${response.code} for $url")
            target.parentFile?.mkdirs()
            val part = File(target.path + ".part")
            response.body!!.byteStream().use { input -> part.outputStream().use { input.copyTo(it) } }
            if (!part.renameTo(target)) throw IOException("Cannot store $target")
        }
    }
}
