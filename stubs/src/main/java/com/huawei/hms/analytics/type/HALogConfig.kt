// Stand-in for Huawei's HALogConfig: where a log goes, and its tags.
package com.huawei.hms.analytics.type

class HALogConfig {
    var region: String? = null
    var projectId: String? = null
    var logGroupId: String? = null
    var logStreamId: String? = null
    var tags: Map<String, String>? = null
}
