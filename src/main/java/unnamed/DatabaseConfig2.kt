/*
 * Empty holder class whose ReactiveAndroid @Database annotation declares the database name and
 * version 1.
 */
package unnamed

import com.reactiveandroid.annotation.Database

@Database(name = "db_invitation_maker", version = 1)
class DatabaseConfig2 {
}
