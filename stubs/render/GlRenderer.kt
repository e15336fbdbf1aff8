// Stand-in for the GL renderer, which is not rebuilt: it only keeps the surfaces registered with it.
package render

import android.view.Surface

/** Keeps the surfaces registered with it. */
class GlRenderer {
    val surfaces = mutableListOf<Surface>()

    fun register(surface: Surface) {
        surfaces.add(surface)
    }
}
