/*
 * Mutable ARGB colours for a permission row; only arrowTintColor starts null.
 */
package galbedex.lib.entity

import android.graphics.Color

/**
 * Colours of a permission list row.
 */
class PermissionItemAttr {
    var bgColor: Int = Color.WHITE
    var arrowTintColor: Int? = null
    /**
     * A literal such as 0xFFEEEEEE is above Int.MAX_VALUE and so a Long; toInt() keeps its bits as
     * a negative Int.
     */
    var dividerColor: Int = 0xFFEEEEEE.toInt()
    var nameColor: Int = 0xFF333333.toInt()
    var descriptionColor: Int = 0xFF999999.toInt()
    var stateColor: Int = 0xFF999999.toInt()
}
