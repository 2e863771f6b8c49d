package com.brivato.daily

import com.brivato.daily.data.model.DailyPost
import java.util.UUID
import kotlinx.coroutines.Job

/**
 * Because this is a data class holding a ByteArray, equals and hashCode compare the photo by
 * reference, not by content.
 * isCancelled and job are vars so an entry already in the queue can be flagged and stopped in place.
 * Changing them emits no new value from the queue's StateFlow.
 */
data class QueuedUpload(
    val id: String = UUID.randomUUID().toString(),
    val photoBytes: ByteArray,
    val caption: String?,
    val audienceType: String = "all",
    var job: Job? = null,
    var uploadedPost: DailyPost? = null,
    var isCancelled: Boolean = false,
)
