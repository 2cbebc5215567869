/*
 * Turns JSON id arrays into influence data for outcome reporting. addInfluenceIds appends one
 * InfluenceInfo per readable array entry. updateInfluence and createInfluence parse a JSON array
 * string into the notification or in-app body, chosen by the influence type's ordinal. They place
 * that body on the direct or indirect side of an OSOutcomeSource. isOutcomesV2Enabled reads a
 * stored boolean flag.
 */
package unnamed

import com.onesignal.OSLogger
import com.onesignal.OSSharedPreferences
import com.onesignal.OneSignalDb
import com.onesignal.influence.domain.OSInfluenceChannel
import com.onesignal.influence.domain.OSInfluenceType
import com.onesignal.outcomes.domain.OSOutcomeSource
import com.onesignal.outcomes.domain.OSOutcomeSourceBody
import org.json.JSONArray
import org.json.JSONException

class InfluenceHelper(
    val logger: OSLogger,
    val dbHelper: OneSignalDb,
    val preferences: OSSharedPreferences
) {
    /**
     * A null array adds nothing. An entry that cannot be read as a string is printed and skipped,
     * so the list can grow by fewer items than the array holds.
     */
    fun addInfluenceIds(
        list: MutableList<InfluenceInfo>,
        idArray: JSONArray?,
        channel: OSInfluenceChannel
    ) {
        if (idArray != null) {
            val length = idArray.length()

            for (i in 0 until length) {
                try {
                    val influenceId = idArray.getString(i)
                    list.add(InfluenceInfo(influenceId, channel))
                } catch (ex: JSONException) {
                    ex.printStackTrace()
                }
            }
        }
    }

    /**
     * Ordinal 0 writes the ids into the notification body and sets it as the direct side; ordinal
     * 1 writes them into the in-app body and sets it as the indirect side. A passed source is
     * changed in place. Any other ordinal returns the passed source unchanged. A malformed string
     * throws JSONException before anything is assigned.
     */
    @Throws(JSONException::class)
    fun updateInfluence(
        influenceType: OSInfluenceType,
        notificationInfluence: OSOutcomeSourceBody,
        iamInfluence: OSOutcomeSourceBody,
        jsonArrayString: String,
        influence: OSOutcomeSource?
    ): OSOutcomeSource? {
        var influence = influence
        // The branch depends on enum declaration order, so reordering the OSInfluenceType
        // constants changes which body is written.
        when (influenceType.ordinal) {
            0 -> {
                notificationInfluence.inAppMessagesIds = JSONArray(jsonArrayString)
                // Reuses the passed source when present. Otherwise creates one with only this side
                // set.
                if (influence != null)
                    influence.directBody = notificationInfluence
                else
                    influence = OSOutcomeSource(notificationInfluence, null);
            }
            1 -> {
                iamInfluence.inAppMessagesIds = JSONArray(jsonArrayString)
                if (influence != null)
                    influence.indirectBody = iamInfluence
                else
                    influence = OSOutcomeSource(null, iamInfluence);
            }
        }
        return influence
    }

    /**
     * Always builds a new source with one side set, or returns null for ordinals other than 0 and 1.
     * Writes the notification ids, where updateInfluence writes the in-app message ids.
     */
    @Throws(JSONException::class)
    fun createInfluence(
        influenceType: OSInfluenceType,
        notificationInfluence: OSOutcomeSourceBody,
        iamInfluence: OSOutcomeSourceBody,
        jsonArrayString: String
    ): OSOutcomeSource? {
        var influence: OSOutcomeSource? = null
        when (influenceType.ordinal) {
            0 -> {
                // A malformed string throws here, before any source is built.
                notificationInfluence.notificationIds = JSONArray(jsonArrayString)
                influence = OSOutcomeSource(notificationInfluence, null)
            }
            1 -> {
                iamInfluence.notificationIds = JSONArray(jsonArrayString)
                influence = OSOutcomeSource(null, iamInfluence)
            }
        }
        return influence
    }

    /**
     * Reads the flag from the store's own preferences file. It defaults to false when the flag was
     * never written.
     */
    fun isOutcomesV2Enabled(): Boolean {
        return preferences.getBool(
            preferences.preferencesName,
            "PREFS_OS_OUTCOMES_V2",
            false
        )
    }
}
