/*
 * Shows a screen of body-area buttons, each of which opens one shared CourseDialog with a title
 * and two texts. On some screens it also fetches a feed ad in load-only mode and shows it later,
 * when the fragment is shown again after being hidden. The fields hasLoadFeedAd, waitingShowFeedAd
 * and feedAd pass state between the ad listener callbacks and showFeedAd. The expected order is:
 * loadFeedAd in onViewCreated, then the onCreate callback stores the ad, then
 * onHiddenChanged(false) calls showFeedAd.
 */
package top.valvanix.airvibration.ui.course

import android.os.Bundle
import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import cn.wandersnail.commons.util.ScreenUtils
import galbedex.lib.helper.AdHelper
import galbedex.lib.ui.BaseSimpleBindingFragment
import org.nordaren.easyads.SimpleAdListener
import org.nordaren.easyads.base.IAd
import org.nordaren.easyads.option.FeedAdOption
import top.valvanix.airvibration.MyApplication
import top.valvanix.airvibration.R
import top.valvanix.airvibration.databinding.CourseFragmentBinding
import top.valvanix.airvibration.utils.Util

class CourseFragment : BaseSimpleBindingFragment<CourseFragmentBinding>() {
    /**
     * Blocks a second load while one is in progress or done. Only onLoadFail sets it back to
     * false, so a closed or disliked ad is never loaded again while this fragment lives.
     */
    private var hasLoadFeedAd = false
    /**
     * True from the start of a load until the first showFeedAd call that finds an ad, or until the
     * load fails. This limits each load to at most one show attempt.
     */
    private var waitingShowFeedAd = false
    /**
     * Set by the listener's onCreate callback and destroyed in onDestroy. It stays null if the ad
     * SDK never creates an ad.
     */
    private var feedAd: IAd? = null

    /**
     * Starts an ad request into binding.adContainer but leaves showing it to showFeedAd. It needs
     * a live view binding, so it must run after the view exists; onViewCreated is its only caller
     * here.
     */
    private fun loadFeedAd() {
        if (hasLoadFeedAd) return
        hasLoadFeedAd = true
        waitingShowFeedAd = true
        val activity = requireActivity()
        val container = binding.adContainer
        val option = FeedAdOption().apply {
            // The ad is sized to the full screen width in whatever unit ScreenUtils.getScreenWidth
            // reports.
            width = ScreenUtils.getScreenWidth()
            isForceShow = false
            isIgnoreLimit = false
            // Together with the explicit feed.show() calls in showFeedAd, this splits loading from
            // showing, so the ad can be fetched early and shown once the tab is visible.
            isLoadOnly = true
            // A load slower than 5000 ms counts as failed.
            loadTimeoutMillis = 5000L
            listener = object : SimpleAdListener() {
                override fun onCreate(ad: IAd) {
                    feedAd = ad
                }

                override fun onShow(ad: IAd) {

                }

                // Dislike and close handle the ad the same way: the container is emptied and
                // collapsed, and the ad is destroyed. The flags stay set, so no reload follows.
                override fun onDislike(ad: IAd, reason: String?) {
                    binding.adContainer.removeAllViews()
                    binding.adContainer.visibility = View.GONE
                    ad.destroy()
                }

                override fun onClose(ad: IAd) {
                    binding.adContainer.removeAllViews()
                    binding.adContainer.visibility = View.GONE
                    ad.destroy()
                }

                // Resetting both flags lets a later loadFeedAd call start a new request; that
                // happens only when the view is created again. ad is nullable here, so destroy is
                // called only if an instance exists.
                override fun onLoadFail(ad: IAd?) {
                    binding.adContainer.removeAllViews()
                    binding.adContainer.visibility = View.GONE
                    ad?.destroy()
                    hasLoadFeedAd = false
                    waitingShowFeedAd = false
                }
            }
        }
        AdHelper.showFeed(activity, container, option)
    }

    /**
     * Shows the stored ad at most once per load. If it is ready, it is shown at once. If not, a
     * background task polls isReady every 50 ms for up to 3000 ms, about 60 checks, and then shows
     * the ad on the UI thread if it became ready. If feedAd is still null, nothing happens and
     * waitingShowFeedAd stays true for the next call.
     */
    private fun showFeedAd() {
        val feed = feedAd
        if (waitingShowFeedAd && feed != null) {
            // This is cleared before the ready check, so repeated unhide events while polling
            // cannot start extra polling tasks.
            waitingShowFeedAd = false
            if (feed.isReady) {
                feed.show()
            } else {
                MyApplication.instance.executor.execute {
                    // Wait up to 3 seconds for the ad to become ready
                    val startTime = System.currentTimeMillis()
                    // Sleeping blocks only the executor thread. If the ad is ready at 1200 ms, the
                    // loop stops after about 24 passes; if it never becomes ready, the loop stops
                    // at 3000 ms and nothing is shown.
                    while (System.currentTimeMillis() - startTime < 3000 && !feed.isReady) {
                        Thread.sleep(50)
                    }
                    // activity is read again after the wait. If the fragment has been detached by
                    // then, it is null and the show is skipped.
                    activity?.runOnUiThread {
                        if (feed.isReady) {
                            feed.show()
                        }
                    }
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.course_fragment
    }

    /**
     * The ad is tied to the fragment's lifetime, not the view's, so it is destroyed only here and
     * not when the view alone is torn down.
     */
    override fun onDestroy() {
        super.onDestroy()
        feedAd?.destroy()
    }

    /**
     * Android calls this only when a show or hide transaction changes visibility, not on first
     * display. So an ad loaded while the fragment is first on screen appears only after the
     * fragment is hidden and then shown again.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            showFeedAd()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The ad is considered only when Util.isCharge is set and ScreenUtils.getScreenHeight() / ScreenUtils.getScreenWidth() is above 16/9
        // (about 1.78). For example, 2400 / 1080 ≈ 2.22 qualifies, and 1920 / 1080 ≈ 1.78 does
        // not.
        if (Util.isCharge && ScreenUtils.getScreenHeight().toFloat() / ScreenUtils.getScreenWidth() > 16f / 9) {
            loadFeedAd()
        }
        // One dialog serves every button below, and each listener passes its own title and two
        // texts to it. The observer below ties its dismissal to the view lifecycle, not the
        // fragment's.
        val activity = requireActivity()
        val dialog = CourseDialog(activity)
        // The dialog closes with the view, so a rotation or leaving does not leak its window.
        viewLifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) = dialog.dismiss()
        })
        // Every listener follows this shape: a title string, then two raw multi-line strings.
        // trimIndent strips their common leading indentation and the blank first and last lines,
        // so the text can stay indented in source without that indentation reaching the dialog.
        binding.tvFoot.setOnClickListener {
            dialog.show(
                "脚部", """
改善血液循环：脚部按摩可以促进血液循环,增加营养物质和氧气的供给,排出代谢废物。
放松肌肉：缓解腿部和足部的肌肉疲劳和紧张。
缓解疼痛：可以缓解腿部和足部的酸痛、肿胀等症状。
提高睡眠质量：脚部按摩可以促进放松,有助于入睡。
提高免疫力：通过刺激反射区,间接促进机体免疫功能的提高。
            """.trimIndent(), """
皮肤损伤或感染：脚部有伤口、皮疹等不能进行按摩。
严重心脑血管疾病：如高血压、心脏病、脑梗塞等,易引发症状加重。
糖尿病周围神经病变：糖尿病患者脚部神经敏感性降低,易出现损伤。
急性期关节炎：不适合在关节急性期进行刺激性的按摩。
怀孕初期：可能引发流产风险,需谨慎。
            """.trimIndent()
            )
        }
        binding.tvLeg.setOnClickListener {
            dialog.show(
                "小腿", """
促进血液循环：通过按摩刺激小腿区域,可以改善血液循环,增加营养物质和氧气的供给。
放松肌肉：缓解小腿肌肉的疲劳和紧张感,提高活动能力。
缓解腿部疼痛：对于腿部肌肉酸痛、关节疼痛等症状有一定缓解作用。
改善腿部肿胀：通过按摩帮助促进淋巴液循环,减少腿部水肿。
预防静脉曲张：按摩有助于改善静脉功能,预防静脉曲张的发生。
            """.trimIndent(), """
皮肤损伤或感染：小腿有伤口、皮疹等不适合进行按摩。
严重心脑血管疾病：如高血压、心脏病等,易引发症状加重。
静脉血栓形成：血栓形成期间禁止按摩,以免引发栓塞。
糖尿病周围神经病变：由于小腿神经受损,易出现损伤。
下肢浮肿或水肿：在未明确病因的情况下不宜按摩。
急性期关节炎：关节急性期禁忌使用刺激性的按摩手法。
怀孕初期：需谨慎,以免引发流产风险。
            """.trimIndent()
            )
        }
        binding.tvBackThigh.setOnClickListener {
            dialog.show(
                "大腿后部", """
促进血液循环：通过按摩刺激大腿后部区域,可以改善血液循环,增加营养物质和氧气的供给。
放松肌肉：缓解大腿后部肌肉的疲劳和紧张感,提高活动能力。
缓解腿部疼痛：对于大腿和臀部的肌肉酸痛、关节疼痛等症状有一定缓解作用。
预防肌肉拉伤：适当的按摩有助于预防大腿肌肉拉伤。
改善腰部疼痛：大腿后部与腰部关联密切,可通过按摩缓解腰痛。
            """.trimIndent(), """
皮肤损伤或感染：大腿后部有伤口、皮疹等不适合进行按摩。
严重心脑血管疾病：如高血压、心脏病等,易引发症状加重。
静脉血栓形成：血栓形成期间禁止按摩,以免引发栓塞。
糖尿病周围神经病变：由于神经受损,易出现损伤。
下肢浮肿或水肿：在未明确病因的情况下不宜按摩。
急性期关节炎：关节急性期禁忌使用刺激性的按摩手法。
怀孕初期：需谨慎,以免引发流产风险。
椎间盘突出：大腿后部包含坐骨神经,按摩可能加重症状。
            """.trimIndent()
            )
        }
        binding.tvFrontThigh.setOnClickListener {
            dialog.show(
                "大腿前部", """
促进血液循环：通过按摩刺激大腿前部区域,可以改善血液循环,增加营养物质和氧气的供给。
放松肌肉：缓解大腿前部肌肉的疲劳和紧张感,提高活动能力。
缓解腿部疼痛：对于大腿前部的肌肉酸痛、关节疼痛等症状有一定缓解作用。
预防肌肉拉伤：适当的按摩有助于预防大腿肌肉拉伤。
改善髋部和膝部功能：大腿前部与髋膝关节功能密切相关,按摩有助于改善。
提高运动表现：放松大腿前部肌肉,有助于提高运动能力和爆发力。
            """.trimIndent(), """
皮肤损伤或感染：大腿前部有伤口、皮疹等不适合进行按摩。
严重心脑血管疾病：如高血压、心脏病等,易引发症状加重。
静脉血栓形成：血栓形成期间禁止按摩,以免引发栓塞。
糖尿病周围神经病变：由于神经受损,易出现损伤。
下肢浮肿或水肿：在未明确病因的情况下不宜按摩。
急性期关节炎：关节急性期禁忌使用刺激性的按摩手法。
怀孕初期：需谨慎,以免引发流产风险。
髋关节疾病：可能加重疼痛或加重症状。
            """.trimIndent()
            )
        }
        binding.tvKnee.setOnClickListener {
            dialog.show(
                "膝盖", """
促进血液循环：通过按摩刺激膝盖周围区域,可以改善局部血液循环,增加营养物质和氧气的供给。
放松肌肉：缓解膝部肌肉的疲劳和紧张感,提高活动能力。
缓解膝关节疼痛：对于膝关节疼痛、肿胀等症状有一定缓解作用。
预防关节损伤：适当的按摩有助于预防膝关节扭伤或撞击损伤。
改善关节活动范围：通过放松肌肉,可以改善膝关节的活动灵活性。
促进关节功能恢复：对于关节受伤后的恢复过程有一定帮助。
            """.trimIndent(), """
皮肤损伤或感染：膝盖部位有伤口、皮疹等不适合进行按摩。
严重关节炎：如类风湿性关节炎等,急性期禁忌按摩。
关节置换术后：手术后一段时间内禁忌按摩。
骨折或脱位：骨折愈合期及脱位期间禁止按摩。
严重心脑血管疾病：如高血压、心脏病等,易引发症状加重。
静脉血栓形成：血栓形成期间禁止按摩,以免引发栓塞。
糖尿病周围神经病变：由于神经受损,易出现损伤。
下肢浮肿或水肿：在未明确病因的情况下不宜按摩。
            """.trimIndent()
            )
        }
        binding.tvLowerBack.setOnClickListener {
            dialog.show(
                "下背部", """
缓解下背部肌肉疼痛：可以缓解因劳累、受伤等导致的下背部肌肉酸痛。
提高灵活性：通过放松下背部肌肉,可以改善腰部活动范围和灵活性。
促进血液循环：按摩可以促进下背部局部血液循环,增加营养物质和氧气供给。
减轻压力：下背部按摩可以缓解压力,有助于放松身心。
预防肌肉拉伤：适当的按摩有助于预防腰部肌肉拉伤。
改善姿势：通过放松下背部肌肉,可以改善驼背等不良姿势。
舒缓精神压力：下背部按摩可以缓解焦虑、抑郁等精神症状。
            """.trimIndent(), """
皮肤损伤或感染：如下背部有伤口、皮疹等不适合进行按摩。
脊柱骨折或脱位：骨折愈合期及脱位期间禁忌按摩。
椎间盘突出或脊柱炎：急性期禁忌按摩,以免加重症状。
严重心脑血管疾病：如高血压、心脏病等,易引发症状加重。
静脉血栓形成：血栓形成期间禁止按摩,以免引发栓塞。
糖尿病周围神经病变：由于神经受损,易出现损伤。
恶性肿瘤：肿瘤部位附近禁忌按摩。
怀孕中期及以后：为避免引发宫缩,需谨慎进行。
            """.trimIndent()
            )
        }
        binding.tvBack.setOnClickListener {
            dialog.show(
                "背部", """
缓解背部肌肉疼痛：可以缓解由于长时间久坐、劳累、受伤等导致的背部肌肉酸痛。
改善姿势：通过放松背部肌肉,可以改善驼背等不良姿势。
促进血液循环：按摩可以促进背部局部血液循环,增加营养物质和氧气供给。
减轻压力：背部按摩可以缓解压力,有助于放松身心。
预防肌肉拉伤：适当的按摩有助于预防背部肌肉拉伤。
改善睡眠质量：背部按摩可以缓解压力,有助于睡眠。
增强免疫力：按摩可以刺激交感神经,从而提高身体免疫功能。
            """.trimIndent(), """
皮肤损伤或感染：如背部有伤口、皮疹等不适合进行按摩。
骨折或脊柱问题：骨折愈合期、脊柱炎症急性期禁忌按摩。
严重心脑血管疾病：如高血压、心脏病等,易引发症状加重。
静脉血栓形成：血栓形成期间禁止按摩,以免引发栓塞。
糖尿病周围神经病变：由于神经受损,易出现损伤。
恶性肿瘤：肿瘤部位附近禁忌按摩。
怀孕中期及以后：为避免引发宫缩,需谨慎进行。
急性发烧或感染：背部皮肤温度升高时不宜按摩。
            """.trimIndent()
            )
        }
        // The abdomen text block contains a Latin word inside the Chinese text. It is passed to
        // the dialog exactly as written.
        binding.tvAbdomen.setOnClickListener {
            dialog.show(
                "腹部", """
促进消化功能：腹部按摩可以促进肠蠕动,改善消化吸收。
缓解肠胃不适：可以缓解腹部胀痛、便秘、腹泻等症状。
促进血液循环：按摩可以增加腹部局部血液循环,改善代谢。
减轻压力：腹部按摩有助于放松身心,缓解精神压力。
预防肠胃疾病：适当的腹部按摩有助于预防肠胃疾病。
改善睡眠质量：腹部按摩可以缓解焦虑,有助于睡眠。
增强免疫力：按摩可以刺激交感神经,从而提高免疫功能。
            """.trimIndent(), """
急性腹痛或腹膜炎：急性腹部inflammation禁忌按摩。
胃十二指肠溃疡：溃疡活动期禁忌按摩,以免加重症状。
肿瘤及严重疾病：肿瘤部位禁忌按摩,严重疾病需咨询医生。
妊娠期：为防止引发宫缩,孕期腹部按摩需谨慎。
最近手术及伤口：手术愈合期及伤口处禁忌按摩。
高血压、心脏病：易引发症状加重,需谨慎操作。
静脉血栓形成：血栓形成期间禁止按摩。
皮肤损伤或感染：如腹部有伤口、皮疹等禁忌按摩。
            """.trimIndent()
            )
        }
        binding.tvHandTriceps.setOnClickListener {
            dialog.show(
                "手臂三头肌", """
缓解肌肉酸痛：三头肌长时间使用或受伤后会产生酸痛感,按摩可以缓解。
改善肌肉松紧度：适当按摩可以放松紧绷的三头肌,改善肌肉张力。
促进血液循环：按摩可以增加三头肌区域的血液循环,促进营养物质供给。
预防肌肉拉伤：有助于预防三头肌在剧烈运动中的拉伤。
缓解肌肉紧张：按摩可以放松三头肌的紧张感,改善活动灵活性。
减轻肌肉疲劳：有助于消除三头肌的疲劳感。
改善肢体功能：通过放松三头肌,可以改善手臂的活动能力。
            """.trimIndent(), """
皮肤损伤或感染：如三头肌区域有伤口、皮疹等禁忌按摩。
骨折或脱位：骨折愈合期及脱位急性期禁忌按摩。
严重神经系统疾病：如肌无力等神经系统疾病禁忌按摩。
血液循环障碍：如血栓形成期间三头肌区域禁忌按摩。
恶性肿瘤：肿瘤部位附近禁忌按摩。
糖尿病周围神经病变：神经受损易引发损伤。
急性发烧或感染：三头肌皮肤温度升高时不宜按摩。
妊娠后期：为避免引发宫缩,妊娠后期禁忌按摩。
            """.trimIndent()
            )
        }
        binding.tvHandBiceps.setOnClickListener {
            dialog.show(
                "手臂二头肌", """
改善肌肉松紧度：适当按摩可以放松紧绷的二头肌,改善肌肉张力。
促进血液循环：按摩可以增加二头肌区域的血液循环,促进营养物质供给。
缓解肌肉酸痛：二头肌长时间使用或受伤后会产生酸痛感,按摩能够缓解。
预防肌肉拉伤：有助于预防二头肌在剧烈运动中的拉伤。
缓解肌肉疲劳：有助于消除二头肌的疲劳感。
改善肢体功能：通过放松二头肌,可以改善手臂的活动能力。
增强肌肉力量：适当按摩有助于增强二头肌的力量。
            """.trimIndent(), """
皮肤损伤或感染：如二头肌区域有伤口、皮疹等禁忌按摩。
骨折或脱位：骨折愈合期及脱位急性期禁忌按摩。
严重神经系统疾病：如肌无力等神经系统疾病禁忌按摩。
血液循环障碍：如血栓形成期间二头肌区域禁忌按摩。
恶性肿瘤：肿瘤部位附近禁忌按摩。
糖尿病周围神经病变：神经受损易引发损伤。
急性发烧或感染：二头肌皮肤温度升高时不宜按摩。
妊娠后期：为避免引发宫缩,妊娠后期禁忌按摩。
            """.trimIndent()
            )
        }
        binding.tvHand.setOnClickListener {
            dialog.show(
                "手", """
缓解手部疼痛和酸痛：长时间使用手部肌肉或受伤会导致酸痛,手部按摩可以缓解这些症状。
改善手部功能：按摩可以增加手部灵活性和活动范围,改善手部功能。
增强手部血液循环：手部按摩可以促进手部的血液循环,增加营养供给。
舒缓紧张情绪：手部按摩还有助于缓解精神压力和焦虑情绪。
预防手部肌肉损伤：定期进行手部按摩有助于防止肌肉拉伤等损伤。
改善睡眠质量：手部按摩有助于放松身体,改善睡眠。
            """.trimIndent(), """
皮肤损伤或感染：如手部有伤口、皮疹等,禁忌进行按摩。
骨折或脱位：骨折愈合期及脱位急性期禁忌进行按摩。
严重神经系统疾病：如肌无力等神经系统疾病禁忌按摩。
血液循环障碍：如血栓形成期间手部禁忌按摩。
恶性肿瘤：肿瘤部位附近禁忌按摩。
糖尿病周围神经病变：神经受损易引发损伤。
急性发烧或感染：手部皮肤温度升高时不宜按摩。
妊娠后期：为避免引发宫缩,妊娠后期禁忌按摩。
            """.trimIndent()
            )
        }
        // Last of the listeners. A new body area needs a view in course_fragment whose id
        // generates a binding field, plus its own dialog.show call in this same form.
        binding.tvNeck.setOnClickListener {
            dialog.show(
                "颈部", """
缓解颈部疼痛和僵硬：颈部长时间保持不良姿势或受伤会造成肌肉疼痛和僵硬,颈部按摩可以有效缓解。
改善血液循环：按摩可以促进颈部肌肉血液循环,增加营养供给。
放松肌肉张力：适当按摩能帮助放松过度紧张的颈部肌肉。
预防颈部损伤：定期进行颈部按摩有助于预防肌肉拉伤等损伤。
舒缓精神压力：颈部按摩还可以缓解由压力引起的头痛、焦虑等症状。
改善睡眠质量：良好的颈部按摩有助于放松身体,改善睡眠。
            """.trimIndent(), """
颈部外伤或感染：如颈部有伤口、皮疹等,禁忌进行按摩。
颈椎骨折或脱位：颈椎骨折愈合期及脱位急性期禁忌按摩。
严重神经系统疾病：如多发性硬化症等神经系统疾病禁忌按摩。
颈部血管疾病：如颈动脉狭窄、颈静脉血栓等禁忌按摩。
恶性肿瘤：颈部肿瘤部位附近禁忌按摩。
急性颈部感染：如急性扭伤、炎症等禁忌按摩。
妊娠期：为避免引发宫缩,妊娠期禁忌进行颈部按摩。
甲状腺疾病：如甲状腺肿大等情况下禁忌颈部按摩。
            """.trimIndent()
            )
        }
    }

}
