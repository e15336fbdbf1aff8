/*
 * Runs one small deferred action chosen by an integer kind, casting the untyped target and
 * argument to whatever that kind expects, so a single Runnable class can carry many different
 * callbacks onto executors, runners and handlers. Some kinds only schedule more work. Kind 25
 * reads the engine's callback and executor under the engine lock and posts kind 26, which wraps
 * the format for the callback. Kind 19 queues a CallbackTask instead. A target or argument of the
 * wrong type shows up as a ClassCastException when the task runs, not when it is built.
 */
package app.dispatch

import android.app.job.JobParameters
import android.media.MediaCodec
import android.media.MediaFormat

import async.ResultForwarding
import async.ResultSink

import audio.AudioInput
import audio.CallbackTask
import audio.CaptureFault
import audio.WorkerTask

import bridge.Reply

import capture.Controller
import capture.Participant
import capture.UpdateEvent
import capture.UpdateForwarder

import com.amazon.device.iap.model.RequestId
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.android.gms.internal.consent_sdk.Diagnostics
import com.revenuecat.purchases.PurchasesError
import com.revenuecat.purchases.amazon.handler.ProductDataHandler
import com.revenuecat.purchases.amazon.handler.UserDataHandler
import com.revenuecat.purchases.common.Dispatcher
import com.revenuecat.purchases.google.BillingWrapper

import completion.Completer

import encoder.BufferSlot
import encoder.CodecCallbacks
import encoder.CodecEngine
import encoder.EncodedChunk
import encoder.EngineCallback
import encoder.ObserverGroup

import events.EventConsumer

import handlers.ErrorHandler

import handoff.Handoff
import handoff.HandoffRequest
import handoff.HandoffTask

import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor
import java.util.concurrent.RejectedExecutionException

import lists.ArrayLists

import logging.Logs

import media.MediaResult

import messaging.ChannelCall

import output.SurfaceOutputItem

import pending.PendingValue

import relay.RelayHolder

import requests.PendingRequest

import selection.SelectionSet

import streams.ListRegistration
import streams.Registration
import streams.SessionToken
import streams.ValueObserver

import support.SessionHolder
import support.StateEvent
import support.StateOrdinals

import tasks.ConsumerTask

import values.ValueUpdate

import webview.ReplyCallback
import webview.ScriptChannel
import webview.ValueTask

/**
 * Runs one of several small tasks, selected by [kind], on [target] and [argument].
 */
class DispatchTask(val kind: Int, val target: Any?, val argument: Any?) : Runnable {
    /**
     * Every branch casts before doing anything, so the kind must agree with the objects given to
     * the constructor. Only kind 3's target and the arguments of kinds 11 and 14 are cast to
     * nullable types; elsewhere a null fails the cast at once.
     */
    override fun run() {
        when (kind) {
            28 -> {
                val jobService = target as JobInfoSchedulerService
                val parameters = argument as JobParameters
                // Passing false tells the job scheduler that this job should not be rescheduled.
                jobService.jobFinished(parameters, false)
            }
            27 -> {
                val chunk = argument as EncodedChunk
                (target as EngineCallback).onChunk(chunk)
            }
            26 -> {
                val callback = target as EngineCallback
                val mediaFormat = argument as MediaFormat
                // Kind 25 posts this task on the executor it read from the engine, so the callback
                // gets the wrapped format on that executor.
                callback.deliver(ValueTask(2, mediaFormat))
            }
            25 -> {
                val callbacks = target as CodecCallbacks
                val outputFormat = argument as MediaFormat
                // After a reset, a late format change is only logged and is not forwarded.
                if (callbacks.hasReset) {
                    Logs.logMessage(callbacks.engine.tag, "Receives onOutputFormatChanged after codec is reset.")
                } else {
                    var callback: EngineCallback? = null
                    var executor: Executor? = null
                    // Ordinals 0, 7 and 8 drop the event silently, and 1 through 6 forward it. Any
                    // other value is treated as an unknown state and throws.
                    when (StateOrdinals.ordinalOf(callbacks.engine.state)) {
                        0, 7, 8 -> {}
                        1, 2, 3, 4, 5, 6 -> {
                            val engine = callbacks.engine
                            // The callback and executor are read together under the engine lock so
                            // they form a matching pair. The execute call then happens outside the
                            // lock.
                            synchronized(engine.lock) {
                                callback = callbacks.engine.callback
                                executor = callbacks.engine.callbackExecutor
                            }
                            try {
                                // A rejected post is only logged, so that format change never
                                // reaches the callback and the exception does not escape run.
                                executor!!.execute(DispatchTask(26, callback, outputFormat))
                            } catch (e: RejectedExecutionException) {
                                Logs.logWithCause(callbacks.engine.tag, "Unable to post to the supplied executor.", e)
                            }
                        }
                        else -> throw IllegalStateException("Unknown state: ${Diagnostics.stateName(callbacks.engine.state)}")
                    }
                }
            }
            24 -> {
                val callbacks = target as CodecCallbacks
                val codecException = argument as MediaCodec.CodecException
                val engine = callbacks.engine
                when (StateOrdinals.ordinalOf(engine.state)) {
                    0, 7, 8 -> {}
                    // In ordinals 1 to 6 the codec exception goes to the engine's error handling
                    // with code 1 and the exception's message. In 0, 7 or 8 it is ignored.
                    1, 2, 3, 4, 5, 6 -> engine.handleError(1, codecException.message, codecException)
                    else -> throw IllegalStateException("Unknown state: ${Diagnostics.stateName(engine.state)}")
                }
            }
            23 -> {
                (target as ValueObserver).onValue(argument as ValueUpdate)
            }
            22 -> {
                val group = target as ObserverGroup
                val observer = argument as ValueObserver
                group.observers.remove(observer)
            }
            21 -> {
                // The observer is the entry's key. The entry's value is never read.
                val entry = target as Map.Entry<*, *>
                val update = argument as ValueUpdate
                (entry.key as ValueObserver).onValue(update)
            }
            20 -> {
                val engine = target as CodecEngine
                val completer = argument as Completer
                // Only the engine's collection changes here. The completer is neither completed
                // nor failed.
                engine.pendingCompleters.remove(completer)
            }
            19 -> {
                val executor = target as Executor
                val callbacks = argument as CodecCallbacks
                // This is a two-stage hop: this task runs first and then hands a CallbackTask of
                // kind 4 for these callbacks to the given executor.
                executor.execute(CallbackTask(4, callbacks))
            }
            18 -> {
                val engine = target as CodecEngine
                val slot = argument as BufferSlot
                engine.pendingSlots.remove(slot)
            }
            17 -> {
                val channel = target as ScriptChannel
                val message = argument as String
                val reply = Reply(16)
                val registry = channel.api.registry
                // The message is sent only while the channel is still listed in its registry's
                // instances. Otherwise an error is reported and nothing is sent.
                if (!registry.instances.contains(channel)) {
                    Diagnostics.error("missing-instance-error", "Callback to `JavaScriptChannel.postMessage` failed because native instance was not in the instance manager.", "")
                } else {
                    // The payload is a two-element list with the channel first and the message
                    // second. The reply goes to a ReplyCallback of kind 1 that wraps the Reply
                    // built above.
                    ChannelCall(registry.messenger, "dev.flutter.pigeon.webview_flutter_android.JavaScriptChannel.postMessage", registry.codec(), null, 11).send(ArrayLists.fromArray(arrayOf<Any?>(channel, message)), ReplyCallback(1, reply))
                }
            }
            16 -> {
                val input = target as AudioInput
                val holder = argument as RelayHolder
                // The amplitude is read once and published to the holder's level state.
                holder.levelState.amplitude = input.currentAmplitude
            }
            15 -> {
                val input = target as AudioInput
                val completer = argument as Completer
                try {
                    val ordinal = StateOrdinals.ordinalOf(input.state)
                    // Teardown runs only in ordinals 0 and 1: it detaches the observer group,
                    // marks the source stopped, releases the worker, resets and moves to state 3.
                    // In every case that does not throw, the completer then completes with null.
                    if (ordinal == 0 || ordinal == 1) {
                        input.attach(null)
                        input.sourceState.stopped.getAndSet(true)
                        val worker = input.worker
                        // Because of getAndSet, only the first caller that flips released to true
                        // queues the worker's kind 3 task. Repeated teardowns never queue it
                        // twice.
                        if (!worker.released.getAndSet(true)) {
                            worker.executor.execute(WorkerTask(worker, 3))
                        }
                        input.resetState()
                        input.setState(3)
                    }
                    completer.complete(null)
                } catch (th: Throwable) {
                    completer.fail(th)
                }
            }
            14 -> {
                val input = target as AudioInput
                val group = argument as ObserverGroup?
                if (StateOrdinals.ordinalOf(input.state) != 0 && StateOrdinals.ordinalOf(input.state) != 1) {
                    if (StateOrdinals.ordinalOf(input.state) == 2) {
                        throw AssertionError("AudioSource is released")
                    }
                } else {
                    val current = input.currentGroup
                    // The comparison is by reference, so attach is skipped only when this exact
                    // group, or null with null, is already current.
                    if (current !== group) {
                        input.attach(group)
                    }
                }
            }
            13 -> {
                val holder = target as RelayHolder
                val error = argument as Throwable
                Logs.logWithCause("Recorder", "Error occurred after audio source started.", error)
                // Every error is logged, but only a CaptureFault reaches the holder's error
                // consumer. Other throwables stop at the log.
                if (error is CaptureFault) {
                    holder.errorConsumer.accept(error)
                }
            }
            12 -> {
                val participant = target as Participant
                val registration: Registration = argument as ListRegistration
                // The participant is removed from both the owner's entries and the registration's
                // members, so neither keeps a reference to it.
                registration.owner.entries.remove(participant)
                registration.members.remove(participant)
            }
            11 -> {
                val controller = target as Controller
                val token = argument as SessionToken?
                if (token === controller.currentToken) {
                    controller.refresh()
                }
            }
            10 -> {
                val forwarder = target as UpdateForwarder
                val event = argument as UpdateEvent
                forwarder.listener.accept(event)
            }
            9 -> {
                val executor = target as Executor
                val runnable = argument as Runnable
                // The executor decides where and when the runnable actually runs.
                executor.execute(runnable)
            }
            // Kinds 8 through 4 each pass target and then argument unchanged to a static method of
            // the imported class.
            8 -> {
                val errorHandler = target as ErrorHandler
                val purchasesError = argument as PurchasesError
                BillingWrapper.e(errorHandler, purchasesError)
            }
            7 -> {
                val request = target as PendingRequest
                val billingWrapper = argument as BillingWrapper
                BillingWrapper.d(request, billingWrapper)
            }
            6 -> {
                val runnable = target as Runnable
                val dispatcher = argument as Dispatcher
                Dispatcher.a(runnable, dispatcher)
            }
            5 -> {
                val userDataHandler = target as UserDataHandler
                val requestId = argument as RequestId
                UserDataHandler.a(userDataHandler, requestId)
            }
            4 -> {
                val productDataHandler = target as ProductDataHandler
                val requestId = argument as RequestId
                ProductDataHandler.a(productDataHandler, requestId)
            }
            3 -> {
                val selection = target as SelectionSet?
                val holder = argument as SessionHolder
                // A fresh set is always assigned, so the bound target never shares the selection's
                // collection. A null selection yields an empty set, and duplicate items collapse
                // into one.
                val hashSet = HashSet<Any?>()
                if (selection != null) {
                    hashSet.addAll(selection.items)
                }
                holder.boundTarget.selection = hashSet
            }
            2 -> {
                val source = target as Handoff
                val request = argument as HandoffRequest
                // The request and source are paired into a HandoffTask and posted on the source's
                // runner, not run on this thread.
                val task = HandoffTask(request, source)
                source.runner.post(task)
            }
            1 -> {
                val pendingValue = target as PendingValue
                val sink = argument as ResultSink
                try {
                    // Interruption and execution failures both reach the sink through
                    // ResultForwarding.fail. Any other exception, including a failed MediaResult
                    // cast, escapes run.
                    val result = pendingValue.get() as MediaResult
                    ResultForwarding.forward(result, sink)
                } catch (e: InterruptedException) {
                    ResultForwarding.fail(sink, e)
                } catch (e: ExecutionException) {
                    ResultForwarding.fail(sink, e)
                }
            }
            0 -> {
                val owner = target as SurfaceHost
                val item = argument as SurfaceOutputItem
                // The surface is opened with the owner's executor and a ConsumerTask of kind 3 for
                // this owner and item. It is registered with the renderer before it is recorded
                // under the item in surfaces.
                val surface = item.openSurface(owner.executor, ConsumerTask(3, owner, item))
                owner.renderer.register(surface)
                owner.surfaces.put(item, surface)
            }
            else -> {
                // Every kind not matched above, for example 29 or -1, lands here.
                val consumer = target as EventConsumer
                val event = argument as StateEvent
                consumer.accept(event)
            }
        }
    }
}
