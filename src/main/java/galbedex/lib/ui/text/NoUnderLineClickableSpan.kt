package galbedex.lib.ui.text

import android.text.TextPaint
import android.text.style.ClickableSpan

/** A clickable span drawn in the link colour without an underline. */
abstract class NoUnderLineClickableSpan : ClickableSpan() {
    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.isUnderlineText = false
    }
}
