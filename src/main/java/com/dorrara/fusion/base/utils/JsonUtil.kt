package com.dorrara.fusion.base.utils

import org.json.JSONObject

object JsonUtil {
    /**
     * A map as a JSON object string; nested maps become nested objects.
     */
    fun toJson(map: Map<String, Any?>): String = JSONObject(map).toString()
}
