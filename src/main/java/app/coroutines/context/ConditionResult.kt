package app.coroutines.context

/**
 * A unique marker value, told apart by identity; its name shows in debug output.
 */
class ConditionResult(@JvmField val symbol: String) {
    override fun toString(): String = "<$symbol>"
}
