/*
 * Resolves audio file paths against the backend base URL.
 */
package net.evledex.core.ui.audio

import javax.inject.*
import net.evledex.core.ui.image.UrlGenerator

class AudioUrlGenerator @Inject constructor(@Named("baseUrl") baseUrl: String) : UrlGenerator(baseUrl)
