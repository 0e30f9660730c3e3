/*
 * Room table of downloaded program files and its DAO. A row ties a file path to a training and a
 * day; the key is dayId, trainingId and filePath, so one file may be listed for several days, and
 * inserting a row with an existing key replaces it.
 */
package net.evledex.core.persistence.video.download

import androidx.room.Dao
import androidx.room.Entity
import androidx.room.Insert
import androidx.room.OnConflictStrategy.Companion.REPLACE
import androidx.room.Query
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single

/** A training's file stored for a program day (one file may serve several days). */
@Entity(tableName = "downloaded_video_program_file", primaryKeys = ["dayId", "trainingId", "filePath"])
data class DownloadedVideoProgramFile(
    val trainingId: Int,
    val programId: Int,
    val dayId: Int,
    val filePath: String,
    val isVideo: Boolean = true
)

@Dao
interface DownloadedVideoProgramFileDao {
    /**
     * Finds any stored video of the training, whatever day it was saved for; completes empty when
     * there is none.
     */
    @Query("SELECT * FROM downloaded_video_program_file WHERE trainingId = :trainingId AND isVideo = 1 LIMIT 1")
    fun getDownloadedVideoById(trainingId: Int): Maybe<DownloadedVideoProgramFile>

    @Query("SELECT * FROM downloaded_video_program_file")
    fun getAll(): Single<List<DownloadedVideoProgramFile>>

    @Query("SELECT * FROM downloaded_video_program_file WHERE dayId = :dayId")
    fun getByDayId(dayId: Int): Single<List<DownloadedVideoProgramFile>>

    @Query("SELECT * FROM downloaded_video_program_file WHERE dayId = :dayId")
    fun getByDayIdObservable(dayId: Int): Observable<List<DownloadedVideoProgramFile>>

    @Insert(onConflict = REPLACE)
    fun insert(files: List<DownloadedVideoProgramFile>): Completable

    /**
     * Removes the rows only; files on disk stay.
     */
    @Query("DELETE FROM downloaded_video_program_file WHERE dayId = :dayId")
    fun deleteByDayId(dayId: Int): Completable
}
