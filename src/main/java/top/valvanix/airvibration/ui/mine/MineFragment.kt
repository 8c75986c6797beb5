/*
 * Builds the "mine" tab. It binds MineViewModel to the layout and wires each row to a web page,
 * the app market, the privacy settings screen or one of two bottom sheets. It also picks the
 * avatar from the stored login type. All wiring happens in onViewCreated, where the binding, the
 * view model and the host activity are available.
 */
package top.valvanix.airvibration.ui.mine

import android.os.Bundle
import android.view.View
import galbedex.lib.ui.BaseBindingFragment
import galbedex.lib.utils.AppUtils
import galbedex.lib.utils.MarketUtil
import top.valvanix.airvibration.R
import top.valvanix.airvibration.databinding.MineFragmentBinding
import top.valvanix.airvibration.utils.JumpUtils

class MineFragment : BaseBindingFragment<MineViewModel, MineFragmentBinding>() {

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment
    }

    override fun getViewModelClass(): Class<MineViewModel> {
        return MineViewModel::class.java
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Hands the view model to the binding so the layout's expressions can read its LiveData
        // fields.
        binding.setViewModel(viewModel)
        binding.tvIcp.setOnClickListener {
            JumpUtils.goWebView(requireContext(), "https://beian.miit.gov.cn/", "备案查询", true)
        }
        binding.tvPolicy.setOnClickListener {
            JumpUtils.goWebView(requireContext(), AppUtils.getPolicyUrl(), "隐私政策")
        }
        binding.tvAgreement.setOnClickListener {
            JumpUtils.goWebView(requireContext(), AppUtils.getAgreementUrl(), "用户协议")
        }
        binding.tvScore.setOnClickListener {
            MarketUtil.navigateToAppMarket(requireActivity(), false)
        }
        binding.tvPrivacy.setOnClickListener {
            JumpUtils.startActivity(requireContext(), PrivacySettingsActivity::class.java)
        }
        binding.tvPersonalInfo.setOnClickListener {
            JumpUtils.goWebView(
                requireContext(),
                AppUtils.getPersonalInfoCollectionListUrl(),
                "个人信息收集清单"
            )
        }
        binding.tvSdkList.setOnClickListener {
            JumpUtils.goWebView(
                requireContext(),
                AppUtils.getSdkListUrl(),
                "第三方共享清单"
            )
        }

        // Both sheets are built once per view creation from the host activity and reused on every
        // tap, instead of being rebuilt each time.
        val kefuDialog = KefuDialog(requireActivity())
        binding.tvContact.setOnClickListener {
            kefuDialog.show()
        }
        val accountDialog = AccountDialog(requireActivity())
        binding.layoutAccount.setOnClickListener {
            accountDialog.show()
        }

        // The login type is read once per view creation.
        val loginType = AppUtils.getLoginRespData()?.loginType
        // Type 1 selects the QQ icon and 2 the WeChat icon. Any other value, including null when
        // no login data is stored, falls back to the launcher icon.
        if (loginType == 1) {
            binding.ivHead.setImageResource(R.drawable.icon_qq)
        } else if (loginType == 2) {
            binding.ivHead.setImageResource(R.drawable.icon_wx)
        } else {
            binding.ivHead.setImageResource(R.mipmap.ic_my_launcher)
        }

    }
}
