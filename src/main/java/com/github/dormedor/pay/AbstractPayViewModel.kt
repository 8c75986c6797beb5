/*
 * Base ViewModel for in-app purchase: it loads the goods list, shows a pay-method dialog, places
 * the order with the server, then launches the Alipay SDK, the WeChat SDK or an H5 request event,
 * depending on the server's PaymentData. After launch it polls the order status on a cached thread
 * pool until it reaches a final state. The last order's goods id, quantity and kind are kept so
 * placeOrderAgain can repeat it, and the polling counters are reset on every new order. WeChat
 * results arrive as EventBus events, so onCreate must have registered this instance before the
 * WeChat app returns. Subclasses supply the four flags that placeOrder receives.
 */
package com.github.dormedor.pay

import android.app.Activity
import android.net.Uri
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import cn.wandersnail.commons.util.Logger
import cn.wandersnail.commons.util.ToastUtils
import com.alipay.sdk.app.PayTask
import com.github.dormedor.DefaultWXEntryActivity
import com.github.dormedor.entity.WXPayAppOrderResult
import com.github.dormedor.entity.WXPayResult
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import galbedex.lib.MKMP
import galbedex.lib.entity.ActualGoods
import galbedex.lib.entity.AliPayResult
import galbedex.lib.entity.AppGoods
import galbedex.lib.entity.Event
import galbedex.lib.entity.PaymentData
import galbedex.lib.entity.RefundConfig
import galbedex.lib.entity.UserInfo
import galbedex.lib.net.callback.RespDataCallback
import galbedex.lib.ui.BaseViewModel
import galbedex.lib.utils.AppUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.util.concurrent.Executors

/**
 * 支付相关通用操作
 */
abstract class AbstractPayViewModel : BaseViewModel() {
    /**
     * 正在加载商品列表
     */
    val loading = MutableLiveData<Boolean>()
    /**
     * True from the moment a pay method is picked until the launch fails, the Alipay SDK returns,
     * or a WeChat result arrives. The H5 branches of pay leave it set.
     */
    val paying = MutableLiveData<Boolean>()

    /**
     * 正在查询支付结果
     */
    val queryingResult = MutableLiveData<Boolean>()

    /**
     * 支付窗当前商品列表
     */
    val goods = MutableLiveData<List<AppGoods>>().apply { value = listOf() }

    /**
     * 支付成功
     */
    val paySuccess = MutableLiveData<Event<Unit>>()
    /**
     * Fires when polling gives up or the user-info check fails, so the UI can offer a manual check
     * instead of a final answer.
     */
    val payResultQueryFail = MutableLiveData<Event<Unit>>()

    /**
     * 当前支付的订单id
     */
    var activeOrderId = ""
        /**
         * Set only for WeChat app payments, so that onWXPayResult knows which order to poll; any
         * terminal status or failure clears it back to blank.
         */
        private set
    /**
     * Runs the blocking Alipay call and the 3-second sleeps between status polls, keeping both off
     * the caller's thread.
     */
    private val executor = Executors.newCachedThreadPool()

    /**
     * 发起下单的是否为实物商品
     */
    private var actualGoods: Boolean? = null

    /**
     * 请求使用H5进行微信支付
     */
    val requestWXH5Pay = MutableLiveData<Event<Unit>>()

    /**
     * 请求进行H5支付（支付方式2或3）
     */
    val requestLklH5Pay = MutableLiveData<Event<Unit>>()

    /**
     * 发起下单的商品id
     */
    private var goodsId = -1

    /**
     * 发起下单商品数量
     */
    private var num = -1

    /**
     * 是否只下测试单
     */
    abstract fun testOnly(): Boolean

    /**
     * 是否使用原价
     */
    abstract fun useOriginPrice(): Boolean

    /**
     * 当前平台是否支持H5支付
     */
    abstract fun supportH5Pay(): Boolean

    /**
     * 强制使用H5支付，不调起支付宝、微信等客户端
     */
    abstract fun forceH5(): Boolean

    /**
     * Polling counters reset in doPlaceOrder. queryCount allows up to 10 delayed re-polls for
     * unpaid or unknown status; queryFailCount then allows 3 more retries in onQueryFail before
     * giving up.
     */
    private var queryCount = 0
    private var queryFailCount = 0

    /**
     * Server response of the order being paid. queryPayResult clears it, so after polling starts,
     * cancelOrder and onFailedToLaunchPay no longer see an order id.
     */
    var paymentData: PaymentData? = null

    /**
     * 接口对象只开放给支付页所在站点：url与支付页是否同一站点
     */
    fun isOnPayPageHost(url: String?) = Uri.parse(url ?: "").host == Uri.parse(paymentData?.paymentBody ?: "").host

    /**
     * 只拉起支付宝（alipays://、alipay://）：url是否支付宝的链接
     */
    fun isAlipayLink(url: String) = Uri.parse(url).scheme in arrayOf("alipays", "alipay")

    /**
     * 检查支付结果
     *
     * 通过获取用户信息来检查支付结果，获取失败则通知支付结果查询失败
     *
     * @param callback 获取到的用户信息
     */
    private fun checkPayResultByGetUserInfo(callback: (UserInfo?) -> Unit) {
        // Forced user-info refresh used as the final payment check; the refund config is also
        // fetched before the callback runs.
        MKMP.getInstance().api().getUserInfo(true, object : RespDataCallback<UserInfo> {
            override fun onResponse(
                success: Boolean,
                code: Int,
                msg: String,
                data: UserInfo?
            ) {
                // Clears the querying flag whether the refresh succeeds or fails, so every path
                // through here ends the spinner.
                queryingResult.value = false
                if (success) {
                    // The callback waits until the refund-config request answers, but it runs
                    // whether that request succeeded or not.
                    getClientRefundConfig {
                        callback.invoke(data)
                    }
                } else {
                    // If the refresh fails, the caller's callback never runs; only the fail event
                    // is emitted.
                    payResultQueryFail.value = Event(Unit)
                }
            }
        })
    }

    /**
     * 检查wxApp id是否跟服务器一致，如果不一致则更新
     */
    private fun checkWxAppId(id: String) {
        // Requires a stored app config; a null config throws here.
        val appConfig = AppUtils.getAppConfig()!!
        // Writes the config only when the id from the order differs, so repeated payments with the
        // same id do not save again.
        if (appConfig.wxAppId != id) {
            // 更新
            appConfig.wxAppId = id
            AppUtils.saveAppConfig(appConfig)
        }
    }

    /**
     * 取消订单
     */
    private fun cancelOrder() {
        // No-op when paymentData is null or has a blank order id, for example after queryPayResult
        // has cleared it.
        val orderId = paymentData?.orderId ?: ""
        if (orderId.isNotBlank()) {
            MKMP.getInstance().api().cancelOrder(orderId)
            // 移除订单数据
            MKMP.getInstance().orderCache.deletePayingOrderId(orderId)
        }
    }

    /**
     * 获取客户端退款配置
     */
    private fun getClientRefundConfig(callback: () -> Unit) {
        // The response data is ignored; the request only delays the callback until the server has
        // answered.
        MKMP.getInstance().api().queryClientRefundConfig(object : RespDataCallback<RefundConfig> {
            override fun onResponse(
                success: Boolean,
                code: Int,
                msg: String,
                data: RefundConfig?
            ) {
                callback.invoke()
            }
        })
    }

    /**
     * 执行下单
     */
    private fun doPlaceOrder(id: Int, num: Int, actualGoods: Boolean, activity: Activity) {
        // Stored before the dialog opens so placeOrderAgain can repeat this order;
        // resetPlaceOrderParams clears them on every failure path.
        goodsId = id
        this.num = num
        this.actualGoods = actualGoods
        // 重置查询结果次数
        queryCount = 0
        // Each new order gets a fresh polling budget; otherwise an earlier order's retries would
        // shorten this one.
        queryFailCount = 0
        // One callback is shared by both pay methods. Any non-null data goes on to pay, which
        // checks the body and order id itself.
        val callback = object : RespDataCallback<PaymentData> {
            override fun onResponse(
                success: Boolean,
                code: Int,
                msg: String,
                data: PaymentData?
            ) {
                if (data != null) {
                    Logger.d(
                        "AbstractPayViewModel",
                        "下单响应数据：" + MKMP.getInstance().api().gson().toJson(data)
                    )
                    pay(activity, data)
                } else {
                    // A server message containing this phrase is shown to the user as-is; any
                    // other failure gets the generic toast.
                    if (msg.contains("操作太")) {
                        paying.value = false
                        resetPlaceOrderParams()
                        ToastUtils.showShort(msg)
                    } else {
                        paying.value = false
                        resetPlaceOrderParams()
                        ToastUtils.showShort("支付发起失败")
                    }
                }
            }
        }
        // The order is placed only after the user picks a method; closing the dialog without
        // picking leaves paying unchanged.
        val dialog = SelectPayMethodDialog(activity)
        dialog.listener = object : SelectPayMethodDialog.OnPayMethodSelectListener {
            override fun onSelected(payMethod: Int) {
                paying.value = true
                // Only method 0 or 1 can be picked here. The method that pay acts on later is the
                // one the server returns in PaymentData.
                when (payMethod) {
                    0 -> {
                        MKMP.getInstance().api()
                            .placeOrder(
                                payMethod,
                                id,
                                actualGoods,
                                num,
                                supportH5Pay(),
                                forceH5(),
                                useOriginPrice(),
                                testOnly(),
                                callback
                            )
                    }

                    1 -> {
                        // The WeChat path is refused locally when WeChat is not installed, so no
                        // order is created on the server.
                        if (AppUtils.isWXInstalled(activity)) {
                            MKMP.getInstance().api()
                                .placeOrder(
                                    payMethod,
                                    id,
                                    actualGoods,
                                    num,
                                    supportH5Pay(),
                                    forceH5(),
                                    useOriginPrice(),
                                    testOnly(),
                                    callback
                                )
                        } else {
                            paying.value = false
                            ToastUtils.showShort("支付发起失败，手机未安装微信")
                        }
                    }

                    else -> {
                        paying.value = false
                        ToastUtils.showShort("不支持此支付方式")
                    }
                }
            }
        }
        dialog.show()
    }

    /**
     * 检查是否依赖了支付宝SDK，未依赖时仅记录日志
     * @return 始终为false
     */
    private fun noPaySdk(): Boolean {
        try {
            Class.forName("com.alipay.sdk.app.PayTask")
        } catch (ignore: Throwable) {
            Logger.e("AbstractPayViewModel", "未依赖支付宝SDK")
        }
        return false
    }

    /**
     * 查询失败
     */
    private fun onQueryFail(orderId: String) {
        // 查询结果失败了，检查一下是否已支付
        if (queryFailCount >= 3) {
            // Giving up: the active order is cleared, and both outcomes of the user-info check
            // emit payResultQueryFail.
            activeOrderId = ""
            queryingResult.value = false
            Logger.e("AbstractPayViewModel", "支付结果查询次数已达上限")
            checkPayResultByGetUserInfo {
                payResultQueryFail.value = Event(Unit)
            }
        } else {
            // Sleeps on the pool thread rather than the caller's thread; the counter is raised
            // only after the wait, just before the next query.
            executor.execute {
                Thread.sleep(3000)
                // Worked trace for an order that stays unpaid: queries run at queryCount 0 through
                // 10 (11 queries), then at queryFailCount 1, 2 and 3 (3 more). The 14th unpaid
                // answer arrives with queryFailCount at 3, so polling gives up after 13 waits of 3
                // s, about 39 s.
                queryFailCount++
                queryPayResult(orderId)
            }
        }
    }

    /**
     * 拉起支付
     */
    private fun pay(activity: Activity, paymentData: PaymentData) {
        // Checked before the order id is cached, so this early return leaves nothing in the order
        // cache to remove.
        if (paymentData.paymentBody.isNullOrEmpty() || paymentData.orderId.isNullOrEmpty()) {
            ToastUtils.showShort("支付发起失败")
            // payBody数据不正确或者禁用了支付方式
            paying.value = false
            resetPlaceOrderParams()
            return
        }
        // 缓存订单id
        MKMP.getInstance().orderCache.cachePayingOrderId(paymentData.orderId!!)
        // The order id is cached first so that later failure paths, such as onFailedToLaunchPay,
        // can delete it.
        this.paymentData = paymentData
        // Dispatch follows the server's payMethod. Methods 2 and 3 are served only through H5, and
        // method 1 only uses H5 when h5Pay is true and both wapUrl and orderId are present.
        val payMethod = paymentData.payMethod
        if (payMethod != null) {
            when (payMethod) {
                0 -> {
                    payWithAli(activity, paymentData)
                }

                1 -> {
                    if (paymentData.h5Pay == true) {
                        if (paymentData.wapUrl.isNullOrBlank() || paymentData.orderId.isNullOrBlank()) {
                            onFailedToLaunchPay()
                        } else {
                            requestWXH5Pay.value = Event(Unit)
                        }
                    } else {
                        payWithWechat(activity, paymentData)
                    }
                }

                // For the H5 branches, this class only emits a request event; the observer is
                // expected to open the page using paymentData.
                3 -> {
                    if (paymentData.h5Pay == true) {
                        requestLklH5Pay.value = Event(Unit)
                    } else {
                        onFailedToLaunchPay()
                    }
                }

                2 -> {
                    if (paymentData.h5Pay == true) {
                        requestLklH5Pay.value = Event(Unit)
                    } else {
                        onFailedToLaunchPay()
                    }
                }

                else -> {
                    onFailedToLaunchPay()
                }
            }
        } else {
            onFailedToLaunchPay()
        }
    }

    /**
     * 支付宝支付
     *
     * @param data 支付数据
     */
    private fun payWithAli(activity: Activity, data: PaymentData) {
        // The Alipay call blocks until the user leaves the Alipay page, so it runs on a pool
        // thread. That is why this block uses postValue for the flag.
        executor.execute {
            // Both payV2 and this code assume paymentBody is non-null, which pay checked before
            // dispatching.
            val alipay = PayTask(activity)
            val result = AliPayResult(alipay.payV2(data.paymentBody!!, true))
            paying.postValue(false)
            // Only status 9000 goes on to polling, so the server's order state stays the final
            // word on success. Every other status cancels the order and clears the retry
            // parameters.
            if ("9000" == result.resultStatus) {
                // 按 商家服务器异步通知为准
                queryPayResult(data.orderId!!)
            } else { // 支付失败
                // The server order is cancelled and the cached id removed before the toast, so a
                // retry starts a new order.
                cancelOrder()
                resetPlaceOrderParams()
                val msg = when (result.resultStatus) {
                    "4000" -> {
                        Logger.e(
                            "AbstractPayViewModel", "订单支付失败，${result.memo}，${result.result}"
                        )
                        "付款失败"
                    }

                    "5000" -> {
                        Logger.e("AbstractPayViewModel", "订单支付失败，重复请求")
                        "付款失败"
                    }

                    "6001" -> {
                        Logger.e("AbstractPayViewModel", "订单支付失败，用户取消")
                        "付款已取消"
                    }

                    "6002" -> {
                        Logger.e("AbstractPayViewModel", "订单支付失败，网络错误")
                        "付款失败"
                    }

                    "其它" -> {
                        Logger.e("AbstractPayViewModel", "订单支付失败，其它支付错误")
                        "付款失败"
                    }

                    else -> {
                        Logger.e("AbstractPayViewModel", "订单支付失败，未知错误")
                        "付款失败"
                    }
                }
                ToastUtils.showShort(msg)
            }
        }
    }

    /**
     * 微信支付
     *
     * @param activity Activity
     * @param data 包含用于支付的数据，是一个Json
     */
    private fun payWithWechat(activity: Activity, data: PaymentData) {
        // Set before parsing, so a failed launch still goes through onLaunchWechatFailed, which
        // clears it.
        activeOrderId = data.orderId!!
        try {
            // paymentBody is parsed as JSON into the app-order fields; a parse error or a null
            // body falls through to the catch below.
            val appOrder = MKMP.getInstance().api().gson()
                .fromJson(data.paymentBody!!, WXPayAppOrderResult::class.java)
            // id不一致则更新
            checkWxAppId(appOrder.appId)
            // 用于调起支付页面的api
            val wxApi = WXAPIFactory.createWXAPI(activity, appOrder.appId)
            // 用于携带支付数据
            val req = PayReq()
            req.appId = appOrder.appId
            req.partnerId = appOrder.partnerId
            req.prepayId = appOrder.prepayId
            req.packageValue = appOrder.packageValue
            req.nonceStr = appOrder.nonceStr
            req.timeStamp = appOrder.timeStamp
            req.sign = appOrder.sign
            // 检查调用方是否配置了WXEntryActivity，未配置则使用默认的回调类
            try {
                // Looks for a callback activity in the host app's own package under wxapi.
                Class.forName("${activity.packageName}.wxapi.WXEntryActivity")
            } catch (ignore: Throwable) {
                val name = DefaultWXEntryActivity::class.java.name
                Logger.e(
                    "PayViewModel",
                    "未配置${activity.packageName}.wxapi.WXEntryActivity，使用$name"
                )
                // Without that class, the request names DefaultWXEntryActivity as the callback
                // target, so the result can still arrive as a WXPayResult event.
                val option = PayReq.Options()
                // 回调
                option.callbackFlags = 0
                option.callbackClassName = name
                req.options = option
            }
            // 调起是否成功
            val result = wxApi.sendReq(req)
            // A true return only means the request was handed to WeChat; the payment outcome comes
            // later through onWXPayResult.
            if (result) {
                Logger.d("AbstractPayViewModel", "微信支付调起成功。原始数据：${data.paymentBody}")
            } else {
                onLaunchWechatFailed()
                Logger.e(
                    "AbstractPayViewModel",
                    "微信支付调起失败，原始数据：${data.paymentBody}，反序列化后：${
                        MKMP.getInstance().api().gson().toJson(appOrder)
                    }"
                )
            }
        } catch (e: Exception) {
            // Any exception in parsing or building the request cancels the order, the same as a
            // refused launch.
            onLaunchWechatFailed()
            Logger.e("AbstractPayViewModel", "微信支付数据解析异常：${e.message}，原始数据：${data.paymentBody}")
        }
    }

    /**
     * 按实物商品下单
     */
    fun placeOrderByActualGoods(
        activity: Activity,
        goods: ActualGoods,
        num: Int = 1
    ) {
        if (noPaySdk()) {
            ToastUtils.showShort("支付发起失败")
            return
        }
        // With order confirmation enabled, the order is placed only from the dialog's pay
        // listener, showing originPrice or nowPrice to match useOriginPrice.
        if (AppUtils.getAppConfig()?.showOrderConfirm == true) {
            val price =
                if (useOriginPrice()) goods.originPrice else goods.nowPrice
            val name = goods.name ?: "未命名"
            OrderConfirmDialog(activity, name, price).setPayListener {
                doPlaceOrder(goods.id!!, num, true, activity)
            }.show()
        } else {
            doPlaceOrder(goods.id!!, num, true, activity)
        }
    }

    fun placeOrderByAppGoods(activity: Activity, id: Int = -1, num: Int = 1) {
        if (noPaySdk()) {
            ToastUtils.showShort("支付发起失败")
            return
        }
        // An id of -1 means use the item marked checked in the current goods list, which loadGoods
        // sets.
        var gid = id
        var good: AppGoods? = null
        // goods starts as an empty list, so the non-null assertion holds unless the value is set
        // to null elsewhere.
        if (id == -1) {
            for (g in goods.value!!) {
                if (g.checked) {
                    gid = g.id!!
                    good = g
                    break
                }
            }
        } else {
            for (g in goods.value.orEmpty()) {
                if (g.id == id) {
                    good = g
                    break
                }
            }
        }
        // Fails when nothing is checked, or when an explicit id is not in the loaded list (good
        // stays null even though gid is set).
        if (gid == -1 || good == null) {
            ToastUtils.showShort("支付发起失败")
        } else {
            if (AppUtils.getAppConfig()?.showOrderConfirm == true) {
                val price = if (useOriginPrice()) good.originPrice else good.nowPrice
                val name = good.name ?: "未命名"
                OrderConfirmDialog(activity, name, price).setPayListener {
                    doPlaceOrder(gid, num, false, activity)
                }.show()
            } else {
                doPlaceOrder(gid, num, false, activity)
            }
        }
    }

    /**
     * 加载可售商品列表
     *
     * @param type 商品类型，为null时不过滤
     */
    fun loadGoods(type: Int? = null) {
        loading.value = true
        MKMP.getInstance().api().getAppGoodsList(object : RespDataCallback<List<AppGoods>> {
            override fun onResponse(
                success: Boolean,
                code: Int,
                msg: String,
                data: List<AppGoods>?
            ) {
                loading.value = false
                // A null or empty response leaves the previous list and selection untouched; only
                // the loading flag is cleared.
                if (data != null && data.isNotEmpty()) {
                    // Without a type filter, the first recommended item is marked checked, or the
                    // first item if none is recommended.
                    if (type == null) {
                        run {
                            for (g in data) {
                                // 选中推荐的商品
                                if (g.recommend) {
                                    g.checked = true
                                    return@run
                                }
                            }
                            // 无推荐商品，选中第一个
                            data[0].checked = true
                        }
                        goods.value = data
                        return
                    }
                    // Example: type 2 over items of types [1, 2, 2] with none recommended marks
                    // the second item, the first match. An empty match publishes an empty list.
                    val selected = mutableListOf<AppGoods>()
                    for (g in data) {
                        if (g.type == type) {
                            selected.add(g)
                        }
                    }
                    run {
                        for (g in selected) {
                            // 选中推荐的商品
                            if (g.recommend) {
                                g.checked = true
                                return@run
                            }
                        }
                        // 无推荐商品，选中第一个
                        if (selected.isNotEmpty()) {
                            selected[0].checked = true
                        }
                    }
                    // The checked flags are set on the response objects before they are published,
                    // so observers see the selection right away.
                    goods.value = selected
                }
            }
        })
    }

    override fun onCreate(owner: LifecycleOwner) {
        // Guards against registering twice, since EventBus rejects a second registration of the
        // same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // After this, WeChat results are no longer delivered to this instance.
        EventBus.getDefault().unregister(this)
    }

    /**
     * 拉起支付失败
     */
    fun onFailedToLaunchPay() {
        paying.value = false
        resetPlaceOrderParams()
        ToastUtils.showShort("支付发起失败，请选择其他支付方式")
        // Uses the stored paymentData, so the cached id is removed only while that data is still
        // set.
        paymentData?.orderId?.let {
            // 移除订单数据
            MKMP.getInstance().orderCache.deletePayingOrderId(it)
        }
    }

    /**
     * 调起微信支付失败
     */
    fun onLaunchWechatFailed() {
        // Cancels through paymentData, so it must run before anything clears that field.
        cancelOrder()
        paying.value = false
        activeOrderId = ""
        resetPlaceOrderParams()
        ToastUtils.showShort("付款失败")
    }

    @Subscribe
    fun onWXPayResult(result: WXPayResult) {
        paying.value = false
        // The WeChat result code -2 is treated as a cancel, as the toast shows. Any other code is
        // checked against the server, and only when an active order id exists.
        if (result.code == -2) {
            cancelOrder()
            ToastUtils.showShort("付款已取消")
        } else if (!activeOrderId.isBlank()) {
            queryPayResult(activeOrderId)
        }
    }

    /**
     * 再次下单
     */
    fun placeOrderAgain(activity: Activity) {
        // All three values must be set, so after any reset this does nothing until the next
        // doPlaceOrder.
        if (goodsId != -1 && num != -1 && actualGoods != null) {
            doPlaceOrder(goodsId, num, actualGoods!!, activity)
        }
    }

    /**
     * 查询支付结果
     * @param orderId String
     */
    fun queryPayResult(orderId: String) {
        // 置空支付结果
        this.paymentData = null
        // postValue is used because this is re-entered from pool threads during retries, not only
        // from the UI thread.
        if (queryingResult.value != true) {
            queryingResult.postValue(true)
        }
        // Re-entered by the retry paths with the same order id; the counters persist across calls
        // and only doPlaceOrder resets them.
        MKMP.getInstance().api().queryOrderStatus(orderId, object : RespDataCallback<String> {
            override fun onResponse(
                success: Boolean, code: Int, msg: String, status: String?
            ) {
                // After the status branch runs, the cached order id is deleted for every non-null
                // status except unpaid and unknown. This includes success, closed and unrecognised
                // statuses, so only still-pending orders stay cached.
                if (success) {
                    when (status) {
                        "success" -> {
                            activeOrderId = ""
                            checkPayResultByGetUserInfo {
                                // 通知支付成功
                                paySuccess.value = Event(Unit)
                                Logger.d(
                                    "AbstractPayViewModel",
                                    "支付成功。用户信息：${
                                        if (it == null) "{}" else
                                            MKMP.getInstance().api().gson().toJson(it)
                                    }"
                                )
                            }
                        }

                        "closed" -> {
                            activeOrderId = ""
                            queryingResult.value = false
                            ToastUtils.showShort("支付超时")
                        }

                        "not_exist", "refund" -> {
                            activeOrderId = ""
                            queryingResult.value = false
                            ToastUtils.showShort("付款已取消")
                        }

                        "unpaid", "unknown" -> {
                            // 未支付时延迟后再次查询，超过次数则按查询失败处理
                            if (queryCount < 10) {
                                // Pending statuses re-poll every 3 s while queryCount is below 10.
                                // Once the budget is used, each further pending answer goes to
                                // onQueryFail.
                                executor.execute {
                                    Thread.sleep(3000)
                                    queryCount++
                                    queryPayResult(orderId)
                                }
                            } else {
                                onQueryFail(orderId)
                            }
                        }

                        else -> {
                            // Unrecognised statuses skip the pending budget and go straight to the
                            // failure retries.
                            onQueryFail(orderId)
                        }
                    }
                    // 订单未支付则不删除
                    if (status != null && status != "unpaid" && status != "unknown") {
                        // 移除订单数据
                        MKMP.getInstance().orderCache.deletePayingOrderId(orderId)
                    }
                } else {
                    onQueryFail(orderId)
                }
            }
        })
    }

    /**
     * 重置数据
     */
    fun resetPlaceOrderParams() {
        // The -1 and null values are the "no order" markers that placeOrderAgain checks.
        goodsId = -1
        num = -1
        actualGoods = null
    }
}
