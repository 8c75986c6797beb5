/*
 * Looks up where an IP address is by querying public geolocation web services, one method per
 * service, each building that service's URL and a parser for its reply. Every method goes through
 * get, which sends an asynchronous request and turns the reply text into a GeoInfo with that
 * parser. Parsers either read named fields or split a single address string into province, city,
 * district and operator. Call load before the lookups so that splitting and province filling can
 * use the region table; without it, splitting falls back to municipality and suffix rules.
 */
package com.talberix.ipgeo

import android.content.Context
import android.util.Log
import callback.ResponseCallback
import cn.wandersnail.http.HttpClient
import cn.wandersnail.http.RequestConfig
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import converter.StringConverter
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * IP geolocation through public web services, one method per service. Each reports through
 * [GeoCallback] once: a [GeoInfo] with what the service knows, or null when it failed or knows
 * nothing.
 */
internal class IPGeo {
    interface GeoCallback {
        fun onResult(source: String, info: GeoInfo?)
    }

    /**
     * Null until load runs; after that it stays non-null, even when the asset could not be read.
     */
    private var region: ChinaRegion? = null

    fun printDebug(msg: String) {
        Log.d("IPGeo", msg)
    }

    /**
     * Loads the province/city/district table (asset `china_region.json`, if the app ships one), used
     * to tell apart names that a service runs together ("广东省深圳市") and to add a missing province.
     */
    fun load(context: Context) {
        // Only the first call reads the asset, so an empty table from a failed read is kept for
        // the life of the instance.
        if (region != null) return
        region = try {
            context.assets.open(REGION_ASSET).bufferedReader().use { Gson().fromJson(it, ChinaRegion::class.java) }
        } catch (e: Exception) {
            // A missing asset or bad JSON gives an empty table, which leaves splitPlace to the
            // municipality and suffix rules.
            ChinaRegion()
        }
    }

    fun getGeoIpCn(ip: String, cb: GeoCallback) =
        get("ip.cn", "https://www.ip.cn/api/index?ip=$ip&type=1", ip, cb) { json(it)?.str("address")?.let { a -> fromAddress(a) } }

    fun getGeoBaidu(ip: String, cb: GeoCallback) =
        get("baidu", "https://opendata.baidu.com/api.php?query=$ip&co=&resource_id=6006&oe=utf8", ip, cb) {
            // The takeIf turns a missing, non-array or empty data field into null instead of an
            // exception.
            json(it)?.get("data")?.takeIf { d -> d.isJsonArray && d.asJsonArray.size() > 0 }
                ?.asJsonArray?.get(0)?.asJsonObject?.str("location")?.let { a -> fromAddress(a) }
        }

    fun getGeoPconline(ip: String, cb: GeoCallback) =
        get("pconline", "https://whois.pconline.com.cn/ipJson.jsp?ip=$ip&json=true", ip, cb) {
            // Here the addr field is used only for its last word as the operator; the place comes
            // from separate fields.
            json(it)?.let { o -> fromFields(o.str("ip"), o.str("pro"), o.str("city"), o.str("region"), ispOf(o.str("addr"))) }
        }

    fun getGeo52vmy(ip: String, cb: GeoCallback) =
        get("52vmy", "https://api.52vmy.cn/api/query/itad?ip=$ip", ip, cb) {
            json(it)?.obj("data")?.let { d -> d.str("address")?.let { a -> fromAddress(a, d.str("ip")) } }
        }

    fun getGeoIpShuDi(ip: String, cb: GeoCallback) =
        get("ipshudi", "https://www.ipshudi.com/$ip.htm", ip, cb) { html ->
            htmlCell(html, "归属地")?.let { fromAddress(it + " " + (htmlCell(html, "运营商") ?: "")) }
        }

    fun getGeoPearktrue(ip: String, cb: GeoCallback) =
        get("pearktrue", "https://api.pearktrue.cn/api/ip/details/?ip=$ip", ip, cb) {
            json(it)?.obj("data")?.let { d -> fromFields(d.str("ip"), d.str("province"), d.str("city"), d.str("district"), d.str("isp")) }
        }

    fun getGeoVore(ip: String, cb: GeoCallback) =
        get("vore", "https://api.vore.top/api/IPdata?ip=$ip", ip, cb) {
            // Passes no IP, so get fills in the requested one.
            json(it)?.obj("ipdata")?.let { d -> fromFields(null, d.str("info1"), d.str("info2"), d.str("info3"), d.str("isp")) }
        }

    fun getGeoIp138(ip: String, cb: GeoCallback) =
        get("ip138", "https://www.ip138.com/iplookup.php?ip=$ip&action=2", ip, cb) { html ->
            Regex("\"ASN归属地\"\\s*:\\s*\"([^\"]*)\"").find(html)?.groupValues?.get(1)?.let { a -> fromAddress(a) }
        }

    fun getGeoIp9(ip: String, cb: GeoCallback) =
        get("ip9", "https://ip9.com.cn/get?ip=$ip", ip, cb) {
            json(it)?.obj("data")?.let { d -> fromFields(d.str("ip"), d.str("prov"), d.str("city"), d.str("area"), d.str("isp")) }
        }

    /** This device's public IP (plain-text page "IP : …\n地址 : …\n运营商 : …"). */
    fun getGeoCip(cb: GeoCallback) =
        get("cip", "https://www.cip.cc/", "", cb) { page ->
            val text = stripTags(page)
            // With no address line the parser returns null, and the callback receives null.
            val address = Regex("地址\\s*[:：]\\s*(.+)").find(text)?.groupValues?.get(1) ?: return@get null
            val isp = Regex("运营商\\s*[:：]\\s*(.+)").find(text)?.groupValues?.get(1) ?: ""
            fromAddress("$address $isp", Regex("IP\\s*[:：]\\s*([\\d.]+)").find(text)?.groupValues?.get(1))
        }

    /** This device's public IP ("当前 IP：… 来自于：…"). */
    fun getGeoIpip(cb: GeoCallback) =
        get("ipip", "https://myip.ipip.net/", "", cb) { page ->
            val text = stripTags(page)
            val address = Regex("来自于\\s*[:：]\\s*(.+)").find(text)?.groupValues?.get(1) ?: return@get null
            fromAddress(address, Regex("IP\\s*[:：]\\s*([\\d.]+)").find(text)?.groupValues?.get(1))
        }

    /** This device's public IP (JSON). */
    fun getGeoUseragentInfo(cb: GeoCallback) =
        get("useragentinfo", "https://ip.useragentinfo.com/json", "", cb) {
            json(it)?.let { o -> fromFields(o.str("ip"), o.str("province"), o.str("city"), o.str("area"), o.str("isp")) }
        }

    // ---------- requests ----------

    private fun get(source: String, url: String, ip: String, cb: GeoCallback, parse: (String) -> GeoInfo?) {
        val config = RequestConfig().apply { timeout = TIMEOUT_SECONDS }
        HttpClient.getInstance().url(url).config(config).converter(StringConverter())
            .enqueue(object : ResponseCallback<String>() {
                override fun onResponse(response: Response<ResponseBody>, successBody: String?, errorBody: String?) {
                    // Each path calls cb.onResult once: here with the parsed result, or null if
                    // parsing threw, and in onError with null.
                    val info = try {
                        // A null body gives null. The requested IP is copied in only when the
                        // parser found none and the caller supplied one; the own-IP methods pass
                        // "" and keep whatever the page showed.
                        successBody?.let(parse)?.let { if (it.ip.isEmpty() && ip.isNotEmpty()) copyWithIp(it, ip) else it }
                    } catch (e: Exception) {
                        printDebug("$source: unreadable reply: ${e.message}")
                        null
                    }
                    cb.onResult(source, info)
                }

                override fun onError(t: Throwable) {
                    printDebug("$source failed: ${t.message}")
                    cb.onResult(source, null)
                }
            })
    }

    // ---------- parsing ----------

    private fun json(text: String): JsonObject? {
        // parseString throws on malformed text, and get catches that; a valid array or primitive
        // gives null.
        val e = JsonParser.parseString(text.trim())
        return if (e.isJsonObject) e.asJsonObject else null
    }

    private fun JsonObject.obj(name: String): JsonObject? = get(name)?.takeIf { it.isJsonObject }?.asJsonObject

    /**
     * Missing, JSON null, object and array values all give null; numbers come back as their string
     * form, trimmed.
     */
    private fun JsonObject.str(name: String): String? =
        get(name)?.takeIf { it.isJsonPrimitive }?.let(JsonElement::getAsString)?.trim()

    /**
     * Tags are replaced by a space rather than deleted, so text from adjacent cells does not run
     * together.
     */
    private fun stripTags(html: String) = html.replace(Regex("<[^>]*>"), " ").replace("&nbsp;", " ")

    /** Text of the table cell that follows the cell [title]. */
    private fun htmlCell(html: String, title: String): String? {
        // Finds the title, the closing td or th after it, and then the next td. The lazy group
        // stops at the first closing td, and DOT_MATCHES_ALL lets the cell span lines.
        val m = Regex("$title\\s*</t[dh]>\\s*<td[^>]*>(.*?)</td>", RegexOption.DOT_MATCHES_ALL).find(html) ?: return null
        return stripTags(m.groupValues[1]).replace(Regex("\\s+"), " ").trim()
    }

    private fun fromFields(ip: String?, province: String?, city: String?, district: String?, isp: String?): GeoInfo? {
        // A reply with neither province nor city gives null, even if it has a district or
        // operator.
        if (province.isNullOrBlank() && city.isNullOrBlank()) return null
        val info = GeoInfo(ip.orEmpty())
        info.province = province.orEmpty()
        info.city = city.orEmpty()
        info.district = district.orEmpty()
        info.isp = isp.orEmpty()
        return normalise(info)
    }

    private fun ispOf(address: String?): String =
        address?.trim()?.split(Regex("\\s+"))?.lastOrNull()?.takeIf { ISP_WORDS.any { w -> it.contains(w) } }.orEmpty()

    /**
     * "中国 广东省 深圳市 南山区 电信", "广东省深圳市 电信", "中国广东深圳 电信": country dropped, the last
     * word is the ISP when it names one, the rest is split into province, city and district.
     */
    private fun fromAddress(address: String, ip: String? = null): GeoInfo? {
        // Example: "中国 广东省 深圳市 南山区 电信" becomes [广东省, 深圳市, 南山区, 电信]; the last word is taken as the
        // operator, and the other three fill province, city and district.
        val words = address.replace("中国", " ").trim().split(Regex("[\\s|,，]+")).filter { it.isNotEmpty() }.toMutableList()
        var isp = ""
        // Requires more than one word, so a lone word is never taken as the operator and at least
        // one place word is always left.
        if (words.size > 1 && ISP_WORDS.any { words.last().contains(it) }) {
            isp = words.removeAt(words.size - 1)
        }
        // A single remaining word, such as "广东省深圳市", is split by splitPlace; several words are
        // used as they are.
        val places = if (words.size == 1) splitPlace(words[0]) else words
        // When only a municipality is known, for example [北京], it is used as both province and
        // city.
        return fromFields(ip, places.getOrNull(0), places.getOrNull(1) ?: places.getOrNull(0)?.takeIf { isMunicipality(it) },
            places.getOrNull(2), isp)
    }

    private fun isMunicipality(name: String) = MUNICIPALITIES.any { name.startsWith(it) }

    /** Splits run-together names by the region table, else by their suffixes (省, 市, 区 …). */
    private fun splitPlace(text: String): List<String> {
        // Matches a province by its short name as a prefix. For "广东深圳", 广东省 shortens to 广东, which
        // leaves "深圳" to match 深圳市 by the same rule.
        region?.provinces?.firstOrNull { it.name.isNotEmpty() && text.startsWith(shortName(it.name)) }?.let { p ->
            var rest = text.removePrefix(p.name).removePrefix(shortName(p.name))
            val city = p.cities.firstOrNull { it.name.isNotEmpty() && rest.startsWith(shortName(it.name)) }
            // A province with no matching city returns only the province; the suffix rules are not
            // tried.
            if (city == null) return listOf(p.name)
            rest = rest.removePrefix(city.name).removePrefix(shortName(city.name))
            val district = city.districts.firstOrNull { it.isNotEmpty() && rest.startsWith(shortName(it)) }
            return listOfNotNull(p.name, city.name, district)
        }
        MUNICIPALITIES.firstOrNull { text.startsWith(it) }?.let { m ->
            val rest = text.removePrefix(m).removePrefix("市")
            // For example, "上海浦东新区" gives [上海, 上海, 浦东新区].
            return listOf(m, m) + listOfNotNull(rest.takeIf { it.isNotEmpty() })
        }
        // Every group is optional and lazy, each ending at its own suffix set. "广东省深圳市南山区" gives
        // 广东省, 深圳市 and 南山区.
        val m = Regex("^(.+?(?:省|自治区|特别行政区))?(.+?(?:市|自治州|地区|盟))?(.+?(?:区|县|旗|市))?$").find(text)
        val parts = m?.groupValues?.drop(1)?.filter { it.isNotEmpty() }
        // With no match, or no non-empty group, the whole text becomes a single place.
        return if (parts.isNullOrEmpty()) listOf(text) else parts
    }

    private fun shortName(name: String) =
        name.replace(Regex("(省|市|自治区|特别行政区|自治州|地区|盟|区|县)$"), "").ifEmpty { name }

    /** Adds the province of a known city when the service gave none. */
    private fun normalise(info: GeoInfo): GeoInfo {
        // Fills the province only when it is empty and a city is known, comparing short names so
        // that "深圳" matches 深圳市.
        if (info.province.isEmpty() && info.city.isNotEmpty()) {
            region?.provinces?.firstOrNull { p -> p.cities.any { shortName(it.name) == shortName(info.city) } }?.let {
                info.province = it.name
            }
        }
        return info
    }

    /**
     * GeoInfo's IP is set only through its constructor, so a new object is built and the four
     * place and operator fields are copied over.
     */
    private fun copyWithIp(info: GeoInfo, ip: String) = GeoInfo(ip).also {
        it.province = info.province
        it.city = info.city
        it.district = info.district
        it.isp = info.isp
    }

    companion object {
        private const val REGION_ASSET = "china_region.json"
        private const val TIMEOUT_SECONDS = 8
        private val MUNICIPALITIES = listOf("北京", "天津", "上海", "重庆")
        /**
         * Matched with contains, so a word such as "中国电信" also counts.
         */
        private val ISP_WORDS = listOf("电信", "联通", "移动", "铁通", "广电", "教育网", "鹏博士", "长城", "BGP", "阿里云", "腾讯云")
    }
}
