package galbedex.lib.ui.recommendapp

import com.bumptech.glide.Glide
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder
import galbedex.lib.entity.RecommendApp

/** Banner pages: each recommended app's image. */
class ImageAdapter(apps: List<RecommendApp>) : BannerImageAdapter<RecommendApp>(apps) {
    override fun onBindView(holder: BannerImageHolder, data: RecommendApp, position: Int, size: Int) {
        Glide.with(holder.itemView).load(data.imageUrl).into(holder.imageView)
    }
}
