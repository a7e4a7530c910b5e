package app.viewmodel

/**
 * A job run by [SafeLaunchContinuation].
 */
interface LaunchTask {
    suspend fun run()
}
