package galbedex.lib.ui.update

/** What an update prompt asks its host to do when it closes: leave the app, or go on. */
interface AppUpdateCallback {
    fun callExitApp()

    fun callNavigate()
}
