@file:JvmName("a_2")

package com.chad.library.adapter.base.j

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

/**
 * Takes this parent's layout params but never attaches the view to it.
 */
fun ViewGroup.getItemView(@LayoutRes layoutResId: Int): View {
    return LayoutInflater
        .from(context)
        .inflate(layoutResId, this, false)
}
