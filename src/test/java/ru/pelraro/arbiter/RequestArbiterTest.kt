package ru.pelraro.arbiter

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * The arbiter stopped by one of its own commands, as a sign-out stops it (StopRequestArbiterCommand
 * on the arbiter's SYNC pool).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class RequestArbiterTest {

    private val arbiter = RequestArbiter { name ->
        Executors.newSingleThreadExecutor(NamedThreadFactory("pool-$name")) as ExecutorService
    }

    @Test
    fun aStopFromOneOfItsOwnCommandsNeitherCancelsNorAwaitsThatCommand() {
        val stopped = StopRequestArbiterCommand(arbiter, 10, TimeUnit.SECONDS).execute(arbiter).getOrThrow(5, TimeUnit.SECONDS)

        assertTrue(stopped)
        assertTrue(arbiter.isStopped)
    }
}
