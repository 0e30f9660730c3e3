package net.evledex.core.ui.image

import javax.inject.*

/** Absolute URL of a backend file path (absolute URLs stay as they are). */
open class UrlGenerator(private val baseUrl: String) {
    fun generate(path: String) = if ("://" in path) path else baseUrl.trimEnd('/') + "/" + path.trimStart('/')
}

// The backend serves one size of each image.
class ImageUrlGenerator @Inject constructor(@Named("baseUrl") baseUrl: String) : UrlGenerator(baseUrl) {
    fun generate(image: String, thumbnail: Boolean) = generate(image)
    fun generateWithAspectRatioH(url: String) = generate(url)
    fun generateVideoThumbnail(url: String) = generate(url)
    fun generateTrainingListingImage(url: String) = generate(url)
    fun generateAvatar(image: String) = generate(image)
}
