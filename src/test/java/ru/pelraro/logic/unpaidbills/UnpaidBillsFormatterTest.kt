package ru.pelraro.logic.unpaidbills

import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The line of the payments section that sums up what is unpaid.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class UnpaidBillsFormatterTest {

    private val formatter = UnpaidBillsFormatter(RuntimeEnvironment.getApplication())

    private fun format(fines: Int?, bills: Int) = formatter.format(UnpaidBillsInfo(
            fines?.let { UnpaidBillsInfo.PaidEntity(it, it.toString()) }, UnpaidBillsInfo.PaidEntity(bills, bills.toString())))

    @Test
    fun describesFinesAndBills() {
        assertEquals("No unpaid bills", format(0, 0))
        assertEquals("2 unpaid fines, 1 unpaid bill", format(2, 1))
        // Fines without bills leave the bills part out; unknown fines leave the fines part out.
        assertEquals("1 unpaid fine", format(1, 0))
        assertEquals("No fines, 3 unpaid bills", format(0, 3))
        assertEquals("3 unpaid bills", format(null, 3))
    }
}
