package com.evberio.fitsw.utils

import android.graphics.Bitmap

/** The bitmap scaled to the width, keeping its proportions; null for no bitmap. */
fun scaleImageByWidth(bitmap: Bitmap?, width: Int): Bitmap? {
    if (bitmap == null || bitmap.width == 0) return null
    return Bitmap.createScaledBitmap(bitmap, width, (bitmap.height.toLong() * width / bitmap.width).toInt().coerceAtLeast(1), true)
}
