/*
 * Suspends the caller for 1500 ms without blocking a thread, and does nothing else.
 */
package app.viewmodel.job

import kotlinx.coroutines.delay

internal class InitMopubDelayTask {

    internal suspend fun run() {
        delay(timeMillis = 1500)
    }
}
