/*
 * Room entities and DAOs for playback: one row per watched position of a user's program day, and
 * one resume point per program day. Reads are Observables that emit again when their table
 * changes, and inserts replace an existing row with the same primary key.
 */
package net.evledex.core.persistence.video

import androidx.room.Dao
import androidx.room.Entity
import androidx.room.Insert
import androidx.room.OnConflictStrategy.Companion.REPLACE
import androidx.room.Query
import io.reactivex.Completable
import io.reactivex.Observable

/** Only an exercise counts towards a day's progress. */
enum class VideoType { EXERCISE, OTHER }

/**
 * The key includes positionInDay, so one training watched at two positions of a day gives two
 * rows, while recording a position again replaces it.
 */
@Entity(tableName = "watched_video", primaryKeys = ["userId", "programId", "dayId", "trainingId", "positionInDay"])
data class WatchedVideo(
    val userId: Int,
    val programId: Int,
    val dayId: Int,
    val trainingId: Int,
    val positionInDay: Int,
    val videoType: VideoType
)

/** Where playback of a day stopped, so it can continue from there. */
@Entity(tableName = "video_progress", primaryKeys = ["programId", "dayId"])
data class VideoProgress(val programId: Int, val dayId: Int, val trainingId: Int, val positionMs: Int)

@Dao
interface WatchedVideoDao {
    /**
     * Filters by user, unlike the deletes below, which act on every user's rows.
     */
    @Query("SELECT * FROM watched_video WHERE userId = :userId AND programId = :programId AND dayId = :dayId")
    fun getByUserIdProgramAndDayIdsObservable(userId: Int, programId: Int, dayId: Int): Observable<List<WatchedVideo>>

    @Insert(onConflict = REPLACE)
    fun insert(video: WatchedVideo): Completable

    @Query("DELETE FROM watched_video WHERE programId = :programId AND dayId = :dayId")
    fun deleteForDay(programId: Int, dayId: Int): Completable

    /**
     * Keeps only the given program's rows, across all users.
     */
    @Query("DELETE FROM watched_video WHERE programId != :programId")
    fun deleteOtherThan(programId: Int): Completable
}

@Dao
interface VideoProgressDao {
    @Query("SELECT * FROM video_progress WHERE programId = :programId AND dayId = :dayId")
    fun getObservable(programId: Int, dayId: Int): Observable<List<VideoProgress>>

    @Insert(onConflict = REPLACE)
    fun insert(progress: VideoProgress): Completable

    @Query("DELETE FROM video_progress WHERE programId = :programId AND dayId = :dayId")
    fun delete(programId: Int, dayId: Int): Completable
}
