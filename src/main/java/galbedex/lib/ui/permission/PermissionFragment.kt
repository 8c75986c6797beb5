/*
 * Shows a list of permissions, each row marking whether the app currently holds it, and tapping a
 * row opens the matching system settings page. Callers fill the shared list with setData,
 * onViewCreated hands that same list to the adapter, and onResume rebinds every row. The rebind
 * re-checks granted state after the user returns from a settings page. Row colours come from attr
 * and are applied once, when each row view is created.
 */
package galbedex.lib.ui.permission

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import androidx.annotation.Keep
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.wandersnail.commons.helper.PermissionRequester
import galbedex.lib.R
import galbedex.lib.databinding.PermissionFragmentBinding
import galbedex.lib.databinding.PermissionItemBinding
import galbedex.lib.entity.PermissionItem
import galbedex.lib.entity.PermissionItemAttr
import galbedex.lib.ui.BaseSimpleBindingFragment
import galbedex.lib.utils.AppUtils

@Keep
class PermissionFragment : BaseSimpleBindingFragment<PermissionFragmentBinding>() {
    /**
     * Created in onViewCreated and read by the adapter in every onBindViewHolder call to work out
     * the granted state of each row.
     */
    private lateinit var permissionRequester: PermissionRequester
    /**
     * The adapter keeps a reference to this same list instance. setData only appends and never
     * clears it, so calling it twice with the same items shows them twice.
     */
    private val list = ArrayList<PermissionItem>()
    /**
     * Read only in onCreateViewHolder, so changing it affects rows created afterwards, not rows
     * already on screen.
     */
    private var attr = PermissionItemAttr()

    override fun getLayoutId(): Int {
        return R.layout.permission_fragment
    }
    
    @SuppressLint("NotifyDataSetChanged")
    override fun onResume() {
        super.onResume()
        // Rebinding on every resume refreshes the allowed state after the user comes back from a
        // settings page that this fragment opened.
        binding.recyclerView.adapter?.notifyDataSetChanged()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        permissionRequester = PermissionRequester(requireActivity())
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = Adapter(list)
    }

    fun setData(list: List<PermissionItem>) {
        this.list.addAll(list)
    }

    /**
     * Only bgColor changes, and the other attr fields keep their current values.
     */
    fun setData(bgColor: Int, list: List<PermissionItem>) {
        this.list.addAll(list)
        attr.bgColor = bgColor
    }

    /**
     * Replaces the whole attr object, so a bgColor set earlier through the other overload is lost.
     */
    fun setData(attr: PermissionItemAttr, list: List<PermissionItem>) {
        this.attr = attr
        this.list.addAll(list)
    }

    private class ViewHolder(val itemBinding: PermissionItemBinding) : RecyclerView.ViewHolder(itemBinding.root)

    private inner class Adapter(private val list: List<PermissionItem>) : RecyclerView.Adapter<ViewHolder>() {
        override fun getItemCount(): Int = list.size

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val info = list[position]
            holder.itemBinding.item = info
            // Checks this one permission on every bind, by passing a single-element list.
            holder.itemBinding.setAllowed(permissionRequester.hasPermissions(mutableListOf(info.name)))
            // Applies the new values at once instead of on the next frame, so a recycled row never
            // briefly shows the previous item.
            holder.itemBinding.executePendingBindings()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val binding = PermissionItemBinding.inflate(layoutInflater, parent, false)
            // The item is read from the binding at click time, so a recycled holder opens the page
            // for the item it currently shows.
            binding.root.setOnClickListener { _ ->
                val item = binding.item!!
                //判断并跳转到管理所有文件页面
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && item.name == Manifest.permission.MANAGE_EXTERNAL_STORAGE) {
                    startActivity(
                        Intent(
                            Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                            Uri.parse("package:${requireContext().packageName}")
                        )
                    )
                    return@setOnClickListener
                }
                // This branch has no version check, so WRITE_SETTINGS always opens its own
                // settings page.
                if (item.name == Manifest.permission.WRITE_SETTINGS) {
                    startActivity(
                        Intent(
                            Settings.ACTION_MANAGE_WRITE_SETTINGS,
                            Uri.parse("package:${requireContext().packageName}")
                        )
                    )
                    return@setOnClickListener
                }
                //判断并跳转到安装器授权页面
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && item.name == Manifest.permission.REQUEST_INSTALL_PACKAGES) {
                    val uri = Uri.parse("package:${requireContext().packageName}")
                    startActivity(Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, uri))
                    return@setOnClickListener
                }
                // Fallback for every other permission, and for the version-gated ones on older
                // systems.
                AppUtils.jumpToSysAppDetail(requireContext())
            }
            //设置属性
            binding.root.setBackgroundColor(attr.bgColor)
            // A null tint clears any filter left on the view, so the arrow keeps the colour of its
            // drawable.
            if (attr.arrowTintColor != null) {
                binding.arrow.setColorFilter(attr.arrowTintColor!!)
            } else {
                binding.arrow.clearColorFilter()
            }
            binding.divider.setBackgroundColor(attr.dividerColor)
            binding.name.setTextColor(attr.nameColor)
            binding.description.setTextColor(attr.descriptionColor)
            binding.state.setTextColor(attr.stateColor)
            return ViewHolder(binding)
        }
    }
}
