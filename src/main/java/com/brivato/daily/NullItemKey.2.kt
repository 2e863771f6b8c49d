package com.brivato.daily

// Default content type of the month grid items: always null.
object NullItemKey : (Any?) -> Any? {
    /**
     * The argument is ignored, and every item gets the same null result.
     */
    override fun invoke(p1: Any?): Any? = null
}
