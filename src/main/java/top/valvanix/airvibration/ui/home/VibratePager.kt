package top.valvanix.airvibration.ui.home

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.DrawableRes
import cn.wandersnail.widget.viewpager.BasePagerAdapter
import top.valvanix.airvibration.databinding.VibratePagerBinding
import top.valvanix.airvibration.entity.VibrateCell

/**
 * The layout holds exactly nine title and icon slots, so data must not have more than nine items
 * or indexing the slot arrays throws.
 */
class VibratePager(private val context: Context, val data: List<Item>, var listener: Listener?) : BasePagerAdapter.a_2 {
    
    interface Listener {
        fun onClick(item: Item)
    }
    
    override fun getContentView(): View {
        val binding = VibratePagerBinding.inflate(LayoutInflater.from(context))
        val textViews = arrayOf(binding.textView1, binding.textView2, binding.textView3, binding.textView4, binding.textView5, binding.textView6, binding.textView7, binding.textView8, binding.textView9)
        val imageViews = arrayOf(binding.imageView1, binding.imageView2, binding.imageView3, binding.imageView4, binding.imageView5, binding.imageView6, binding.imageView7, binding.imageView8, binding.imageView9)
        // Each item fills the title and icon slot at the same position
        data.forEachIndexed { index, item ->
            val textView = textViews[index]
            textView.text = item.title
            // Reads this.listener at click time, so a listener swapped after the page is built
            // still receives clicks.
            val listener = View.OnClickListener { this.listener?.onClick(data[index]) }
            textView.setOnClickListener(listener)
            val imageView = imageViews[index]
            imageView.setImageResource(item.iconResId)
            // Title and icon share one click listener, so tapping either reports the same item.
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
