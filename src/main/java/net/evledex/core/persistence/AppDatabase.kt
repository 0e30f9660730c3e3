/*
 * Room database with three tables: watched videos, per-day playback positions and downloaded
 * program files, each reached through the DAO getters Room implements. Changing an entity requires
 * raising version above 1, and no schema file is exported.
 */
package net.evledex.core.persistence

import androidx.room.Database
import androidx.room.RoomDatabase
import net.evledex.core.persistence.video.VideoProgress
import net.evledex.core.persistence.video.VideoProgressDao
import net.evledex.core.persistence.video.WatchedVideo
import net.evledex.core.persistence.video.WatchedVideoDao
import net.evledex.core.persistence.video.download.DownloadedVideoProgramFile
import net.evledex.core.persistence.video.download.DownloadedVideoProgramFileDao

@Database(entities = [WatchedVideo::class, VideoProgress::class, DownloadedVideoProgramFile::class], version = 1, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {
    abstract fun watchedVideoDao(): WatchedVideoDao
    abstract fun videoProgressDao(): VideoProgressDao
    abstract fun downloadedVideoProgramFileDao(): DownloadedVideoProgramFileDao
}
