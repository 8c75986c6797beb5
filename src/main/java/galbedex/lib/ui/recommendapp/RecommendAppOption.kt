package galbedex.lib.ui.recommendapp

import androidx.annotation.Keep
import galbedex.lib.entity.RecommendAppConfig

/**
 * 推荐应用配置选项
 * 
 * 功能：
 * - 配置推荐应用的数据来源
 * - 设置数据获取结果的回调处理
 *
 * 使用场景：
 * - 在推荐应用Fragment中传递配置参数
 */
@Keep
class RecommendAppOption {
    /**
     * 推荐应用配置数据，不为空时使用该数据，否则实时获取
     */
    var data: RecommendAppConfig? = null
    
    /**
     * 数据获取回调接口
     * 用于监听推荐应用数据的获取结果
     */
    var callback: Callback? = null
    
    /**
     * 数据获取回调接口
     */
    interface Callback {
        /**
         * 数据获取成功时调用
         */
        fun onDataReady()
        
        /**
         * 无可用数据时调用
         */
        fun onNoData()
    }
}
