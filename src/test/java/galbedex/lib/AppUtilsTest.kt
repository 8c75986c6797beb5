/*
 * Each test starts the stub backend and initializes the library first, then stops the backend
 * after, so no two tests share a server. Asynchronous API calls report through callbacks, and the
 * tests wait on them with MkmpTestSupport.idleUntil before asserting; the other checks write
 * stored config or raw values and read them back through AppUtils.
 */
package galbedex.lib

import android.app.Application
import galbedex.lib.entity.AppConfig
import galbedex.lib.entity.LoginResp
import galbedex.lib.entity.RefundConfig
import galbedex.lib.entity.UserInfo
import galbedex.lib.net.callback.RespDataCallback
import galbedex.lib.utils.AppUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import stubs.backend.BackendServer
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.Calendar

/** The library's rules on VIP, charging, refunds, the password-login token and stored data. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppUtilsTest {
    /**
     * One day in milliseconds, 86,400,000.
     */
    private val day = 24 * 3600 * 1000L

    @Before
    fun setUp() {
        MkmpTestSupport.startBackend()
        MkmpTestSupport.initialize()
    }

    @After
    fun tearDown() = BackendServer.stop()

    /**
     * Needs a stored login, since the !! throw otherwise; replaces only vipExpires on a copy of
     * the user and saves it back.
     */
    private fun setVipExpires(expires: Long) {
        val resp = AppUtils.getLoginRespData()!!
        resp.userInfo = resp.userInfo!!.copy(vipExpires = expires)
        AppUtils.saveLoginRespData(resp)
    }

    @Test
    fun loginIsStoredAndVipFollowsExpiry() {
        var result: LoginResp? = null
        MKMP.instance.api().loginByPassword("13800138000", "123456", object : RespDataCallback<LoginResp> {
            override fun onResponse(success: Boolean, code: Int, msg: String, data: LoginResp?) {
                result = data
            }
        })
        // The callback comes back asynchronously, so the test idles until it has set result.
        MkmpTestSupport.idleUntil { result != null }
        assertTrue(AppUtils.isLoggedIn())
        assertEquals(result!!.tokenInfo!!.token, AppUtils.getToken())
        assertFalse(AppUtils.isVip)

        setVipExpires(System.currentTimeMillis() + 2 * day + 1000)
        assertTrue(AppUtils.isVip())
        // Two days and one second left counts as 3 days, so a part day rounds up.
        assertEquals(3, AppUtils.getVipLeftDays())
        setVipExpires(System.currentTimeMillis() - 1000)
        // An expiry one second in the past is no longer VIP.
        assertFalse(AppUtils.isVip)

        // A token the backend does not know: the stored login goes and re-login is asked for.
        val actions = MkmpTestSupport.Actions().register()
        AppUtils.updateToken(result!!.tokenInfo!!.copy(token = "unknown"))
        var replyCode = 0
        MKMP.instance.api().getUserInfo(true, object : RespDataCallback<UserInfo> {
            override fun onResponse(success: Boolean, code: Int, msg: String, data: UserInfo?) {
                replyCode = code
            }
        })
        MkmpTestSupport.idleUntil { replyCode != 0 }
        // Expects 401, after which the stored login is gone and the relogin action was sent.
        assertEquals(401, replyCode)
        assertFalse(AppUtils.isLoggedIn())
        assertTrue(actions.received.contains(MKMP.ACTION_ON_RELOGIN_REQUIRED))
        actions.unregister()
    }

    @Test
    fun chargeOnlyInsideTheTimeWindow() {
        val cal = Calendar.getInstance()
        // Current time as HHMM: 23:59 gives 2359 and midnight gives 0.
        val cur = cal.get(Calendar.HOUR_OF_DAY) * 100 + cal.get(Calendar.MINUTE)
        // A window across midnight, 23:59-00:00: charging stops at any other minute.
        AppUtils.saveAppConfig(AppConfig(isCharge = true, chargeTimePeriod = "23:59-00:00"))
        // Both ends of the window count, so charging is expected at 23:59 and at 00:00.
        assertEquals(cur == 2359 || cur == 0, AppUtils.isCharge)
        // No time period means the clock never limits charging.
        AppUtils.saveAppConfig(AppConfig(isCharge = true, chargeTimePeriod = null))
        assertTrue(AppUtils.isCharge())
        AppUtils.saveAppConfig(AppConfig(isCharge = false))
        assertFalse(AppUtils.isCharge())
    }

    @Test
    fun refundNeedsEnabledConfigMatchingVersionAndPayment() {
        // With version 10: minVersion 10 passes, 11 fails, and maxVersion 9 fails, while -1 sets
        // no upper bound; a missing successful order or a disabled config also fails.
        val version = AppUtils.getVersionCode()
        assertTrue(AppUtils.canRefund(RefundConfig(enabled = true, minVersion = version, maxVersion = -1, hasSuccessOrder = true)))
        assertFalse(AppUtils.canRefund(RefundConfig(enabled = true, minVersion = version + 1, maxVersion = -1, hasSuccessOrder = true)))
        assertFalse(AppUtils.canRefund(RefundConfig(enabled = true, minVersion = 0, maxVersion = version - 1, hasSuccessOrder = true)))
        assertFalse(AppUtils.canRefund(RefundConfig(enabled = true, minVersion = 0, maxVersion = -1, hasSuccessOrder = false)))
        assertFalse(AppUtils.canRefund(RefundConfig(enabled = false, hasSuccessOrder = true)))
        // Without a config of its own it uses the stored app config's.
        AppUtils.saveAppConfig(AppConfig(refundConfig = RefundConfig(enabled = true, hasSuccessOrder = true)))
        assertTrue(AppUtils.canRefund(null))
    }

    @Test
    fun pwdLoginAuthRequestRoundTrip() {
        // Encodes the username into an opaque request; the plain number must not appear in it.
        val encoded = AppUtils.generatePwdLoginAuthRequest("13800138000")
        assertNotNull(encoded)
        assertFalse(encoded!!.contains("13800138000"))
        val request = AppUtils.parsePwdLoginAuthRequest(encoded)!!
        assertEquals("13800138000", request.username)
        // The round trip also fills in the package name as appId and the client id as devId.
        assertEquals(AppUtils.getPackageName(), request.appId)
        assertEquals(MKMP.instance.clientId, request.devId)
        // A string that does not decode into a request gives null, not an exception.
        assertNull(AppUtils.parsePwdLoginAuthRequest("bm90IGEgdG9rZW4="))
    }

    @Test
    fun badStoredJsonReadsAsNothing() {
        val mmkv = MKMP.instance.getMMKV()
        // Broken or wrongly typed JSON under the storage keys must read as no data instead of
        // throwing.
        mmkv.encode("AppUtils_app_config", "{\"isCharge\": tru")
        mmkv.encode("AppUtils_app_info", "[1, 2")
        mmkv.encode("AppUtils_login_resp_data", "{\"userInfo\": 5}")
        assertNull(AppUtils.appConfig)
        assertFalse(AppUtils.isCharge())
        assertNull(AppUtils.appInfo)
        assertEquals("", AppUtils.policyUrl)
        assertFalse(AppUtils.isLoggedIn())
        assertFalse(AppUtils.isVip)
    }

    @Test
    fun lostNtpReplyEndsTheWait() {
        // Stopping the backend frees its NTP port for the silent socket below.
        BackendServer.stop()
        // A server that takes the request and never answers.
        DatagramSocket(InetSocketAddress(InetAddress.getLoopbackAddress(), BackendServer.NTP_PORT)).use {
            AppUtils.getNetworkTime {}
            // Idles up to 15,000 ms for the timeout log line; the assertion after it fails the
            // test if the wait ended without one.
            MkmpTestSupport.idleUntil(15_000) { ShadowLog.getLogsForTag("AppUtils").any { it.msg.contains("timed out") } }
            assertTrue(ShadowLog.getLogsForTag("AppUtils").any { it.msg.contains("timed out") })
        }
    }
}
