/*
 * Holds the main screen's state: the selected tab, a pending couple-binding request, a loading
 * flag and unread pop-up notifications. Lifecycle callbacks drive it. onCreate starts a timer that
 * reports push registration IDs and fetches notifications, onStop sends the notification IDs the
 * UI marked read, and onDestroy stops the timer. queryCouple is the hub. With a couple it stores
 * the partner globally; without one it clears that state and loads unread messages, which can
 * raise a bind request. handleBindReq answers that request and, on an accepted success, calls
 * queryCouple again.
 */
package top.valvanix.airvibration.ui.main

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData

import cn.jpush.android.api.JPushInterface
import cn.wandersnail.commons.base.entity.AbstractTimer
import cn.wandersnail.commons.util.Logger
import cn.wandersnail.commons.util.ToastUtils

import com.igexin.sdk.PushManager

import galbedex.lib.MKMP
import galbedex.lib.entity.Couple
import galbedex.lib.entity.Event
import galbedex.lib.entity.Msg
import galbedex.lib.entity.MyNotification
import galbedex.lib.entity.MyPage
import galbedex.lib.entity.OtherHalfInfo
import galbedex.lib.net.callback.RespDataCallback
import galbedex.lib.net.callback.SimpleRespCallback
import galbedex.lib.ui.BaseViewModel
import galbedex.lib.utils.AppUtils

import org.greenrobot.eventbus.EventBus

import top.valvanix.airvibration.MyApplication

class MainViewModel : BaseViewModel() {
    val checkedIndex = MutableLiveData<Int>()
    /**
     * Wrapped in Event so that one request is delivered as a single occurrence rather than
     * replayed like ordinary state.
     */
    val bindRequest = MutableLiveData<Event<Msg>>()
    val loading = MutableLiveData<Boolean>()

    val unreadNotifications = MutableLiveData<List<MyNotification>>()
    /**
     * IDs collected from markNotificationRead and sent together in onStop. This is a plain list,
     * so an ID added twice is sent twice.
     */
    private val readNotificationIds = arrayListOf<Int>()
    /**
     * Counts timer ticks. Only its value modulo 60 is used, to spread out the status uploads.
     */
    private var timerCount = 0L

    private val timer = object :AbstractTimer(false) {
        override fun onTick() {
            //每60次计时上报一次用户状态，首次计时即上报
            if (timerCount++ % 60 == 0L) {
                uploadUserStatus()
            }
        }
    }

    init {
        checkedIndex.value = 0
    }

    /**
     * Reached only from queryCouple when no couple exists. It clears the loading flag that
     * queryCouple set, whatever the response.
     */
    private fun getUnreadMsg() {
        MKMP.getInstance().api().getUnreadMessages(1, 100,
            object : RespDataCallback<List<Msg>> {
                override fun onResponse(
                    success: Boolean,
                    code: Int,
                    msg: String,
                    data: List<Msg>?
                ) {
                    loading.value = false
                    if (!data.isNullOrEmpty()) {
                        var bindRequest: Msg? = null
                        val others = arrayListOf<Int>()
                        // If several type-1 messages arrive, the last one wins. Type-1 messages
                        // are left unread here and are marked read in handleBindReq once the reply
                        // succeeds.
                        for (item in data) {
                            if (item.type == 1) {
                                bindRequest = item
                            } else {
                                others.add(item.id)
                            }
                        }
                        if (others.isNotEmpty()) {
                            markRead(others)
                        }
                        if (bindRequest != null) {
                            this@MainViewModel.bindRequest.value = Event(bindRequest)
                        }
                    }
                }

            })

    }

    fun markRead(msgIds: List<Int>) {
        MKMP.getInstance().api().markMessageRead(msgIds, object : SimpleRespCallback {
            override fun onResponse(success: Boolean, code: Int, msg: String) {
                Logger.d("MsgViewModel", "标记消息已读：$success，msg：$msg")
            }
        })
    }

    /**
     * Keys are added only for non-empty IDs, so the map may be empty when neither push SDK has
     * registered yet.
     */
    private fun uploadUserStatus() {
        //进行更新个推ID和极光ID
        val jgRegId = JPushInterface.getRegistrationID(MyApplication.getInstance())
        val gtCid = PushManager.getInstance().getClientid(MyApplication.getInstance())
        val map = hashMapOf<String, CharSequence>()
        if (!jgRegId.isNullOrEmpty()) {
            map["jgRegId"] = jgRegId
        }
        if (!gtCid.isNullOrEmpty()) {
            map["gtCid"] = gtCid
        }
        MKMP.getInstance().api()
            .postFormWithEncryptedData("/api/phonevibrate/updateuserstatus",
                map, "上报用户状态失败", object : SimpleRespCallback {
                    override fun onResponse(success: Boolean, code: Int, msg: String) {
                        Logger.d("MainViewModel", "上报用户状态结果：$msg")
                    }

                })
    }

    fun checkTab(selectedId: Int) {
        // setValue notifies observers even when the value is unchanged, so reselecting the current
        // tab is filtered out here.
        if (checkedIndex.value == null || checkedIndex.value != selectedId) {
            checkedIndex.value = selectedId
        }
    }

    fun handleBindReq(reqUserId: String, agree: Boolean, msgId: Int) {
        loading.value = true
        // The loading flag stays true on an accepted success, because queryCouple takes over and
        // clears it. In every other case it is cleared right here.
        MKMP.getInstance().api().replyBindCoupleRequest(reqUserId, agree, object : SimpleRespCallback {
            override fun onResponse(success: Boolean, code: Int, msg: String) {
                if (success && agree) {
                    queryCouple()
                    ToastUtils.showShort("绑定成功")
                } else {
                    loading.value = false
                    // A failed refusal shows no toast. Only a failed acceptance reports an error.
                    if (agree) {
                        ToastUtils.showShort("绑定失败")
                    }
                }
                // The request message is marked read after any successful reply, whether agreed or
                // refused, so it stops reappearing from getUnreadMsg.
                if (success) {
                    //已读
                    markRead(listOf(msgId))
                }
            }

        })

    }

    fun markNotificationRead(id: Int) {
        readNotificationIds.add(id)
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // The timer is started with the arguments 1000, 1000. Its first tick triggers the first
        // status upload.
        timer.start(1000, 1000)
        //获取未读弹窗通知
        MKMP.getInstance().api().queryUnreadNotifications(1, 5,
            object : RespDataCallback<MyPage<MyNotification>> {
                override fun onResponse(
                    success: Boolean,
                    code: Int,
                    msg: String,
                    data: MyPage<MyNotification>?
                ) {
                    if (!data?.records.isNullOrEmpty()) {
                        unreadNotifications.value = data!!.records
                    }
                }
            })
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        timer.stop()
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        //标记已读
        if (readNotificationIds.isNotEmpty()) {
            MKMP.getInstance().api().markNotificationAsRead(readNotificationIds,
                object : SimpleRespCallback{
                    override fun onResponse(success: Boolean, code: Int, msg: String) {
                        if (success) {
                            readNotificationIds.clear()
                        } else if (MyApplication.getInstance().isDebugMode()) {
                            ToastUtils.showShort(msg)
                        }
                    }

                })
        }
    }

    fun queryCouple() {
        // Sets the flag only if it is not already true. When called from handleBindReq it is
        // already true.
        if (loading.value != true) {
            loading.value = true
        }
        MKMP.getInstance().api().getCouple(
            object : RespDataCallback<Couple> {
                override fun onResponse(
                    success: Boolean,
                    code: Int,
                    msg: String,
                    data: Couple?
                ) {
                    //绑定状态改变
                    if (success && data != null) {
                        loading.value = false
                        val otherHalf = OtherHalfInfo()
                        otherHalf.coupleId = data.id
                        // The partner is whichever uid does not match the current user. For
                        // example, if uid1 equals the user's ID, the uid2 fields are copied.
                        if (data.uid1 == AppUtils.getUserId()) {
                            //自己是uid1
                            otherHalf.id = data.uid2
                            otherHalf.location = data.u2Location
                            otherHalf.username = data.u2Username
                            otherHalf.nickname = data.u2Nickname
                            otherHalf.vipExpires = data.u2VipExpires
                        } else {
                            otherHalf.id = data.uid1
                            otherHalf.location = data.u1Location
                            otherHalf.username = data.u1Username
                            otherHalf.nickname = data.u1Nickname
                            otherHalf.vipExpires = data.u1VipExpires
                        }
                        //保存数据到全局
                        MyApplication.getInstance().couple = data
                        MyApplication.getInstance().halfInfo = otherHalf
                    } else {
                        // The loading flag is not cleared in this branch; getUnreadMsg clears it
                        // when its response arrives.
                        MyApplication.getInstance().couple = null
                        MyApplication.getInstance().halfInfo = null
                        //获取未读消息
                        getUnreadMsg()
                    }
                    //发送EventBus
                    EventBus.getDefault().post("cn.mkcx.loc.ACTION_ON_BIND_STATE_CHANGE")
                }

            }
        )
    }
}
