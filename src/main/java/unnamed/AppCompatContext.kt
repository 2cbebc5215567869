package unnamed

import androidx.appcompat.app.AppCompatActivity

/**
 * The activity base of BillingActivity, and so of every screen.
 */
open class AppCompatContext : AppCompatActivity()
