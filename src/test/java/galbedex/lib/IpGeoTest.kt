/*
 * Checks that start-up settles the app's IP city by majority across several IP-geo answers. A
 * loopback HTTP server answers for every geo host: the outside-host property sends the library's
 * requests here, and the X-Original-Host header picks the canned answer. Three of the four answers
 * name the same city and one names another, so the test expects the city shared by the three. A
 * latch counts the requests served, and the test runs the main looper until all are answered and
 * then a while longer.
 */
package galbedex.lib

import android.app.Application
import com.sun.net.httpserver.HttpServer
import galbedex.lib.entity.InitResult
import galbedex.lib.utils.AppUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.backend.BackendServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.nio.charset.Charset
import java.util.concurrent.CountDownLatch

/** At start-up MKMP locates the app's IP through several channels; the majority city wins. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class IpGeoTest {
    /**
     * Every canned answer reports this same IP, so it must end up as the current IP.
     */
    private val ip = "203.0.113.7"

    // The IP-geo services, as the HTTP client's outside-host redirect brings them here.
    private val answers = mapOf(
        "www.cip.cc" to ("text/plain; charset=utf-8" to "IP\t: $ip\n地址\t: 中国  广东  深圳\n运营商\t: 电信\n"),
        "myip.ipip.net" to ("text/plain; charset=utf-8" to "当前 IP：$ip  来自于：中国 广东 深圳  电信\n"),
        "ip.useragentinfo.com" to ("application/json" to
            """{"ip":"$ip","country":"中国","province":"广东省","city":"广州市","area":"天河区","isp":"电信"}"""),
        "whois.pconline.com.cn" to ("application/json; charset=GBK" to
            """{"ip":"$ip","pro":"广东省","city":"深圳市","region":"南山区","addr":"广东省深圳市南山区 电信"}"""),
    )
    /**
     * Counted down once per request answered, whether or not its host matched, so it reaches zero
     * after four requests.
     */
    private val served = CountDownLatch(answers.size)
    private val geoServer = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
        createContext("/") { ex ->
            val (type, text) = answers[ex.requestHeaders.getFirst("X-Original-Host")] ?: ("text/plain" to "")
            // Encodes in the charset named in the content type, else UTF-8. The GBK answer goes
            // out as GBK bytes, so its city only reads right if the declared charset is honoured.
            val bytes = text.toByteArray(Charset.forName(type.substringAfter("charset=", "utf-8")))
            ex.responseHeaders.add("Content-Type", type)
            ex.sendResponseHeaders(if (text.isEmpty()) 404 else 200, bytes.size.toLong())
            ex.responseBody.use { it.write(bytes) }
            served.countDown()
        }
        start()
    }

    @After
    fun tearDown() {
        geoServer.stop(0)
        BackendServer.stop()
        System.clearProperty("airvibration.outside.host")
    }

    @Test
    fun startUpLocatesIpByMajorityOfChannels() {
        // Set before the backend and MKMP start, so the geo requests reach the local server;
        // tearDown clears it.
        System.setProperty("airvibration.outside.host", "localhost:" + geoServer.address.port)
        MkmpTestSupport.startBackend()
        // Cleared so the checks below reflect this run, not values left in the process by an
        // earlier test.
        AppUtils.currentIp = null
        AppUtils.currentIpCity = null

        // Passes every section, ipGeoInfo included; the helper's default leaves it out.
        assertEquals(InitResult.SUCCESS, MkmpTestSupport.initialize(sections = MkmpTestSupport.ALL_SECTIONS))
        MkmpTestSupport.idleUntil { served.count == 0L }
        // This condition never holds, so it runs the looper for a fixed 1.5 s. Results delivered
        // after the last answer are applied in that time.
        MkmpTestSupport.idleUntil(1500) { false }

        assertEquals(0L, served.count)
        assertTrue(AppUtils.currentIpCity, AppUtils.currentIpCity!!.startsWith("深圳"))
        assertEquals(ip, AppUtils.currentIp)
    }
}
