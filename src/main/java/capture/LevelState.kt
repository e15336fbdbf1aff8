/*
 * DispatchTask kind 16 copies AudioInput's currentAmplitude here, a value from 0.0 to 1.0.
 */
package capture

/** The audio level last measured. */
class LevelState {
    var amplitude = 0.0
}
