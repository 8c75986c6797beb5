/*
 * Builds one pager page that shows the items in data, each as a title text and an icon image.
 * getContentView inflates a new layout on every call and binds items by position into nine fixed
 * slots. A click on either view of a slot goes to the shared listener.
 */
package top.valvanix.airvibration.ui.home

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.DrawableRes
import cn.wandersnail.widget.viewpager.BasePagerAdapter
import top.valvanix.airvibration.databinding.VibratePagerBinding
import top.valvanix.airvibration.entity.VibrateCell

class VibratePager(private val context: Context, val data: List<Item>, var listener: Listener?) : BasePagerAdapter.Page {
    
    interface Listener {
        fun onClick(item: Item)
    }
    
    override fun getContentView(): View {
        val binding = VibratePagerBinding.inflate(LayoutInflater.from(context))
        // Both arrays hold nine views, so data with more than nine items makes the index lookup
        // throw. Slots past data.size keep their layout defaults and get no listener.
        val textViews = arrayOf(binding.tv1, binding.tv2, binding.tv3, binding.tv4, binding.tv5, binding.tv6, binding.tv7, binding.tv8, binding.tv9)
        val imageViews = arrayOf(binding.iv1, binding.iv2, binding.iv3, binding.iv4, binding.iv5, binding.iv6, binding.iv7, binding.iv8, binding.iv9)
        // Each item fills the title and icon slot at the same position
        data.forEachIndexed { index, item ->
            val textView = textViews[index]
            textView.text = item.title
            // this.listener is read when the click happens, so a listener assigned later, or null,
            // applies to views already built. With null the click does nothing.
            val listener = View.OnClickListener { this.listener?.onClick(data[index]) }
            textView.setOnClickListener(listener)
            val imageView = imageViews[index]
            imageView.setImageResource(item.iconResId)
            imageView.setOnClickListener(listener)
        }
        return binding.root
    }
    
    data class Item(
        val title: String,
        @DrawableRes val iconResId: Int,
        val list: List<VibrateCell>,
        var lock: Boolean = false
    )
}
