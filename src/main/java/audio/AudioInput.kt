/*
 * Pulls 16-bit samples from the worker's AudioRecord on each read call, keeps the buffer's peak in
 * currentAmplitude and publishes a copy of the samples to the attached ObserverGroup. Once
 * sourceState.stopped is set, read does nothing. state and the attached group are switched from
 * outside through setState and attach, for example during teardown.
 */
package audio

import android.media.AudioRecord
import encoder.ObserverGroup
import kotlin.math.abs
import values.ValueUpdate

/** Reads audio through its [worker] and publishes the samples to the attached group. */
class AudioInput(val worker: AudioWorker) {
    var state = 1
        private set
    var currentGroup: ObserverGroup? = null
        private set
    val sourceState = SourceState()
    var currentAmplitude = 0.0
        private set
    /**
     * Lazy, so the record is first touched on the first read. The size in bytes is halved because
     * each short holds two bytes, so 1024 bytes give 512 samples.
     */
    private val samples by lazy {
        val record = worker.record
        ShortArray(AudioRecord.getMinBufferSize(record.sampleRate, record.channelConfiguration, record.audioFormat) / 2)
    }

    fun setState(state: Int) {
        this.state = state
    }

    fun attach(group: ObserverGroup?) {
        currentGroup = group
    }

    fun resetState() {
        currentAmplitude = 0.0
    }

    /** Unless stopped, reads one buffer, keeping its peak as a fraction of full scale. */
    fun read() {
        if (sourceState.stopped.get()) return
        val count = worker.record.read(samples, 0, samples.size)
        // A count of zero, or a negative error code from AudioRecord.read, keeps the old amplitude
        // and publishes nothing.
        if (count <= 0) return
        // Only the first count samples are used. With 100 and -16384 the peak is 16384, and 16384
        // / 32768 = 0.5.
        currentAmplitude = (0 until count).maxOf { abs(samples[it].toInt()) } / 32768.0
        // copyOf trims the copy to the samples read, and observers keep it even after the next
        // read overwrites samples.
        currentGroup?.publish(ValueUpdate(samples.copyOf(count)))
    }
}
