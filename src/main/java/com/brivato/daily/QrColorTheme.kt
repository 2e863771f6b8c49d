/*
 * Value holder pairing a name with three Int color values.
 */
package com.brivato.daily

data class QrColorTheme(val name: String, val bgInt: Int, val cardBgInt: Int, val qrInt: Int)
