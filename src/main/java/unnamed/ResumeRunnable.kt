package unnamed

/**
 * Hides the system bars again shortly after a screen resumes, once windows have settled.
 */
class ResumeRunnable(val activity: BillingActivity) : Runnable {
    override fun run() {
        activity.hideSystemBars()
    }
}
