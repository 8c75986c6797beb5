/*
 * A screen that drives vibration in two directions: the user picks one of eighteen modes loaded
 * from asset JSON, and commands go out through MKMP.instance.api(), while EventBus VibrateMsg
 * events play a mode on this phone's own vibrator. The ViewModel's running, acting and beingCtrl
 * flags carry the shared state, and the layout binds to them. Each outgoing command sets acting to
 * true and, once the API accepts it, arms a five-second timeout. A "notifyRunning" or
 * "notifyStopped" event clears that timeout. Starting playback is gated by VIP status, app config
 * and ad availability, and may require a rewarded ad first.
 */
package top.valvanix.airvibration.ui.share

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.content.res.AppCompatResources

import cn.wandersnail.commons.util.ToastUtils
import cn.wandersnail.widget.viewpager.BasePagerAdapter

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.io.InputStream
import java.io.InputStreamReader

import galbedex.lib.MKMP
import galbedex.lib.helper.AdHelper
import galbedex.lib.net.callback.SimpleRespCallback
import galbedex.lib.ui.BaseBindingActivity
import galbedex.lib.utils.AppUtils

import org.nordaren.easyads.RewardAdListener
import org.nordaren.easyads.base.IAd
import org.nordaren.easyads.option.RewardAdOption
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import dialog.LoadingDialog as LoadingDialog2

import top.valvanix.airvibration.MyApplication
import top.valvanix.airvibration.R
import top.valvanix.airvibration.databinding.ShareActivityBinding
import top.valvanix.airvibration.entity.VibrateCell
import top.valvanix.airvibration.entity.VibrateMsg
import top.valvanix.airvibration.ui.dialog.LoadingDialog
import top.valvanix.airvibration.ui.home.VibratePager
import top.valvanix.airvibration.utils.JumpUtils
import top.valvanix.airvibration.utils.Util

class ShareActivity : BaseBindingActivity<ShareViewModel, ShareActivityBinding>() {
    private val loadDialog: LoadingDialog2 by lazy {
        LoadingDialog2(this)
    }
    /**
     * All built-in items followed by all effect items, so an item's list position is the mode
     * index sent to and received from the API: 0 to 8 are built-in and 9 to 17 are effects.
     */
    private val modeList = mutableListOf<VibratePager.Item>()
    /**
     * From API 31 (S) the default vibrator comes from VibratorManager; older releases use the
     * VIBRATOR_SERVICE Vibrator directly.
     */
    private val vibrator: Vibrator = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        (MyApplication.instance.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager).defaultVibrator
    } else {
        MyApplication.instance.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    }
    /**
     * Reused waveform buffers, cleared and refilled on each local start.
     */
    private val timings = mutableListOf<Long>()
    private val amplitudes = mutableListOf<Int>()
    /**
     * Starts at 0, so pressing play before choosing a mode sends the first built-in mode.
     */
    private var currentModeIndex = 0
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Posted 5000 ms after an accepted command. If no running or stopped notification removes it
     * first, it resets acting and shows a failure toast.
     */
    private val actionTimeoutRunnable: Runnable = Runnable {
        viewModel.acting.value = false
        ToastUtils.showShort("\u9694\u7a7a\u4e92\u52a8\u5931\u8d25\uff0c\u4f3c\u4e4e\u5bf9\u65b9\u672a\u5f00\u542fAPP")
    }
    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.viewModel = viewModel
        binding.ivBack.setOnClickListener { finish() }
        // The check avoids registering twice, which EventBus rejects; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this)
        }
        //解除关联
        binding.tvUnbind.setOnClickListener {
            AlertDialog.Builder(this)
                .setTitle("警告")
                .setMessage("确定解除绑定关系吗？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定") { _, _ ->
                    viewModel.unbind {
                        finish()
                    }
                }.show()
        }
        viewModel.loading.observe(this){
            if (it == true){
                loadDialog.setMessage("加载中...")
                loadDialog.show()
            } else {
                loadDialog.dismiss()
            }
        }
        // Selecting a mode always updates the label and icon. A command is sent only while the
        // ViewModel reports running, which switches the active mode without a play press.
        val listener = object : VibratePager.Listener {
            override fun onClick(item: VibratePager.Item) {
                currentModeIndex = getCurrentModeIndex(item)
                binding.tvCurrentMode.text = item.title
                val drawable = AppCompatResources.getDrawable(this@ShareActivity, item.iconResId)
                binding.tvCurrentMode.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null)
                if (viewModel.running.value == true) {
                    viewModel.acting.value = true
                    // 255 is passed as the intensity argument, the same maximum amplitude used by
                    // the local waveform.
                    MKMP.instance.api().startVibrate(currentModeIndex, 255, object : SimpleRespCallback {
                        override fun onResponse(success: Boolean, code: Int, msg: String) {
                            if (success) {
                                // Success only means the request was accepted; acting stays true
                                // until a notify event or the timeout.
                                handler.postDelayed(actionTimeoutRunnable, 5000)
                            } else {
                                viewModel.acting.value = false
                                ToastUtils.showShort("\u9694\u7a7a\u4e92\u52a8\u5931\u8d25")
                            }
                        }
                    })
                }
            }
        }
        //创建内置振动模式页面
        val builtInItems = listOf(
            VibratePager.Item("吹风", R.drawable.icon_home_blow, getCells(1).sorted()),
            VibratePager.Item("心跳", R.drawable.icon_home_pitpat, getCells(2).sorted()),
            VibratePager.Item("波浪", R.drawable.icon_home_billow, getCells(3).sorted()),
            VibratePager.Item("气泡", R.drawable.icon_home_bubble, getCells(13).sorted()),
            VibratePager.Item("闪电", R.drawable.icon_home_light, getCells(14).sorted()),
            VibratePager.Item("滴溅", R.drawable.icon_home_drip, getCells(4).sorted()),
            VibratePager.Item("泉水", R.drawable.icon_home_spring, getCells(15).sorted()),
            VibratePager.Item("旋涡", R.drawable.icon_home_eddy, getCells(6).sorted()),
            VibratePager.Item("星系", R.drawable.icon_home_galaxy, getCells(8).sorted())
        )
        val builtInPager = VibratePager(this, builtInItems, listener)
        //创建特效振动模式页面
        val effectItems = listOf(
            VibratePager.Item("火焰", R.drawable.icon_home_flame, getCells(16).sorted(), true),
            VibratePager.Item("下雨", R.drawable.icon_home_rainy, getCells(5).sorted(), true),
            VibratePager.Item("睡眠", R.drawable.icon_home_sleep, getCells(17).sorted(), true),
            VibratePager.Item("火山", R.drawable.icon_home_volcano, getCells(11).sorted(), true),
            VibratePager.Item("海浪", R.drawable.icon_home_sea, getCells(9).sorted(), true),
            VibratePager.Item("雷达", R.drawable.icon_home_radar, getCells(18).sorted(), true),
            VibratePager.Item("龙卷风", R.drawable.icon_home_tornado, getCells(7).sorted(), true),
            VibratePager.Item("星星", R.drawable.icon_home_start, getCells(12).sorted(), true),
            VibratePager.Item("禅", R.drawable.icon_home_zen, getCells(10).sorted(), true),
        )
        val effectPager = VibratePager(this, effectItems, listener)
        // The adding order fixes the indices, so inserting or reordering items changes what every
        // mode number means on both ends.
        modeList.addAll(builtInItems)
        modeList.addAll(effectItems)
        binding.viewPager.adapter = BasePagerAdapter(listOf(builtInPager, effectPager))
        binding.dotIndicator.setViewPager(binding.viewPager)
        // While running, the button sends a stop. Otherwise it builds the start action and decides
        // whether it runs directly, needs payment or needs an ad.
        binding.ivPlayOrStop.setOnClickListener {
            if (viewModel.running.value == true) {
                viewModel.acting.value = true
                MKMP.instance.api().stopVibrate(object : SimpleRespCallback {
                    override fun onResponse(success: Boolean, code: Int, msg: String) {
                        if (success) {
                            handler.postDelayed(actionTimeoutRunnable, 5000)
                        } else {
                            viewModel.acting.value = false
                            ToastUtils.showShort("\u9694\u7a7a\u4e92\u52a8\u5931\u8d25")
                        }
                    }
                })
            } else {
                val runnable = Runnable {
                    viewModel.acting.value = true
                    MKMP.instance.api().startVibrate(currentModeIndex, 255, object : SimpleRespCallback {
                        override fun onResponse(success: Boolean, code: Int, msg: String) {
                            if (success) {
                                handler.postDelayed(actionTimeoutRunnable, 5000)
                            } else {
                                viewModel.acting.value = false
                                ToastUtils.showShort("\u9694\u7a7a\u4e92\u52a8\u5931\u8d25")
                            }
                        }
                    })
                }
                // VIP users start without any prompt.
                if (AppUtils.isVip()) {
                    runnable.run()
                } else if (AppUtils.getAppConfig()?.showTrial == true && MKMP.instance.canShowAd()) {
                    if (Util.isCharge() && AppUtils.hasAvailablePayMethod(this)) {
                        AlertDialog.Builder(this).setMessage("要使用此功能可以通过以下方式：\n1、开通会员，无使用限制，无广告。（推荐）\n2、观看视频广告，每完整观看一次获得一次机会。")
                            .setPositiveButton("开通会员") {_, _ ->
                                JumpUtils.goPay(this)
                            }.setNegativeButton("取消", null).setNeutralButton("观看广告") { _, _ ->
                                showAdAndRun(runnable)
                            }.show()
                    } else {
                        showAlertAndAd(runnable)
                    }
                } else {
                    // Without trial: if payment is available the user goes to pay; if not, and ads
                    // can't show, the start runs directly; otherwise the ad prompt appears.
                    if ((Util.isCharge() && AppUtils.hasAvailablePayMethod(this)) || !MKMP.instance.canShowAd()) {
                        if (Util.isCharge() && AppUtils.hasAvailablePayMethod(this)) {
                            JumpUtils.goPay(this)
                        } else {
                            runnable.run()
                        }
                    } else {
                        showAlertAndAd(runnable)
                    }
                }
            }
        }
        // -1 is the default when the extra is missing, so only an explicit non-negative mode
        // starts playback on open.
        val mode = intent.getIntExtra("mode", -1)
        if (mode >= 0) {
            startVibrate(mode)
        }
    }
    @SuppressLint("SetTextI18n")
    private fun startVibrate(mode: Int) {
        // Accepts only 0 to modeList.size - 1, which is 0 to 17 with the current lists.
        if (mode in 0 until modeList.size) {
            if (vibrator.hasVibrator()) {
                // Cancels any waveform already playing before the new one replaces it.
                vibrator.cancel()
                val item = modeList[mode]
                timings.clear()
                amplitudes.clear()
                // Each cell becomes an on segment at amplitude 255 and an off segment at 0. For
                // example, cells (100 on, 50 off) and (200 on, 100 off) give timings [100, 50,
                // 200, 100] and amplitudes [255, 0, 255, 0].
                item.list.forEach {
                    timings += it.onMillis
                    timings += it.offMillis
                    amplitudes += 255
                    amplitudes += 0
                }
                // Repeat index 0 loops the whole pattern until cancel() is called from a stop
                // event or onDestroy.
                vibrator.vibrate(VibrationEffect.createWaveform(timings.toLongArray(), amplitudes.toIntArray(), 0))
                binding.tvMode.text = "振动模式：${item.title}"
                viewModel.beingCtrl.value = true
                // Reports to the API that local playback began, after beingCtrl is set.
                MKMP.instance.api().notifyVibrateRunning()
            } else {
                ToastUtils.showShort("手机没有振动器")
            }
        } else {
            ToastUtils.showShort("\u9694\u7a7a\u4e92\u52a8\u5931\u8d25\uff0c\u4e0d\u652f\u6301\u7684\u632f\u52a8\u6a21\u5f0f")
        }
    }
    /**
     * Reads assets/mode/<id>.json and parses it with Gson into a list of cells. The use block
     * closes the reader even if parsing throws. A missing asset throws from assets.open.
     */
    private fun getCells(id: Int): ArrayList<VibrateCell> {
        val inputStream: InputStream = assets.open("mode/$id.json")
        return InputStreamReader(inputStream).use { reader ->
            Gson().fromJson(
                reader.readText(),
                object : TypeToken<ArrayList<VibrateCell?>?>() {}.type
            )
        }
    }
    /**
     * Finds an item by title instead of by reference. Titles are unique across both lists, so this
     * returns the item's position in modeList, for example 9 for the first effect item. It returns
     * -1 if no title matches.
     */
    private fun getCurrentModeIndex(item: VibratePager.Item): Int {
        for (i in modeList.indices) {
            if (modeList[i].title == item.title) {
                return i
            }
        }
        return -1
    }
    /**
     * Holds the latest reward ad, set by the onCreate callback, so the next showAdAndRun call or
     * onDestroy can destroy it.
     */
    private var rewardAd: IAd? = null
    private fun showAdAndRun(runnable: Runnable) {
        // Releases the previous ad before a new one is requested.
        this.rewardAd?.destroy()
        AdHelper.showReward(this, RewardAdOption().apply {
            loadingMask = LoadingDialog(this@ShareActivity)
            loadTimeoutMillis = 5000L
            listener = object : RewardAdListener{
                // Playback errors, load failures and completed rewards all run the action. Only a
                // skip withholds it.
                override fun onVideoError(ad: IAd) {
                    runnable.run()
                    ad.destroy()
                }
                override fun onRewardArrived(ad: IAd) {
                    runnable.run()
                    ad.destroy()
                }
                // A skip shows a dialog and neither runs the action nor destroys the ad here. The
                // ad stays in rewardAd until it is replaced or the activity is destroyed.
                override fun onSkip(ad: IAd) {
                    AlertDialog.Builder(this@ShareActivity).setMessage("未看完广告，无法使用此功能").setPositiveButton("确定", null).show()
                }
                override fun onLoadFail(ad: IAd?) {
                    runnable.run()
                    ad?.destroy()
                }
                override fun onCreate(ad: IAd) {
                    rewardAd = ad
                }
            }
        })
    }
    /**
     * Explains the ad requirement first, and starts the ad only after the positive button.
     */
    private fun showAlertAndAd(runnable: Runnable) {
        AlertDialog.Builder(this@ShareActivity).setMessage("当前功能需要完整观看完一次视频广告才可获取一次使用机会。")
            .setPositiveButton("观看广告") { _, _ -> showAdAndRun(runnable) }.setNegativeButton("取消", null).show()
    }

    override fun getLayoutId() = R.layout.share_activity
    override fun getViewModelClass() = ShareViewModel::class.java

    /**
     * Stops local playback and tells the API, then removes the pending timeout so it can't touch
     * the ViewModel after destruction, and sends a stop for the outgoing direction.
     */
    override fun onDestroy() {
        super.onDestroy()
        vibrator.cancel()
        MKMP.instance.api().notifyVibrateStopped()
        EventBus.getDefault().unregister(this)
        handler.removeCallbacks(actionTimeoutRunnable)
        MKMP.instance.api().stopVibrate()
        rewardAd?.destroy()
    }

    /**
     * Runs on the main thread, so it can set LiveData values and touch the vibrator and handler
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: VibrateMsg) {
        // Unknown event types are ignored.
        when(event.type) {
            "startVibrate" -> startVibrate(event.mode)
            "stopVibrate" -> {
                // Stops only local playback and clears beingCtrl. The outgoing running state is
                // left unchanged.
                vibrator.cancel()
                viewModel.beingCtrl.value = false
                MKMP.instance.api().notifyVibrateStopped()
            }
            "notifyRunning" -> {
                // Confirms an outgoing start: running becomes true and the pending timeout is
                // removed, so no failure toast appears.
                viewModel.running.value = true
                viewModel.acting.value = false
                handler.removeCallbacks(actionTimeoutRunnable)
            }
            "notifyStopped" -> {
                // Confirms an outgoing stop. A later play press will go through the gating again
                // instead of sending a stop.
                viewModel.running.value = false
                viewModel.acting.value = false
                handler.removeCallbacks(actionTimeoutRunnable)
            }
        }
    }
}
