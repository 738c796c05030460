package app.monitor

/** Action that does nothing. */
object NoOpActionAlt : () -> Unit {
    /**
     * Same empty behaviour as NoOpAction, for places that need a separate instance.
     */
    override fun invoke() {}
}
