/*
 * Drives DispatchTask through its kinds under Robolectric. Each kind pairs a target with an
 * argument, and each test checks the effect on the collaborators. run builds and runs one task
 * inline. told records, in order, everything that callbacks, observers and consumers receive.
 * Robolectric supplies the paused main looper, the log and a shadowed AudioRecord, so looper work
 * and audio reads are under the test's control.
 */
package app.dispatch

import android.app.job.JobParameters
import android.graphics.SurfaceTexture
import android.media.*
import android.os.*
import android.view.Surface
import async.*
import audio.*
import capture.*
import channel.Messenger
import com.amazon.device.iap.model.RequestId
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.revenuecat.purchases.PurchasesError
import com.revenuecat.purchases.amazon.handler.*
import com.revenuecat.purchases.common.Dispatcher
import com.revenuecat.purchases.google.BillingWrapper
import completion.Completer
import encoder.*
import events.EventConsumer
import handlers.ErrorHandler
import handoff.*
import java.util.concurrent.*
import media.MediaResult
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import output.SurfaceOutputItem
import pending.PendingValue
import relay.RelayHolder
import render.GlRenderer
import requests.PendingRequest
import selection.SelectionSet
import streams.*
import support.*
import values.ValueUpdate
import webview.*

@RunWith(RobolectricTestRunner::class)
class DispatchTaskTest {
    // Runs each task on the calling thread, so its effects are visible as soon as run returns.
    private val direct = Executor { it.run() }
    // JUnit makes a new instance for each test method, so told starts empty in every test.
    private val told = mutableListOf<Any?>()
    private val callback = object : EngineCallback {
        override fun onChunk(chunk: EncodedChunk) { told += chunk }
        override fun deliver(task: ValueTask) { told += task.get() }
        // Records each error as one list element [code, message, cause], which the codec error
        // test compares as a whole.
        override fun onError(code: Int, message: String?, cause: Throwable?) { told.add(listOf(code, message, cause)) }
    }

    // Builds a fresh DispatchTask and runs it right away on the test thread.
    private fun run(kind: Int, target: Any?, argument: Any?) = DispatchTask(kind, target, argument).run()

    // A microphone record at 8000 Hz, mono, 16-bit, with a 1024-byte buffer. The executor
    // parameter lets teardown tests watch which releases are posted.
    private fun input(executor: Executor = direct) = AudioInput(AudioWorker(
        AudioRecord(MediaRecorder.AudioSource.MIC, 8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, 1024), executor))

    @Test
    fun surfaceIsOpenedRegisteredStoredAndRemovedOnClose() {
        val host = SurfaceHost(direct, GlRenderer())
        val surface = Surface(SurfaceTexture(0))
        val item = SurfaceOutputItem(surface)
        // Kind 0 is expected to open the item's surface, register it with the renderer and store
        // it under the item.
        run(0, host, item)
        assertEquals(listOf(surface), host.renderer.surfaces)
        assertSame(surface, host.surfaces[item])
        // requestClose runs the listener that kind 0 recorded at open, and the emptied map shows
        // that this listener removes the item's entry.
        item.requestClose()
        assertTrue(host.surfaces.isEmpty())
    }

    @Test
    fun pendingResultOrItsFailureReachesTheSink() {
        val sink = object : ResultSink {
            override fun success(result: MediaResult) { told += result }
            // Records the cause: the error handed to the sink must wrap the future's original
            // exception.
            override fun error(error: Throwable) { told += error.cause }
        }
        val result = MediaResult("clip")
        val failure = IllegalStateException()
        // Kind 1 reads an already completed PendingValue and forwards its result or its failure to
        // the sink.
        run(1, PendingValue().apply { complete(result) }, sink)
        run(1, PendingValue().apply { completeExceptionally(failure) }, sink)
        assertEquals(listOf(result, failure), told)
    }

    @Test
    fun handoffReachesTheReceiverWhenItsLooperRuns() {
        val request = HandoffRequest()
        run(2, Handoff(Handler(Looper.getMainLooper())) { told += it }, request)
        // Nothing has arrived yet: kind 2 posts to the handler's looper instead of calling the
        // receiver.
        assertTrue(told.isEmpty())
        // Robolectric's main looper runs posted work only when it is idled, and only then does the
        // request reach the receiver.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(request), told)
    }

    @Test
    fun selectionIsHandedToTheBoundTarget() {
        val target = SessionTarget()
        // The list holds a twice, but the set handed to the target keeps it once.
        run(3, SelectionSet(listOf("a", "b", "a")), SessionHolder(target))
        assertEquals(setOf("a", "b"), target.selection)
        // A null selection clears the target to an empty set instead of keeping the old one.
        run(3, null, SessionHolder(target))
        assertTrue(target.selection.isEmpty())
    }

    @Test
    fun storeRequestsEndWithAnError() {
        val products = ProductDataHandler()
        val users = UserDataHandler()
        val request = RequestId()
        products.pendingRequests[request] = { told += it }
        users.pendingRequests[request] = { told += it }
        // Kinds 4 and 5 end the request in each handler, which removes it and hands its callback
        // one PurchasesError.
        run(4, products, request)
        run(5, users, request)
        assertEquals(2, told.size)
        assertTrue(products.pendingRequests.isEmpty() && users.pendingRequests.isEmpty())
    }

    @Test
    fun billingCallsAndExecutorsRunWhatTheyAreHanded() {
        val wrapper = BillingWrapper()
        val error = PurchasesError("declined")
        val runnable = Runnable { told += 6 }
        // Kind 6 runs the runnable through Dispatcher, kind 7 runs the request with the wrapper,
        // kind 8 hands the error to the handler, and kind 9 hands the runnable to the executor.
        // told keeps that order.
        run(6, runnable, Dispatcher())
        run(7, PendingRequest { told += it }, wrapper)
        run(8, ErrorHandler { told += it }, error)
        // This executor records the runnable instead of running it, so 6 appears once, from kind 6
        // alone.
        run(9, Executor { told += it }, runnable)
        assertEquals(listOf(6, wrapper, error, runnable), told)
    }

    @Test
    fun captureForwardsEventsRefreshesCurrentTokensAndDropsParticipants() {
        val event = UpdateEvent()
        run(10, UpdateForwarder { told += it }, event)
        assertEquals(listOf(event), told)

        val controller = Controller()
        val first = controller.currentToken
        // Kind 11 with the current token refreshes it.
        run(11, controller, first)
        val second = controller.currentToken
        assertNotSame(first, second)
        // first is now stale, so kind 11 leaves the current token alone.
        run(11, controller, first)
        assertSame(second, controller.currentToken)

        val participant = Participant()
        controller.entries += participant
        val registration = ListRegistration(controller, mutableListOf(participant))
        // Kind 12 removes the participant both from its controller's entries and from the
        // registration's members.
        run(12, participant, registration)
        assertTrue(controller.entries.isEmpty() && registration.members.isEmpty())
    }

    @Test
    fun onlyCaptureFaultsReachTheHolder() {
        val holder = RelayHolder(LevelState())
        // An exception that is not a CaptureFault is only logged under the tag Recorder, and fault
        // stays null.
        run(13, holder, IllegalStateException())
        assertNull(holder.fault)
        assertEquals(1, ShadowLog.getLogsForTag("Recorder").size)
        val fault = CaptureFault("microphone lost")
        run(13, holder, fault)
        assertSame(fault, holder.fault)
    }

    @Test
    fun groupIsAttachedUntilReleased() {
        val input = input()
        val group = ObserverGroup()
        // In state 1, kind 14 attaches the group.
        run(14, input, group)
        assertSame(group, input.currentGroup)
        // State 3 counts as released, so a later attach fails with an AssertionError.
        input.setState(3)
        assertEquals("AudioSource is released", assertThrows(AssertionError::class.java) { run(14, input, null) }.message)
    }

    @Test
    fun teardownReleasesTheWorkerOnceAndAlwaysCompletes() {
        // The executor records each task before running it, so told counts how many releases were
        // posted.
        val input = input { told += it; it.run() }
        input.attach(ObserverGroup())
        val completers = List(3) { Completer() }
        // The first teardown detaches the group, stops reading, releases the record and moves the
        // input to state 3.
        run(15, input, completers[0])
        assertNull(input.currentGroup)
        assertTrue(input.sourceState.stopped.get())
        assertEquals(AudioRecord.STATE_UNINITIALIZED, input.worker.record.state)
        assertEquals(3, input.state)
        // Neither this repeat nor the one after going back to state 1 posts another release, yet
        // each completer still finishes normally.
        run(15, input, completers[1])
        input.setState(1)
        run(15, input, completers[2])
        assertEquals(1, told.size)
        assertTrue(completers.all { it.isDone && !it.isCompletedExceptionally })

        val failing = Completer()
        // When the executor rejects the release, run does not throw; the completer fails instead.
        run(15, input { throw RejectedExecutionException() }, failing)
        assertTrue(failing.isCompletedExceptionally)
    }

    @Test
    fun measuredPeakIsPublished() {
        // Every read on the shadowed record yields two samples, 100 and -16384.
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInShortArray(data: ShortArray, offset: Int, size: Int, blocking: Boolean): Int {
                data[offset] = 100
                data[offset + 1] = -16384
                return 2
            }
        })
        val input = input().apply { attach(ObserverGroup().apply { observers[ValueObserver { told += it.value }] = direct }) }
        // Peak 16384 / 32768 gives 0.5, and the two samples are published to the observer.
        input.read()
        val holder = RelayHolder(LevelState())
        // Kind 16 copies the input's currentAmplitude into the holder's level state.
        run(16, input, holder)
        assertEquals(0.5, holder.levelState.amplitude, 0.0)
        // The observer gets only the two samples read, not the whole buffer.
        assertArrayEquals(shortArrayOf(100, -16384), told.single() as ShortArray)
    }

    @Test
    fun registeredChannelPostsItsIdentifierAndMessage() {
        val instances = InstanceRegistry()
        val channel = ScriptChannel(ChannelApi(ChannelRegistry(instances, Messenger { name, message, reply ->
            told.add(listOf(name, message, reply))
            reply.accept("done")
        })))
        // A channel not yet in the registry posts nothing.
        run(17, channel, "unsent")
        assertTrue(told.isEmpty())
        // This is the first registration, so the identifier is 0.
        val identifier = instances.add(channel)
        run(17, channel, "hello")
        // The posted message is the list [identifier, text], encoded by InstanceCodec.
        val (name, message, reply) = told.single() as List<*>
        assertTrue((name as String).endsWith(".JavaScriptChannel.postMessage"))
        assertEquals(listOf(identifier, "hello"), message)
        // The messenger answers at once, so the ReplyCallback has stored done before run returns.
        assertEquals("done", (reply as ReplyCallback).reply.answer)
    }

    @Test
    fun engineDropsPendingWorkAndObserversAreToldOrRemoved() {
        val engine = CodecEngine("Encoder", callback, direct)
        val slot = BufferSlot()
        val completer = Completer()
        engine.pendingSlots += slot
        engine.pendingCompleters += completer
        // Kind 18 drops the slot and kind 20 drops the completer from the engine's pending sets.
        run(18, engine, slot)
        run(20, engine, completer)
        assertTrue(engine.pendingSlots.isEmpty() && engine.pendingCompleters.isEmpty())

        val observer = ValueObserver { told += it }
        val group = ObserverGroup().apply { observers[observer] = direct }
        val update = ValueUpdate(1)
        // Records the update once, through a DispatchTask kind 21 on the direct executor.
        group.publish(update)
        // Kind 23 tells the observer directly, which records the update a second time.
        run(23, observer, update)
        // Kind 22 removes the observer from the group.
        run(22, group, observer)
        assertTrue(group.observers.isEmpty())
        val chunk = EncodedChunk(byteArrayOf(1))
        // Kind 27 hands the chunk to the callback's onChunk.
        run(27, callback, chunk)
        assertEquals(listOf(update, update, chunk), told)
    }

    @Test
    fun codecErrorMovesTheEngineToItsErrorState() {
        // The engine starts in live state 2.
        val engine = CodecEngine("Encoder", callback, direct).apply { state = 2 }
        val callbacks = CodecCallbacks(engine)
        // CodecException's constructor is not public, so reflection builds one. Its first int, 1,
        // is the code onError is expected to receive.
        val exception = MediaCodec.CodecException::class.java.getDeclaredConstructor(Int::class.java, Int::class.java,
            String::class.java).apply { isAccessible = true }.newInstance(1, 0, "broken")
        run(24, callbacks, exception)
        // A second error while already in state 8 is not reported again, so told holds one triple.
        run(24, callbacks, exception)
        assertEquals(8, engine.state)
        assertEquals(listOf(listOf(1, "broken", exception)), told)
        // A state the callbacks do not know, such as 10, makes them throw IllegalStateException.
        engine.state = 10
        assertEquals("Unknown state: 10", assertThrows(IllegalStateException::class.java) { run(24, callbacks, exception) }.message)
    }

    @Test
    fun formatChangeIsDeliveredInLiveStatesUntilReset() {
        val engine = CodecEngine("Encoder", callback, direct)
        val callbacks = CodecCallbacks(engine)
        val format = MediaFormat()
        // Of states 2, 1, 8 and 9, only 2 delivers the format; the other three drop it.
        for (state in listOf(2, 1, 8, 9)) {
            engine.state = state
            run(25, callbacks, format)
        }
        assertEquals(listOf(format), told)
        engine.state = 10
        assertThrows(IllegalStateException::class.java) { run(25, callbacks, format) }

        // When posting is rejected, the callbacks log under the engine's tag instead of throwing.
        val rejecting = CodecEngine("Rejecting", callback, Executor { throw RejectedExecutionException() }).apply { state = 2 }
        run(25, CodecCallbacks(rejecting), format)
        assertEquals("Unable to post to the supplied executor.", ShadowLog.getLogsForTag("Rejecting").single().msg)

        engine.state = 2
        val queued = mutableListOf<Runnable>()
        // Kind 19 posts a task to the given executor; running that task puts the callbacks in the
        // reset state.
        run(19, Executor { queued += it }, callbacks)
        queued.single().run()
        // After the reset, a format change in state 2 is only logged under Encoder, so told still
        // holds one item.
        run(25, callbacks, format)
        assertEquals(1, told.size)
        assertEquals("Receives onOutputFormatChanged after codec is reset.", ShadowLog.getLogsForTag("Encoder").single().msg)
    }

    @Test
    fun startedJobIsFinishedWithoutReschedule() {
        val service = Robolectric.buildService(JobInfoSchedulerService::class.java).create().get()
        // Returning true means the job goes on asynchronously, and onStartJob posts kind 28 to the
        // main executor.
        assertTrue(service.onStartJob(JobParameters(null, null, 1, null, null, null, 0, false, false, false, null, null, null)))
        assertFalse(shadowOf(service).isJobFinished)
        // Idling the main looper runs kind 28, which finishes the job without asking for a
        // reschedule.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(shadowOf(service).isJobFinished)
        assertFalse(shadowOf(service).isRescheduleNeeded)
    }

    @Test
    fun otherKindsGoToTheEventConsumerAndMismatchesThrow() {
        val event = StateEvent()
        // Kind -1 falls through to the default, where the target is an EventConsumer that receives
        // the event.
        run(-1, EventConsumer { told += it }, event)
        assertEquals(listOf(event), told)
        // Kind 9 expects an Executor target and a Runnable argument. Swapping them makes the cast
        // throw ClassCastException.
        assertThrows(ClassCastException::class.java) { run(9, Runnable {}, direct) }
    }
}
