/*
 * Maps each output item to the Surface opened for it. ConsumerTask kind 3 removes an entry, and
 * DispatchTask kind 0 is expected to add one.
 */
package app.dispatch

import android.view.Surface
import java.util.concurrent.Executor
import output.SurfaceOutputItem
import render.GlRenderer

/** Keeps the surfaces of its output items, drawn by [renderer]. */
class SurfaceHost(val executor: Executor, val renderer: GlRenderer) {
    val surfaces = mutableMapOf<SurfaceOutputItem, Surface>()
}
