/*
 * Drives a phone-binding screen: the entered number, an optional SMS code and a resend countdown
 * are held as LiveData for the view. onCreate starts a one-second timer and registers the SMS
 * event handler, and onDestroy undoes both, so SMS callbacks only arrive between those two calls.
 * checkCodeRequired asks the server whether the number needs a code, and the answer feeds
 * checkCanNext. bind either calls doBind directly or submits the code first; the SMS handler then
 * calls doBind once verification succeeds. onBindSuccess emits an Event when the server accepts
 * the number.
 */
package top.valvanix.airvibration.ui.login

import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import cn.smssdk.EventHandler
import cn.smssdk.SMSSDK
import cn.wandersnail.commons.base.entity.AbstractTimer
import cn.wandersnail.commons.util.ToastUtils
import com.github.pelrivio.login.LoginUtil
import com.github.pelrivio.login.VerifyCodeHandleCallback
import com.mob.MobSDK
import kotlin.Unit
import galbedex.lib.MKMP
import galbedex.lib.entity.Event
import galbedex.lib.entity.PreLoginCheckResult
import galbedex.lib.net.callback.RespDataCallback
import galbedex.lib.net.callback.SimpleRespCallback
import galbedex.lib.ui.BaseViewModel
import galbedex.lib.utils.AppUtils
import top.valvanix.airvibration.MyApplication

class BindPhoneViewModel : BaseViewModel() {
    /**
     * Only the timer tick sets this, so it stays false until the first tick after onCreate, and
     * sendCode does nothing before then.
     */
    private var canSendCode = false
    val sendText = MutableLiveData<String>()
    val code = MutableLiveData<String>()
    /**
     * The countdown is recomputed each tick from the timestamp stored in MMKV rather than from a
     * counter, so the wait carries over when the screen is reopened. Example: a send 15 s ago
     * gives diff 15, so sending is blocked and the text is "45"; at 60 s or more the fixed text
     * returns and sending is allowed.
     */
    private val sendCodeTimer = object : AbstractTimer(true) {
        override fun onTick() {
            val lastSendTime = MyApplication.getInstance().getMMKV().decodeLong("sms_last_send_time")
            //60s间隔
            val diff = (System.currentTimeMillis() - lastSendTime) / 1000
            canSendCode = diff >= 60
            sendText.value = if (diff >= 60) "\u83b7\u53d6\u9a8c\u8bc1\u7801" else (60 - diff).toString()
        }
    }
    val sending = MutableLiveData<Boolean>()
    val binding = MutableLiveData<Boolean>()
    val phone = MutableLiveData<String>()
    val canNext = MutableLiveData<Boolean>().apply { value = false }
    val checking = MutableLiveData<Boolean>().apply { value = false }
    /**
     * Caches the server's answer for each phone number, so checkCodeRequired queries a number only
     * once; a failed query stores nothing and is retried on the next call.
     */
    private val checkedPhone = hashMapOf<String, Boolean>()
    val codeRequired = MutableLiveData<Boolean>().apply { value = false }
    val onBindSuccess = MutableLiveData<Event<Unit>>()

    /**
     * When a code is required, binding stays true while SMSSDK verifies the code. The result comes
     * back through mobEventHandler, which either calls doBind or clears binding.
     */
    fun bind() {
        if (TextUtils.isEmpty(phone.value)) {
            ToastUtils.showShort("\u8bf7\u8f93\u5165\u624b\u673a\u53f7")
            return
        }
        if (codeRequired.value == true && TextUtils.isEmpty(code.value)) {
            ToastUtils.showShort("\u8bf7\u8f93\u5165\u9a8c\u8bc1\u7801")
            return
        }
        if (codeRequired.value == true) {
            binding.value = true
            SMSSDK.submitVerificationCode("86", phone.value!!, code.value!!)
        } else {
            doBind()
        }
    }

    fun doBind() {
        binding.value = true
        // The second argument is passed as null. binding is cleared in both branches; only success
        // stores auto_login as true and emits onBindSuccess, while failure shows the server
        // message.
        MKMP.getInstance().api().bindPhone(phone.value!!, null, object : SimpleRespCallback {
            override fun onResponse(success: Boolean, code: Int, message: String) {
                if (success) {
                    MKMP.getInstance().getMMKV().encode("auto_login", true)
                    binding.value = false
                    onBindSuccess.value = Event(Unit)
                } else {
                    binding.value = false
                    ToastUtils.showShort(message)
                }
            }
        })
    }

    fun checkCanNext() {
        // canNext is false while a server check is running, when the number fails the phone format
        // check, or when a code is required but still empty.
        canNext.value = checking.value != true && AppUtils.isPhoneNumRight(
            phone.value,
            true
        ) && !(codeRequired.value!! && TextUtils.isEmpty(code.value))
    }

    fun checkCodeRequired() {
        // phone must already hold a value. The callback caches its answer under this local copy,
        // even if the input changes before the reply arrives.
        val phone = phone.value!!
        val checkedResult = checkedPhone[phone]
        if (checkedResult != null) {
            codeRequired.value = checkedResult
            checkCanNext()
        } else {
            // codeRequired is reset to false and checking is set to true, so canNext stays false
            // until the reply arrives.
            codeRequired.value = false
            checking.value = true
            MKMP.getInstance().api()
                .preLoginCheck(phone, object : RespDataCallback<PreLoginCheckResult> {
                    override fun onResponse(
                        success: Boolean,
                        code: Int,
                        message: String,
                        info: PreLoginCheckResult?
                    ) {
                        checking.value = false
                        if (success && info != null) {
                            codeRequired.value = info.verifyCodeRequired
                            checkedPhone[phone] = info.verifyCodeRequired!!
                            // checking turned false above while codeRequired was still false.
                            checkCanNext()
                        }
                    }
                })
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        sendCodeTimer.start(0, 1000)
        SMSSDK.registerEventHandler(mobEventHandler)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        sendCodeTimer.stop()
        SMSSDK.unregisterEventHandler(mobEventHandler)
    }

    fun sendCode() {
        if (!canSendCode) return
        if (AppUtils.isPhoneNumRight(phone.value, true)) {
            sending.value = true
            // If LoginUtil returns a template code for the Mob app key, the template overload is
            // used; otherwise the plain request is sent. The country code is fixed at 86, as it is
            // in bind.
            val mobSMSTmpCode = LoginUtil.getMobSMSTmpCode(MobSDK.getAppkey())
            if (TextUtils.isEmpty(mobSMSTmpCode)) {
                SMSSDK.getVerificationCode("86", phone.value)
            } else {
                SMSSDK.getVerificationCode(mobSMSTmpCode, "86", phone.value)
            }
        } else {
            ToastUtils.showShort("\u624b\u673a\u53f7\u683c\u5f0f\u9519\u8bef")
        }
    }

    private val mobEventHandler = object : EventHandler() {
        override fun afterEvent(event: Int, result: Int, data: Any?) {
            // SMSSDK's event constants are passed into LoginUtil.handleMobEvent, which decides
            // which callback below runs. onSendSuccess records the time that the timer counts
            // from.
            LoginUtil.handleMobEvent(event, result, data, object : VerifyCodeHandleCallback {
                override fun resultCompleteCode(): Int {
                    return SMSSDK.RESULT_COMPLETE
                }

                override fun getVerificationEventCode(): Int {
                    return SMSSDK.EVENT_GET_VERIFICATION_CODE
                }

                override fun submitVerificationEventCode(): Int {
                    return SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE
                }

                override fun dismissSending() {
                    sending.value = false
                }

                override fun onSendSuccess() {
                    MyApplication.getInstance().getMMKV().encode(
                        "sms_last_send_time",
                        System.currentTimeMillis()
                    )
                }

                override fun onVerifySuccess() {
                    //验证成功后，进行绑定
                    doBind()
                }

                override fun onVerifyError() {
                    binding.value = false
                }
            })
        }
    }

}
