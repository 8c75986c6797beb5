/*
 * Drives a vibration screen: it loads patterns from JSON assets, shows them on two pager pages,
 * and plays the selected one as a repeating waveform whose strength comes from a color seek bar.
 * Pager taps and the previous and next buttons all go through changeToMode, which updates the
 * header and calls runVibrate. runVibrate either plays at once through startVibrate or, for locked
 * items without VIP, offers payment or a rewarded ad whose callbacks then call startVibrate.
 * startVibrate fills the shared timings and amplitudes lists, which changeStrength later edits in
 * place. viewModel.running records whether a waveform is playing, and the remote button and
 * strength levels above 50 pass through the same pay-or-ad choices.
 */
package top.valvanix.airvibration.ui.home

import android.content.Context
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.view.View
import androidx.appcompat.app.AlertDialog
import cn.wandersnail.commons.util.ToastUtils
import cn.wandersnail.commons.util.ScreenUtils
import cn.wandersnail.widget.viewpager.BasePagerAdapter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.InputStreamReader
import galbedex.lib.MKMP
import galbedex.lib.helper.AdHelper
import galbedex.lib.ui.BaseBindingFragment
import galbedex.lib.utils.AppUtils
import org.nordaren.easyads.RewardAdListener
import org.nordaren.easyads.base.IAd
import org.nordaren.easyads.option.RewardAdOption
import com.rtugeek.android.colorseekbar.ThumbDrawer
import top.valvanix.airvibration.MyApplication
import top.valvanix.airvibration.R
import top.valvanix.airvibration.databinding.HomeFragmentBinding
import top.valvanix.airvibration.entity.VibrateCell
import top.valvanix.airvibration.ui.dialog.LoadingDialog
import top.valvanix.airvibration.ui.main.MainActivity
import top.valvanix.airvibration.ui.share.ShareActivity
import top.valvanix.airvibration.utils.JumpUtils
import top.valvanix.airvibration.utils.Util

/**
 * Every path that begins a new pattern ends in startVibrate, which sets running to true, and the
 * explicit stop paths go through stopVibrate.
 */
class HomeFragment : BaseBindingFragment<HomeViewModel, HomeFragmentBinding>(){
    /**
     * Last strength applied. The seek bar snaps back to it when a gated level is refused, and
     * changeStrength updates it.
     */
    private var lastProgress = 0
    /**
     * Index into modeList. Because of the order items are added, normal items sit at 0 to 8 and
     * locked items at 9 to 17.
     */
    private var currentModeIndex = 0
    /**
     * On API 31 (S) and above the default vibrator comes from VibratorManager, and below that from
     * VIBRATOR_SERVICE. It is taken from the application instance when the fragment is
     * constructed.
     */
    private val vibrator: Vibrator = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        (MyApplication.instance.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager).defaultVibrator
    } else {
        MyApplication.instance.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    }
    /**
     * Flat list of every mode across both pages, normal items first. The previous, next and play
     * buttons index it directly.
     */
    private val modeList = ArrayList<VibratePager.Item>()
    /**
     * Built by startVibrate. timings alternates each cell's on and off durations, and amplitudes
     * runs in step, holding the strength at even indices and 0 at odd ones.
     */
    private val timings = ArrayList<Long>()
    private val amplitudes = ArrayList<Int>()
    /**
     * Last rewarded ad reported through onCreate. It is destroyed before a new ad is requested and
     * when the view is destroyed.
     */
    var rewardAd : IAd? = null

    override fun getLayoutId(): Int = R.layout.home_fragment

    override fun getViewModelClass(): Class<HomeViewModel> = HomeViewModel::class.java

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.viewModel = viewModel
        val listener = object : VibratePager.Listener {
            override fun onClick(item: VibratePager.Item) {
                // A tapped item is found by title, so titles must stay unique within modeList.
                currentModeIndex = getCurrentModeIndex(item)
                changeToMode(currentModeIndex)
            }
        }
        // Each pattern is read from assets/mode/<code>.json and sorted by VibrateCell's natural
        // ordering. The asset codes are not in list order, so an item's position says nothing
        // about its file number.
        val normalItems = listOf(
            VibratePager.Item("吹风", R.drawable.icon_home_blow, getCells(1).sorted()),
            VibratePager.Item("心跳", R.drawable.icon_home_pitpat, getCells(2).sorted()),
            VibratePager.Item("波浪", R.drawable.icon_home_billow, getCells(3).sorted()),
            VibratePager.Item("气泡", R.drawable.icon_home_bubble, getCells(13).sorted()),
            VibratePager.Item("闪电", R.drawable.icon_home_light, getCells(14).sorted()),
            VibratePager.Item("滴溅", R.drawable.icon_home_drip, getCells(4).sorted()),
            VibratePager.Item("泉水", R.drawable.icon_home_spring, getCells(15).sorted()),
            VibratePager.Item("旋涡", R.drawable.icon_home_eddy, getCells(6).sorted()),
            VibratePager.Item("星系", R.drawable.icon_home_galaxy, getCells(8).sorted()),
        )
        val normalPager = VibratePager(requireContext(), normalItems, listener)
        val lockedItems = listOf(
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
        // Second page. Its items carry the lock flag that runVibrate checks.
        val vipPager = VibratePager(requireContext(), lockedItems, listener)
        // A recreated view refills the list instead of appending a second copy.
        modeList.clear()
        modeList.addAll(normalItems)
        modeList.addAll(lockedItems)
        // Page 0 shows normalItems and page 1 shows lockedItems, which the previous and next
        // handlers rely on when choosing a page.
        binding.viewPager.adapter = BasePagerAdapter(listOf(normalPager, vipPager))
        binding.dotIndicator.setViewPager(binding.viewPager)
        // Play passes force, since runVibrate otherwise ignores calls while nothing is running.
        binding.ivPlayOrStop.setOnClickListener {
            if (viewModel.running.value == true) {
                stopVibrate()
            } else {
                val item = modeList[currentModeIndex]
                runVibrate(item, true)
            }
        }
        binding.ivPreMode.setOnClickListener {
            // From index 9 the decrement gives 8, which is below 18 - 9 = 9, so the pager returns
            // to page 0. From 0 it wraps to 17 and shows page 1.
            if (--currentModeIndex < 0) {
                currentModeIndex = modeList.size - 1
                binding.viewPager.currentItem = 1
            } else if (currentModeIndex < modeList.size - lockedItems.size) {
                binding.viewPager.currentItem = 0
            }
            changeToMode(currentModeIndex)
        }
        binding.ivNextMode.setOnClickListener {
            // From 8 the increment gives 9, which is at least 18 - 9 = 9, so page 1 is shown. From
            // 17 it wraps to 0 and page 0. Both thresholds match the page boundary only while each
            // list holds nine items.
            if (++currentModeIndex >= modeList.size) {
                currentModeIndex = 0
                binding.viewPager.currentItem = 0
            } else if (currentModeIndex >= modeList.size - normalItems.size) {
                binding.viewPager.currentItem = 1
            }
            // Because changeToMode reaches runVibrate, stepping modes while playing switches the
            // pattern at once.
            changeToMode(currentModeIndex)
        }
        binding.ivRemote.setOnClickListener {
            // The target is chosen first: with a couple set it opens the share screen, otherwise
            // the bind flow. The checks below only decide whether and how it runs.
            val runnable = if (MyApplication.instance.couple != null) {
                Runnable { JumpUtils.startActivity(requireContext(), ShareActivity::class.java) }
            } else {
                Runnable { JumpUtils.goBind(requireContext()) }
            }
            if (AppUtils.isVip()) {
                runnable.run()
            } else {
                // With trial enabled and ads allowed, the user gets either a pay-or-watch choice
                // or, when payment is not offered, only the ad prompt.
                if (AppUtils.getAppConfig()?.showTrial == true && MKMP.getInstance().canShowAd()) {
                    if (Util.isCharge() && AppUtils.hasAvailablePayMethod(requireContext())) {
                        AlertDialog.Builder(requireActivity()).setMessage("要使用此功能可以通过以下方式：\n1、开通会员，无使用限制，无广告。（推荐）\n2、观看视频广告，每完整观看一次获得一次机会。")
                            .setPositiveButton(
                                "开通会员"
                            ) { dialog: DialogInterface?, which: Int ->
                                JumpUtils.goPay(
                                    requireContext()
                                )
                            }.setNegativeButton("取消", null).setNeutralButton("观看广告")
                            { dialog: DialogInterface?, which: Int -> showAdAndRun(runnable) }
                            .show()
                    } else {
                        showAlertAndAd(runnable)
                    }
                } else {
                    // Without the trial path, payment comes first, then an ad. With neither
                    // available, the action runs directly.
                    if (Util.isCharge() &&
                        AppUtils.hasAvailablePayMethod(requireContext())
                    ) {
                        JumpUtils.goPay(requireContext())
                    } else if (MKMP.getInstance().canShowAd()) {
                        showAlertAndAd(runnable)
                    } else {
                        runnable.run()
                    }
                }
            }
        }
        initStrengthSeekBar()
    }

    /**
     * The reader is closed by use even if parsing throws. A missing file or malformed JSON throws
     * out of onViewCreated.
     */
    private fun getCells(code: Int): ArrayList<VibrateCell> {
        val stream = requireContext().assets.open("mode/${code}.json")
        return InputStreamReader(stream).use {
            Gson().fromJson(it.readText(), object : TypeToken<ArrayList<VibrateCell>>() {}.type)
        }
    }

    /**
     * Linear search by title that returns the first match, or -1 when none matches.
     */
    private fun getCurrentModeIndex(target: VibratePager.Item): Int {
        for ((index, item) in modeList.withIndex()) {
            if (item.title == target.title) {
                return index
            }
        }
        return -1
    }

    /**
     * The header is updated and runVibrate is called without force, so the new pattern plays only
     * if one was already running.
     */
    private fun changeToMode(i: Int) {
        val item = modeList[i]
        binding.tvModeName.text = item.title
        binding.ivCurrentMode.setImageResource(item.iconResId)
        runVibrate(item)
    }

    private fun initStrengthSeekBar() {
        val thumbDrawer = ThumbDrawer(ScreenUtils.dp2px(12f), requireContext().getColor(R.color.white), requireContext().getColor(R.color.colorAccent))
        thumbDrawer.setRingSize(ScreenUtils.dp2px(6f))
        thumbDrawer.setBorderSize(ScreenUtils.dp2px(2f))
        binding.strengthSeekBar.setThumbDrawer(thumbDrawer)
        // Starts from the bar's initial value so the first refusal has a level to revert to.
        lastProgress = binding.strengthSeekBar.progress
        // Captured by the listener below. A callback reporting the same progress as the last
        // handled one returns early.
        var handledProgress = 0
        binding.strengthSeekBar.setOnColorChangeListener { progress, color ->
            if (handledProgress == progress) {
                return@setOnColorChangeListener
            }
            handledProgress = progress
            // Levels above 50 are gated for non-VIP users when charging is on or ads can be shown.
            // Otherwise the strength is applied directly.
            if (progress > 50) {
                val adVisible = MKMP.getInstance().canShowAd()
                if (!AppUtils.isVip() &&
                    (Util.isCharge() || adVisible)
                ) {
                    // Revert the bar until the stronger level is unlocked
                    binding.strengthSeekBar.post {
                        // The reset is posted, so it runs after this listener call returns rather
                        // than inside it.
                        binding.strengthSeekBar.progress = lastProgress
                    }
                    // Reward, load failure and video error each apply the requested progress. A
                    // skip only shows a message and leaves the reverted level.
                    val seeAdListener = DialogInterface.OnClickListener { dialog, which ->
                        rewardAd?.destroy()
                        AdHelper.showReward(requireActivity(), RewardAdOption().apply {
                            isVertical = true
                            loadingMask = LoadingDialog(requireActivity())
                            isForceShow = false
                            isIgnoreLimit = false
                            loadTimeoutMillis = 5000L
                            listener = object : RewardAdListener {
                                override fun onRewardArrived(ad: IAd) {
                                    ad.destroy()
                                    // The progress captured here is applied after the reward
                                    // arrives. lastProgress is then updated to it, so later
                                    // reverts snap back to this level.
                                    changeStrength(progress)
                                }

                                override fun onCreate(ad: IAd) {
                                    rewardAd = ad
                                }

                                override fun onLoadFail(ad: IAd?) {
                                    ad?.destroy()
                                    changeStrength(progress)
                                }

                                override fun onVideoError(ad: IAd) {
                                    ad.destroy()
                                    changeStrength(progress)
                                }

                                override fun onSkip(ad: IAd) {
                                    AlertDialog.Builder(requireActivity())
                                        .setMessage("需要完整观看完广告才能开启振动哦")
                                        .setPositiveButton("知道了", null).show()
                                }
                            }
                        })
                    }
                    // With charging, ads and trial all on, the dialog offers pay or watch. Without
                    // charging but with ads, it offers watch or cancel. Otherwise it goes straight
                    // to payment.
                    if (Util.isCharge() &&
                        adVisible && AppUtils.getAppConfig()?.showTrial == true
                    ) {
                        AlertDialog.Builder(requireActivity()).setMessage("此振动强度是VIP专属，您可开通VIP解锁并免除广告，或观看完广告后解锁")
                            .setPositiveButton("开通VIP")
                            { dialog, which -> JumpUtils.goPay(requireContext()) }
                            .setNegativeButton("观看广告", seeAdListener)
                            .show()
                    } else if (!Util.isCharge() && adVisible) {
                        AlertDialog.Builder(requireActivity()).setMessage("此振动强度是VIP专属，您可以通过观看广告后解锁")
                            .setPositiveButton("立即观看", seeAdListener)
                            .setNegativeButton("取消", null)
                            .show()
                    } else {
                        JumpUtils.goPay(requireContext())
                    }
                    // Skips changeStrength, so a gated level takes effect only from an ad
                    // callback.
                    return@setOnColorChangeListener
                }
            }
            changeStrength(progress)
        }
    }

    /**
     * force lets the play button start from idle. Without it, the call only switches a pattern
     * that is already playing.
     */
    private fun runVibrate(item: VibratePager.Item, force: Boolean = false) {
        if (viewModel.running.value != true && !force) return
        val adVisible = MKMP.getInstance().canShowAd()
        // Locked modes need VIP whenever charging is on or ads can be shown. Otherwise they play
        // like any other mode.
        if (item.lock && !AppUtils.isVip() &&
            (Util.isCharge() || adVisible)
        ) {
            // The current pattern stops before the prompt, so a refused mode leaves nothing
            // playing.
            if (viewModel.running.value == true) {
                stopVibrate()
            }
            // Reward, load failure and video error all start the locked pattern. A skip only shows
            // a message.
            val seeAdListener = DialogInterface.OnClickListener { dialog, which ->
                rewardAd?.destroy()
                AdHelper.showReward(requireActivity(), RewardAdOption().apply {
                    isVertical = true
                    loadingMask = LoadingDialog(requireActivity())
                    isForceShow = false
                    isIgnoreLimit = false
                    loadTimeoutMillis = 5000L
                    listener = object : RewardAdListener {
                        override fun onRewardArrived(ad: IAd) {
                            ad.destroy()
                            startVibrate(item)
                        }

                        override fun onCreate(ad: IAd) {
                            rewardAd = ad
                        }

                        override fun onLoadFail(ad: IAd?) {
                            ad?.destroy()
                            startVibrate(item)
                        }

                        override fun onVideoError(ad: IAd) {
                            ad.destroy()
                            startVibrate(item)
                        }

                        override fun onSkip(ad: IAd) {
                            AlertDialog.Builder(requireActivity())
                                .setMessage("需要完整观看完广告才能开启振动哦")
                                .setPositiveButton("确定", null).show()
                        }
                    }
                })
            }
            if (Util.isCharge() &&
                adVisible && AppUtils.getAppConfig()?.showTrial == true) {
                AlertDialog.Builder(requireActivity()).setMessage("当前模式是VIP专属，您可开通VIP解锁并免除广告，或观看完广告后开启振动")
                    .setPositiveButton("开通VIP")
                    { dialog, which -> JumpUtils.goPay(requireContext()) }
                    .setNegativeButton("观看广告", seeAdListener)
                    .show()
            } else if (!Util.isCharge() && adVisible) {
                AlertDialog.Builder(requireActivity()).setMessage("当前模式是VIP专属，您可以通过观看广告后开启振动")
                    .setPositiveButton("立即观看", seeAdListener)
                    .setNegativeButton("取消", null)
                    .show()
            } else {
                JumpUtils.goPay(requireContext())
            }
        } else {
            // Cancelling first ends the previous waveform before the new one is submitted.
            vibrator.cancel()
            startVibrate(item)
        }
    }

    /**
     * Destroys the previous ad and requests a new one. The action runs on reward, load failure or
     * video error, and a skip only shows a notice. Unlike the other reward requests, this one
     * leaves the vertical, force-show and limit options at their defaults.
     */
    private fun showAdAndRun(runnable: Runnable) {
        rewardAd?.destroy()
        AdHelper.showReward(requireActivity(), RewardAdOption().apply {
            loadingMask = LoadingDialog(requireActivity())
            loadTimeoutMillis = 5000L
            listener = object : RewardAdListener {
                override fun onRewardArrived(ad: IAd) {
                    runnable.run()
                    ad.destroy()
                }

                override fun onCreate(ad: IAd) {
                    rewardAd = ad
                }

                override fun onLoadFail(ad: IAd?) {
                    runnable.run()
                    ad?.destroy()
                }

                override fun onVideoError(ad: IAd) {
                    runnable.run()
                    ad.destroy()
                }

                override fun onSkip(ad: IAd) {
                    AlertDialog.Builder(requireActivity())
                        .setMessage("未看完广告，无法使用此功能")
                        .setPositiveButton("确定", null).show()
                }
            }
        })
    }

    /**
     * Asks before requesting an ad. Cancel does nothing.
     */
    private fun showAlertAndAd(runnable: Runnable) {
        AlertDialog.Builder(requireActivity())
            .setMessage("当前功能需要完整观看完一次视频广告才可获取一次使用机会。")
            .setPositiveButton("观看广告"
            ) { dialog, which -> showAdAndRun(runnable) }
            .setNegativeButton("取消", null)
            .show()
    }

    /**
     * The parameter shadows the field, so this.lastProgress stores it. Only even indices, the on
     * phases, take the new strength: amplitudes [40, 0, 40, 0] with 70 become [70, 0, 70, 0].
     * While playing, the waveform restarts from its first step. When stopped, only the lists
     * change, and the next startVibrate rebuilds them from the bar.
     */
    fun changeStrength(lastProgress: Int) {
        this.lastProgress = lastProgress
        for (i in amplitudes.indices) {
            if (i % 2 == 0) amplitudes[i] = lastProgress
        }
        if (viewModel.running.value == true) {
            vibrator.cancel()
            vibrator.vibrate(
                VibrationEffect.createWaveform(
                    timings.toLongArray(),
                    amplitudes.toIntArray(),
                    0
                )
            )
        }
    }

    /**
     * Rebuilds both lists from the item's cells and repeats from index 0 until cancelled. Cells
     * (100, 50) and (200, 80) at strength 40 give timings [100, 50, 200, 80] and amplitudes [40,
     * 0, 40, 0].
     */
    fun startVibrate(item: VibratePager.Item) {
        // The toast only informs. The waveform is still built and submitted.
        if (!vibrator.hasVibrator()) {
            ToastUtils.showShort("手机没有振动器")
        }
        timings.clear()
        amplitudes.clear()
        for (cell in item.list) {
            timings.add(cell.onMillis)
            timings.add(cell.offMillis)
            amplitudes.add(binding.strengthSeekBar.progress)
            amplitudes.add(0)
        }
        vibrator.vibrate(
            VibrationEffect.createWaveform(
                timings.toLongArray(),
                amplitudes.toIntArray(),
                0
            )
        )
        // Later mode and strength changes check this flag to decide whether to act.
        viewModel.running.value = true
    }

    /**
     * Called by the play toggle, by runVibrate before a lock prompt, by the exit dialog and by
     * onDestroyView.
     */
    private fun stopVibrate() {
        vibrator.cancel()
        viewModel.running.value = false
    }

    /**
     * While playing, it returns false and asks. Confirming stops playback and calls onBackPressed
     * again, and the next check finds running false.
     */
    override fun canDestroy(): Boolean {
        val stopped = viewModel.running.value != true
        if (!stopped) {
            AlertDialog.Builder(requireActivity()).setMessage("确定停止并退出吗？")
                .setPositiveButton(
                    "确定"
                ) { dialog: DialogInterface?, which: Int ->
                    stopVibrate()
                    (activity as? MainActivity)?.onBackPressed()
                }.setNegativeButton("取消", null).show()
        }
        return stopped
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The vibrator belongs to the application, so it is stopped here to keep it from outliving
        // the view.
        stopVibrate()
        rewardAd?.destroy()
    }
}
