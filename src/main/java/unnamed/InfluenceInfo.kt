/*
 * Pairs an influence identifier with the channel it belongs to.
 */
package unnamed

import com.onesignal.influence.domain.OSInfluenceChannel

open class InfluenceInfo(val influenceId: String, val channel: OSInfluenceChannel)
