package app.ads

/** Ad SDK settings made at start-up. */
object SdkConfig {
    @JvmStatic
    var debugMode: Boolean = false
}
