/*
 * Drives Command, CommandGroup and the ObservableFuture that execute returns, on the immediate
 * selector or a RequestArbiter, and records what observers see. onExecute gives a command's result
 * and selectCodeExecutor picks where it runs. The future reports done, error or cancelled to each
 * observer, also through map. Cancelling before execute skips onExecute. A group runs its commands
 * one after another and may add more from a result.
 */
package ru.pelraro.mailbox.cmd

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.pelraro.arbiter.RequestArbiter
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * A command's status (its result) and the notification of its future's observers.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CommandTest {

    /**
     * Upper-cases its params on the COMPUTATION single executor, or throws when fail is set,
     * giving one case each for done and error.
     */
    private class StatusCommand(private val fail: Boolean = false) : Command<String, CommandStatus<*>>("params") {
        override fun onExecute(selector: ExecutorSelector): CommandStatus<*> {
            if (fail) {
                throw IllegalArgumentException("broken")
            }
            return CommandStatus.OK(params.uppercase())
        }

        override fun selectCodeExecutor(selector: ExecutorSelector): CommandExecutor =
            selector.getSingleCommandExecutor(ExecutorSelector.COMPUTATION)
    }

    /**
     * Keeps each callback's name in call order, plus the last value or error, so a test can tell
     * how often and with what each one fired.
     */
    private class RecordingObserver<R> : ObservableFuture.Observer<R> {
        val events = mutableListOf<String>()
        var value: R? = null
        var error: Exception? = null

        override fun onDone(result: R) {
            events.add("done")
            value = result
        }

        override fun onCancelled() {
            events.add("cancelled")
        }

        override fun onError(e: Exception?) {
            events.add("error")
            error = e
        }
    }

    /**
     * Tests on this selector read the observer right after observe, with no waiting.
     */
    private val immediate = ExecutorSelectors.immediateSelector()

    @Test
    fun aDoneCommandReportsItsStatusToItsObserverOnce() {
        val command = StatusCommand()
        val observer = RecordingObserver<CommandStatus<*>>()
        command.execute(immediate).observe(Schedulers.immediate(), observer)

        assertEquals(listOf("done"), observer.events)
        assertTrue(observer.value is CommandStatus.OK)
        assertEquals("PARAMS", observer.value!!.data)
        // command.result holds the very status the observer got.
        assertEquals(observer.value, command.result)
        assertTrue(command.isAlreadyDone)
    }

    @Test
    fun aFailingCommandReportsTheErrorAndItsGetterThrows() {
        val future = StatusCommand(fail = true).execute(immediate)
        val observer = RecordingObserver<CommandStatus<*>>()
        future.observe(Schedulers.immediate(), observer)

        // Only error fires, never done, and the thrown exception reaches the observer as it was
        // thrown.
        assertEquals(listOf("error"), observer.events)
        assertTrue(observer.error is IllegalArgumentException)
        // getOrThrow wraps the failure in ExecutionException, with the original exception as its
        // cause.
        try {
            future.getOrThrow()
            fail("a failed command's getter must throw")
        } catch (e: ExecutionException) {
            assertEquals("broken", e.cause!!.message)
        }
        // obtainResult hands back the failure as an ExecutionResult.Exception instead of throwing.
        assertTrue(future.obtainResult() is ExecutionResult.Exception)
    }

    @Test
    fun aCommandCancelledBeforeItRunsDoesNotRunAndReportsCancelled() {
        val command = StatusCommand()
        // Cancelled before execute: onExecute never runs, result stays null and only cancelled is
        // reported.
        command.cancel()
        val observer = RecordingObserver<CommandStatus<*>>()
        command.execute(immediate).observe(Schedulers.immediate(), observer)

        assertEquals(listOf("cancelled"), observer.events)
        assertNull(command.result)
        assertTrue(command.isCancelled)
    }

    @Test
    fun observersAddedBeforeTheEndAreToldWhenACommandOnAPoolEnds() {
        // Holds onExecute on the arbiter's DATABASE executor until released, so both observers are
        // added while the command still runs; the 5-second timeout keeps a stuck test from
        // hanging.
        val release = CountDownLatch(1)
        val command = object : Command<Unit?, Int>(null) {
            override fun onExecute(selector: ExecutorSelector): Int {
                release.await(5, TimeUnit.SECONDS)
                return 42
            }

            override fun selectCodeExecutor(selector: ExecutorSelector) = selector.getExecutor(ExecutorSelector.DATABASE)
        }
        val arbiter = RequestArbiter { Executors.newSingleThreadExecutor() }
        // Counts down once per observer, so reaching zero means both were told.
        val notified = CountDownLatch(2)
        val values = java.util.Collections.synchronizedList(mutableListOf<Int>())
        val future = command.execute(arbiter)
        repeat(2) {
            future.observe(Schedulers.immediate(), object : SuccessObserverForTest<Int>() {
                override fun onDone(result: Int) {
                    values.add(result)
                    notified.countDown()
                }
            })
        }
        // Nothing is delivered while the command is held.
        assertEquals(0, values.size)
        release.countDown()
        assertTrue(notified.await(5, TimeUnit.SECONDS))
        assertEquals(listOf(42, 42), values)
        assertEquals(42, future.getOrThrow(1, TimeUnit.SECONDS))
        // Stops the arbiter's executors, waiting up to one second.
        arbiter.stop(1, TimeUnit.SECONDS)
    }

    @Test
    fun aCommandGroupRunsItsCommandsInOrderAndAddsStepsFromResults() {
        // Records the order in which the steps' onExecute calls run.
        val order = mutableListOf<String>()
        fun step(name: String) = object : Command<String, String>(name) {
            override fun onExecute(selector: ExecutorSelector): String {
                order.add(name)
                return name
            }

            override fun selectCodeExecutor(selector: ExecutorSelector) = selector.getDefaultExecutor()
        }
        // The group starts NOT_EXECUTED with one step; the second step is added only from the
        // first step's result, and the second step's result becomes the group's OK status.
        val group = object : CommandGroup() {
            init {
                setResult(CommandStatus.NOT_EXECUTED<Any>())
                addCommand(step("first"))
            }

            // Every command the group runs passes through here, and a command added inside this
            // method is run after the current one, as order shows.
            override fun <R> onExecuteCommand(command: Command<*, R>, selector: ExecutorSelector): R {
                val result = super.onExecuteCommand(command, selector)
                if (result == "first") {
                    addCommand(step("second"))
                } else {
                    setResult(CommandStatus.OK(result))
                }
                return result
            }
        }
        // The group's future yields its status, which is the OK that wraps the last step's result.
        val status = group.execute(immediate).getOrThrow() as CommandStatus<*>

        assertEquals(listOf("first", "second"), order)
        assertTrue(status is CommandStatus.OK)
        assertEquals("second", status.data)
    }

    @Test
    fun mappedFutureHandsTheMappedValueToItsObserver() {
        val observer = RecordingObserver<String>()
        // map turns the status into a string, and the mapped future's observer gets that string
        // rather than the status.
        StatusCommand().execute(immediate)
            .map { status -> "mapped:" + status.data }
            .observe(Schedulers.immediate(), observer)

        assertEquals("mapped:PARAMS", observer.value)
    }

    /**
     * Ignores cancel and error, so a subclass need only supply onDone.
     */
    private abstract class SuccessObserverForTest<R> : ObservableFuture.Observer<R> {
        override fun onCancelled() = Unit

        override fun onError(e: Exception?) = Unit
    }
}
