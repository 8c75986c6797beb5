package org.nordaren.easyads.gm.custom.mtg

import org.json.JSONObject

/**
 * Mintegral needs a unit id besides the placement id; GroMore hands it over in the custom adapter
 * JSON of the network entry ("unitId").
 */
interface MtgAd {
    /**
     * The unit id from the custom adapter JSON; throws when the JSON is missing or has none.
     */
    fun getUnitId(customAdapterJson: String?): String {
        // JSONObject throws JSONException on malformed JSON. optString gives "" when the key is
        // absent, which the next check rejects.
        val unitId = JSONObject(customAdapterJson ?: throw IllegalArgumentException("no custom adapter JSON"))
            .optString("unitId")
        // A blank unitId is treated the same as a missing one.
        if (unitId.isBlank()) throw IllegalArgumentException("no unitId in custom adapter JSON")
        return unitId
    }
}
