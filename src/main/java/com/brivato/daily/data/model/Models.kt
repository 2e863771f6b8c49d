package com.brivato.daily.data.model

// 空白或 null 的時間視為今天；無法解析時改比對日期字串
fun isPostFromToday(createdAt: String?): Boolean {
    if (createdAt.isNullOrBlank()) return true
    return try {
        // Date-only values count as UTC midnight, which can shift the local day.
        val odt = if (createdAt.contains("T")) java.time.OffsetDateTime.parse(createdAt)
                  else java.time.OffsetDateTime.parse(createdAt + "T00:00:00Z")
        val localDate = odt.atZoneSameInstant(java.time.ZoneId.systemDefault()).toLocalDate()
        localDate == java.time.LocalDate.now()
    } catch (e: Exception) {
        // The fallback matches the raw prefix against today's local ISO date.
        try { createdAt.startsWith(java.time.LocalDate.now().toString()) } catch(e2:Exception) { false }
    }
}
