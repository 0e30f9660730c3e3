package net.evledex.main.ui.trainings

import android.graphics.BitmapFactory
import android.widget.ImageView
import java.net.URL
import java.util.concurrent.Executors
import net.evledex.R
import timber.log.Timber

private val imageLoader = Executors.newFixedThreadPool(2) { r -> Thread(r, "trainings-images").apply { isDaemon = true } }

/** Loads the image at [url] into this view in the background; a failed load leaves the view as it is. */
fun ImageView.loadUrl(url: String) {
    setTag(R.id.trainings_imageUrl, url)
    imageLoader.execute {
        val bitmap = runCatching { URL(url).openStream().use { BitmapFactory.decodeStream(it) } }
            .onFailure { Timber.w(it, "image %s", url) }.getOrNull() ?: return@execute
        post { if (getTag(R.id.trainings_imageUrl) == url) setImageBitmap(bitmap) }
    }
}
