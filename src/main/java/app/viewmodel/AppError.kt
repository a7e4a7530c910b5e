package app.viewmodel

/**
 * A failure of a launched task, as handed to its onError handler.
 */
class AppError(val cause: Throwable, val message: String?)
