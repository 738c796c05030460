package app.monitor

/** Action that does nothing. */
object NoOpAction : () -> Unit {
    /**
     * Can be passed wherever a no-argument callback is required and nothing should run.
     */
    override fun invoke() {}
}
