/*
 * Checks that a command runs on the executor its selectCodeExecutor picks from a RequestArbiter.
 * It also checks that the arbiter asks its factory lambda for one executor per name, and only on
 * first use. Finally, it checks that ExecutorSelectors runs commands inline until init installs a
 * selector. Tests see which pool ran a command in two ways: the names recorded in created, or the
 * thread name the command returns, which is expected to start with pool-<name>-.
 */
package ru.pelraro.mailbox.cmd

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.pelraro.arbiter.NamedThreadFactory
import ru.pelraro.arbiter.RequestArbiter
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * The executor that a command's selector picks: each name has its own pool, made once.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ExecutorSelectorTest {

    /**
     * Every name the arbiter asked its factory for, in call order. A name reused without a second
     * factory call appears once, which is how the one-executor-per-name rule is checked.
     */
    private val created = mutableListOf<String>()
    /**
     * The arbiter's factory gives one single-thread executor per name, so the thread a command
     * reports identifies its pool.
     */
    private val arbiter = RequestArbiter { name ->
        created.add(name)
        Executors.newSingleThreadExecutor(NamedThreadFactory("pool-$name")) as ExecutorService
    }

    /**
     * Shuts the arbiter's pools down, waiting at most one second, then clears the process-wide
     * default selector so no later test inherits this arbiter.
     */
    @After
    fun stop() {
        arbiter.stop(1, TimeUnit.SECONDS)
        ExecutorSelectors.init(null)
    }

    /**
     * Returns the name of the thread it ran on. A null executorName picks the selector's default
     * executor, and any other name picks a single-command executor under that name.
     */
    private class ThreadNameCommand(private val executorName: String?) : Command<Unit?, String>(null) {
        override fun onExecute(selector: ExecutorSelector): String = Thread.currentThread().name

        override fun selectCodeExecutor(selector: ExecutorSelector): CommandExecutor =
            if (executorName == null) selector.getDefaultExecutor() else selector.getSingleCommandExecutor(executorName)
    }

    @Test
    fun aCommandRunsOnThePoolOfTheNameItsSelectorPicks() {
        // Each getOrThrow blocks for up to five seconds, so the three commands run one after
        // another, each on its own pool.
        val database = ThreadNameCommand("DATABASE").execute(arbiter).getOrThrow(5, TimeUnit.SECONDS)
        val network = ThreadNameCommand("NETWORK").execute(arbiter).getOrThrow(5, TimeUnit.SECONDS)
        val default = ThreadNameCommand(null).execute(arbiter).getOrThrow(5, TimeUnit.SECONDS)

        assertTrue(database, database.startsWith("pool-DATABASE-"))
        assertTrue(network, network.startsWith("pool-NETWORK-"))
        // The default executor is made under the name RequestArbiter.DEFAULT, so its threads
        // follow the same pool-<name>- pattern.
        assertTrue(default, default.startsWith("pool-${RequestArbiter.DEFAULT}-"))
    }

    @Test
    fun eachNameGetsOneExecutorMadeOnFirstUse() {
        // Both lookups with the same name must return one instance, and the factory must be called
        // just once, leaving created as [FILE_IO].
        val first = arbiter.getExecutor("FILE_IO")
        val second = arbiter.getSingleCommandExecutor("FILE_IO")

        assertSame(first, second)
        assertEquals(listOf("FILE_IO"), created)
    }

    @Test
    fun theDefaultSelectorIsTheOneSetAtStartElseItRunsInline() {
        // A new process has none yet (an earlier test's MailApplication set one in this process).
        org.robolectric.util.ReflectionHelpers.setStaticField(ExecutorSelectors::class.java, "sDefault", null)
        // With no default set, defaultSelector runs the command inline, so it reports the test
        // thread even though it asks for DATABASE.
        val inline = ThreadNameCommand("DATABASE").execute(ExecutorSelectors.defaultSelector()).getOrThrow()
        assertEquals(Thread.currentThread().name, inline)

        ExecutorSelectors.init(arbiter)
        // After init, defaultSelector returns the same arbiter instance that was passed in.
        assertSame(arbiter, ExecutorSelectors.defaultSelector())
    }

    @Test
    fun anImmediateExecutorRunsOnTheCallersThread() {
        val command = object : Command<Unit?, String>(null) {
            override fun onExecute(selector: ExecutorSelector): String = Thread.currentThread().name

            // The immediate executor skips the named pools, so the command runs on the caller's
            // thread and the factory is never called.
            override fun selectCodeExecutor(selector: ExecutorSelector) = selector.getImmediateExecutor()
        }
        assertEquals(Thread.currentThread().name, command.execute(arbiter).getOrThrow())
        assertTrue(created.isEmpty())
    }
}
