package com.github.dormedor.entity

import com.google.gson.annotations.SerializedName

/**
 * WeChat app-pay order parameters (the JSON payment body of a WeChat order), as PayReq takes them.
 */
data class WXPayAppOrderResult(
    val appId: String,
    val partnerId: String? = null,
    val prepayId: String? = null,
    @SerializedName(value = "packageValue", alternate = ["package"])
    val packageValue: String? = null,
    val nonceStr: String? = null,
    val timeStamp: String? = null,
    val sign: String? = null,
)
