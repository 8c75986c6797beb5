/*
 * A page implementing this names its BaseViewModel subclass as a Class object.
 */
package galbedex.lib.ui

interface ViewModelPage<VM : BaseViewModel> {
    fun getViewModelClass(): Class<VM>
}
