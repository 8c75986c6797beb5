package com.github.dormedor.entity

import com.tencent.mm.opensdk.modelbase.BaseResp

/**
 * 微信开放平台授权结果
 */
data class WXAuthResult(val resp: BaseResp)
