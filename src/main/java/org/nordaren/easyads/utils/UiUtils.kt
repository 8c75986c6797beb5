/*
 * Reads screen size and density from the given context's display metrics on each call, caching
 * nothing, and turns px into dp by dividing by the density.
 */
package org.nordaren.easyads.utils

import android.content.Context
import android.view.View
import android.view.ViewGroup

/**
 * Screen size and px/dp conversion.
 */
object UiUtils {
    fun getDisplayScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    fun getDisplayScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

    fun px2dpF(context: Context, px: Float): Float = px / context.resources.displayMetrics.density

    fun px2dpF(context: Context, px: Int): Float = px2dpF(context, px.toFloat())

    /**
     * Rounds to nearest by adding 0.5 before truncating: 3 px at density 2.0 gives 1.5 + 0.5, so 2
     * dp.
     */
    fun px2dp(context: Context, px: Float): Int = (px2dpF(context, px) + 0.5f).toInt()

    fun px2dp(context: Context, px: Int): Int = px2dp(context, px.toFloat())

    /**
     * Detaches the view from its parent, if it has one.
     */
    fun removeFromContainer(view: View) {
        (view.parent as? ViewGroup)?.removeView(view)
    }
}
