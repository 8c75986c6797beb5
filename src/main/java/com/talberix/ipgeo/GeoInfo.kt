package com.talberix.ipgeo

/**
 * 包含地址信息
 *
 * @property ip IP地址
 * @property province 省
 * @property city 城市
 * @property district 区
 * @property isp 运营商
 */
class GeoInfo (val ip: String) {
    /**
     * All four location fields start empty; an empty field is skipped when results are counted, so
     * it never becomes a candidate value.
     */
    var province = ""
    var city = ""
    var district = ""
    var isp = ""
    override fun toString(): String {
        return "GeoInfo(ip='$ip', province='$province', city='$city', district='$district', isp='$isp')"
    }
}
