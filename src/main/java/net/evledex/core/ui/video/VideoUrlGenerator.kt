/*
 * Resolves video file paths against the backend base URL.
 */
package net.evledex.core.ui.video

import javax.inject.*
import net.evledex.core.ui.image.UrlGenerator

class VideoUrlGenerator @Inject constructor(@Named("baseUrl") baseUrl: String) : UrlGenerator(baseUrl)
