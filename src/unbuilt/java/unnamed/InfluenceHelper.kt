package unnamed

import com.onesignal.influence.domain.OSInfluenceChannel
import com.onesignal.influence.domain.OSInfluenceType
import org.json.JSONArray
import org.json.JSONException

class InfluenceHelper(
    val logger: iy7,
    val dbHelper: e08,
    val preferences: jz7
) {
    /**
     * A null array adds nothing. Entries that fail getString are logged and skipped, and the rest
     * are still appended in order.
     */
    fun addInfluenceIds(
        list: MutableList<u28>,
        idArray: JSONArray?,
        channel: OSInfluenceChannel
    ) {
        if (idArray != null) {
            val length = idArray.length()

            for (i in 0 until length) {
                try {
                    val influenceId = idArray.getString(i)
                    list.add(u28(influenceId, channel))
                } catch (ex: JSONException) {
                    ex.printStackTrace()
                }
            }
        }
    }

    /**
     * JSONArray is built before any assignment, so malformed jsonArrayString throws with nothing
     * changed.
     */
    @Throws(JSONException::class)
    fun updateInfluence(
        influenceType: OSInfluenceType,
        notificationInfluence: y28,
        iamInfluence: y28,
        jsonArrayString: String,
        influence: x28?
    ): x28? {
        var influence = influence
        // Branches on ordinal, so reordering OSInfluenceType changes behaviour. Only ordinals 0
        // and 1 are handled, and others return influence unchanged, possibly null.
        when (influenceType.ordinal) {
            0 -> {
                notificationInfluence.b = JSONArray(jsonArrayString)
                // Reuses the passed x28 when present. Otherwise creates one with only this side
                // set.
                if (influence != null)
                    influence.a = notificationInfluence
                else
                    influence = x28(notificationInfluence, null);
            }
            1 -> {
                iamInfluence.b = JSONArray(jsonArrayString)
                if (influence != null)
                    influence.b = iamInfluence
                else
                    influence = x28(null, iamInfluence);
            }
        }
        return influence
    }

    /**
     * Always builds a new x28 with one side set, or returns null for ordinals other than 0 and 1.
     * Writes field a, where updateInfluence writes b.
     */
    @Throws(JSONException::class)
    fun createInfluence(
        influenceType: OSInfluenceType,
        notificationInfluence: y28,
        iamInfluence: y28,
        jsonArrayString: String
    ): x28? {
        var influence: x28? = null
        when (influenceType.ordinal) {
            0 -> {
                notificationInfluence.a = JSONArray(jsonArrayString)
                influence = x28(notificationInfluence, null)
            }
            1 -> {
                iamInfluence.a = JSONArray(jsonArrayString)
                influence = x28(null, iamInfluence)
            }
        }
        return influence
    }

    fun isOutcomesV2Enabled(): Boolean {
        return g08.b(
            g08.a,
            "PREFS_OS_OUTCOMES_V2",
            false
        )
    }
}
