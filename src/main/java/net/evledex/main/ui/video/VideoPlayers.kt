/*
 * Plays training videos full screen. A shared base injects dependencies, wraps a VideoView in a
 * black container, resolves a file path or streaming path into a URI, and reads Parcelable args.
 * The light player plays one video and then goes back. The day player loads the user id, the day's
 * sorted trainings with their sources, and the watched and progress records. It then plays from
 * the first unwatched video, records each finished one, saves the position on pause and leaves
 * after the last.
 */
package net.evledex.main.ui.video

import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.VideoView
import androidx.fragment.app.Fragment
import dagger.android.support.AndroidSupportInjection
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.Singles
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import java.io.File
import javax.inject.Inject
import kotlinx.parcelize.Parcelize
import net.evledex.api.trainings.video.VideoTraining
import net.evledex.core.SchedulersFacade
import net.evledex.core.persistence.video.VideoProgress
import net.evledex.core.persistence.video.VideoProgressDao
import net.evledex.core.persistence.video.VideoType
import net.evledex.core.persistence.video.WatchedVideo
import net.evledex.core.persistence.video.WatchedVideoDao
import net.evledex.core.persistence.video.download.DownloadedVideoProgramFileDao
import net.evledex.core.ui.video.VideoUrlGenerator
import net.evledex.main.ui.trainings.video.TrainingsVideoResource
import net.evledex.main.ui.trainings.video.challenges.CompleteChallengeDayUseCase
import net.evledex.main.ui.user.data.UserProfileRepo
import timber.log.Timber

/** Base of both players: injection, a full-screen VideoView, Parcelable args. */
abstract class PlayerFragment : Fragment() {
    @Inject lateinit var videoUrlGenerator: VideoUrlGenerator
    /**
     * Created in onCreateView, so play and listeners may only be used from onViewCreated onward.
     */
    protected lateinit var videoView: VideoView

    override fun onAttach(context: Context) {
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        videoView = VideoView(requireContext())
        return FrameLayout(requireContext()).apply {
            setBackgroundColor(Color.BLACK)
            // A clickable root consumes touches, so they do not reach views underneath the player.
            isClickable = true
            addView(videoView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
    }

    /** A downloaded file (absolute path) or a stream (backend path or URL). */
    protected fun play(uri: String, fromMs: Int? = null) = videoView.run {
        // A leading slash marks an absolute file path. Anything else goes through the URL
        // generator.
        setVideoURI(if (uri.startsWith("/")) Uri.fromFile(File(uri)) else Uri.parse(videoUrlGenerator.generate(uri)))
        fromMs?.let { seekTo(it) }
        start()
    }

    protected fun <A : Parcelable> readArgs(): A = requireArguments().getParcelable(KEY_ARGS)!!
}

private const val KEY_ARGS = "args"

private fun <F : Fragment> F.withArgs(args: Parcelable) = apply { arguments = Bundle().apply { putParcelable(KEY_ARGS, args) } }

/** Plays one video, then goes back. */
class LightVideoPlayerFragment : PlayerFragment() {
    @Parcelize
    data class Args(val videoUri: String) : Parcelable

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        videoView.setOnCompletionListener { activity?.onBackPressed() }
        play(readArgs<Args>().videoUri)
    }

    companion object {
        fun newInstance(args: Args) = LightVideoPlayerFragment().withArgs(args)
    }
}

/** Plays a day's videos from the first unwatched one, records each as watched, completes the pending challenge day. */
class VideoPlayerFragment : PlayerFragment() {
    @Parcelize
    data class Args(val programId: Int, val dayId: Int, var removeWatchedVideosForDay: Boolean = false) : Parcelable

    @Inject lateinit var trainingsVideoResource: TrainingsVideoResource
    @Inject lateinit var watchedVideoDao: WatchedVideoDao
    @Inject lateinit var videoProgressDao: VideoProgressDao
    @Inject lateinit var downloadedVideoFilesDao: DownloadedVideoProgramFileDao
    @Inject lateinit var userProfileRepo: UserProfileRepo
    @Inject lateinit var completeChallengeDayUseCase: CompleteChallengeDayUseCase
    @Inject lateinit var schedulers: SchedulersFacade

    private val disposables = CompositeDisposable()
    private val args by lazy { readArgs<Args>() }
    /**
     * Each training paired with the file path or streaming link it plays from, in position order.
     */
    private var playlist: List<Pair<VideoTraining, String>> = emptyList()
    /**
     * -1 means nothing is playing. It holds before loading and after the last video, which keeps
     * onResume from restarting playback and onPause from saving a position.
     */
    private var current = -1
    /**
     * Set once the internal user id arrives. Watched records are written with it.
     */
    private var userId = 0

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        videoView.setOnCompletionListener { onVideoCompleted() }
        val (programId, dayId) = args
        // The user id comes first because the watched-video query needs it. The three lookups are
        // then combined with zip, each taking a single value.
        disposables += userProfileRepo.internalUserId()
            .flatMap { id ->
                userId = id
                // concatMapSingle keeps the trainings in position order while each looks for a
                // downloaded file. A training without one falls back to its streaming link.
                Singles.zip(
                    trainingsVideoResource.getDayById(dayId).flatMap { day ->
                        Observable.fromIterable(day.trainings.orEmpty().sortedBy { it.position })
                            .concatMapSingle { t ->
                                downloadedVideoFilesDao.getDownloadedVideoById(t.id).map { it.filePath }
                                    .toSingle(t.video?.streamingLink.orEmpty()).map { t to it }
                            }
                            .toList()
                    },
                    watchedVideoDao.getByUserIdProgramAndDayIdsObservable(id, programId, dayId).firstOrError(),
                    videoProgressDao.getObservable(programId, dayId).firstOrError()
                )
            }
            .subscribeOn(schedulers.subscribeOn)
            .observeOn(schedulers.observeOn)
            .subscribeBy(onError = { Timber.e(it) }) { (videos, watched, progress) ->
                playlist = videos
                // A training counts as watched only if a record matches both its id and its
                // position. For example, positions 1, 2 and 3 with records for the first two give
                // index 2. When all are watched the result is -1.
                val first = videos.indexOfFirst { (t, _) -> watched.none { it.trainingId == t.id && it.positionInDay == t.position } }
                // When all are watched, -1 becomes 0 and the first video plays from the beginning.
                // Otherwise the first saved progress record resumes playback only if it names the
                // training at that index.
                playAt(first.coerceAtLeast(0), progress.firstOrNull()?.takeIf { it.trainingId == videos.getOrNull(first)?.first?.id }?.positionMs)
            }
    }

    private fun playAt(index: Int, fromMs: Int?) {
        // Guards against an empty playlist, where index 0 is already past the end.
        if (index >= playlist.size) return
        current = index
        play(playlist[index].second, fromMs)
    }

    private fun onVideoCompleted() {
        // Nothing is recorded when no video is current.
        val (t, _) = playlist.getOrNull(current) ?: return
        val last = current == playlist.lastIndex
        val record = watchedVideoDao.insert(
            WatchedVideo(userId, args.programId, args.dayId, t.id, t.position, if (t.isExercise()) VideoType.EXERCISE else VideoType.OTHER)
        )
        // The pending challenge day is completed only after the last video, and only for this
        // program. Otherwise an already-complete Completable keeps the chain uniform.
        val completeDay = completeChallengeDayUseCase.pendingDay?.takeIf { last && it.programId == args.programId }
            ?.let { completeChallengeDayUseCase.completePendingDay() } ?: Completable.complete()
        // not tied to the view: these writes must outlive the player
        (if (last) record.andThen(videoProgressDao.delete(args.programId, args.dayId)) else record)
            .subscribeOn(schedulers.subscribeOn)
            .andThen(completeDay)
            .subscribeBy(onError = { Timber.e(it) })
        // Resetting current before leaving stops onPause from saving a position for a finished
        // day.
        if (last) {
            current = -1
            activity?.onBackPressed()
        } else playAt(current + 1, null)
    }

    /**
     * Saves the current video's position, so the next opening of this day resumes there.
     */
    override fun onPause() {
        super.onPause()
        val (t, _) = playlist.getOrNull(current) ?: return
        videoProgressDao.insert(VideoProgress(args.programId, args.dayId, t.id, videoView.currentPosition))
            .subscribeOn(schedulers.subscribeOn)
            .subscribeBy(onError = { Timber.e(it) })
        videoView.pause()
    }

    override fun onResume() {
        super.onResume()
        // Resumes only if a video has started and the day is not finished.
        if (current >= 0) videoView.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.clear()
    }

    companion object {
        fun newInstance(args: Args) = VideoPlayerFragment().withArgs(args)
    }
}
