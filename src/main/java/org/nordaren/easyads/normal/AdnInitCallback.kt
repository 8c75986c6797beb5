package org.nordaren.easyads.normal

/**
 * Each provider reports its own init result here, so one callback can collect results from several
 * providers.
 */
internal interface AdnInitCallback {

    /**
     * 初始化完成回调
     * @param provider 对应的广告Provider
     * @param success 是否初始化成功
     */
    fun onInitComplete(provider: AdnAdProvider, success: Boolean)
}
