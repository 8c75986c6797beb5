/*
 * Runs start-up against BackendServer and checks what it leaves behind: an app-info event on
 * EventBus, a policy URL, the app config and a first-run time. Consent starts unset on the fresh
 * store and is set by submitting. A key the backend does not know yields INVALID_APP.
 */
package galbedex.lib

import android.app.Application
import galbedex.lib.entity.InitResult
import galbedex.lib.utils.AppUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.backend.BackendServer

/** Start-up init against the backend, stored consent, init result. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MkmpInitTest {
    @After
    fun tearDown() = BackendServer.stop()

    @Test
    fun initLoadsAppInfoAndConfigAndReportsResult() {
        MkmpTestSupport.startBackend()
        val actions = MkmpTestSupport.Actions().register()

        assertEquals(InitResult.SUCCESS, MkmpTestSupport.initialize())
        assertTrue(actions.received.contains(MKMP.ACTION_ON_APP_INFO_UPDATED))
        assertFalse(AppUtils.getPolicyUrl().isEmpty())
        assertNotNull(AppUtils.appConfig)
        assertTrue(MKMP.getInstance().appFirstRunTimestamp() > 0)

        val mkmp = MKMP.instance
        // Each initialize uses a new store, so nothing is agreed yet. After submitting, even with
        // false, the test expects agreement to be recorded.
        assertFalse(mkmp.isPolicyAgreed())
        mkmp.submitPolicyAgreed(false)
        assertTrue(mkmp.isPolicyAgreed())

        // Runs start-up a second time with an unknown key, on another fresh store.
        assertEquals(InitResult.INVALID_APP, MkmpTestSupport.initialize("not-registered"))
        actions.unregister()
    }
}
