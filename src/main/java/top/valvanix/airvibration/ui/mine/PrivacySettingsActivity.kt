/*
 * Shows the privacy settings screen and keeps the personalized-ads switch in step with a stored
 * flag. The activity fills a permission list into a fragment, then handles taps on the ads icon.
 * Each tap flips the view model's value and writes it to MMKV under the same key the view model
 * reads at creation.
 */
package top.valvanix.airvibration.ui.mine

import android.os.Bundle
import galbedex.lib.entity.PermissionItem
import galbedex.lib.ui.BaseBindingActivity
import galbedex.lib.ui.permission.PermissionFragment
import top.valvanix.airvibration.MyApplication
import top.valvanix.airvibration.R
import top.valvanix.airvibration.databinding.PrivacySettingsActivityBinding

class PrivacySettingsActivity : BaseBindingActivity<PrivacySettingsViewModel, PrivacySettingsActivityBinding>() {

    override fun getLayoutId(): Int = R.layout.privacy_settings_activity
    override fun getViewModelClass(): Class<PrivacySettingsViewModel> = PrivacySettingsViewModel::class.java

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Binding the view model lets the layout observe personalAdsEnabled and canShowAd
        // directly.
        binding.viewModel = viewModel

        binding.titleBar.tvTitle.text = "隐私设置"
        binding.titleBar.ivBack.setOnClickListener { finish() }

        // The list is shown in R.id.container, and replace swaps out any fragment already there.
        val permissions = ArrayList<PermissionItem>()
        permissions.add(PermissionItem("android.permission.WRITE_EXTERNAL_STORAGE", "存储权限", "使用文件存储权限以实现信息的本地保存"))
        permissions.add(PermissionItem("android.permission.VIBRATE", "振动权限", "用于实现手机振动按摩"))
        supportFragmentManager.beginTransaction()
            .replace(R.id.container, PermissionFragment().apply {
                setData(permissions)
            })
            .commit()

        binding.personalAdsIcon.setOnClickListener {
            // The double-bang is safe to rely on only because the view model always seeds a value,
            // which defaults to true.
            viewModel.personalAdsEnabled.value = !(viewModel.personalAdsEnabled.value!!)
            // The new value is saved after the LiveData changes, so the next screen instance
            // starts from it.
            MyApplication.instance.getMMKV().encode("personal_ads_enabled", viewModel.personalAdsEnabled.value!!)
        }
    }

}
