/*
 * Sends one IP lookup to several IPGeo channels, keeps each accepted GeoInfo with its source, and
 * reduces the kept results to one or two likely answers. request resets the state, loads ipGeo and
 * starts each channel through runTask, and every channel shares one callback. taskCount and
 * running are guarded by the requester's monitor. request holds one count while it starts the
 * tasks, each callback gives one count back, and running becomes false when the count reaches
 * zero. getMostLikelyResults can be called at any time and works on a snapshot of the results so
 * far.
 */
package com.talberix.ipgeo

import android.content.Context

/**
 * 多渠道IP定位请求器，请求多个网站的IP定位服务，
 * 并将结果保存，结果是实时增长的。
 * 通过 [listener] 来监听结果变化。
 */
class MultiChannelIpGeoRequester {
    companion object {
        /**
         * 定位成功
         */
        const val ERR_CODE_OK = 0

        /**
         * 请求正忙
         */
        const val ERR_CODE_BUSY = 1

        /**
         * 不是有效的IPV4地址
         */
        const val ERR_CODE_INVALID_IPV4 = 2
    }

    /**
     * IP定位各渠道返回的结果，其中包含IP定位结果和数据来源。
     * @property source 数据来源
     * @property geo IP定位结果
     */
    data class Result(val source: String, val geo: GeoInfo)

    /**
     * Called inside the callback's lock, on whatever thread delivers the callback, and only when a
     * result is accepted.
     */
    var listener: OnResultChangeListener? = null
    private var running = false
    /**
     * Counts the channels still outstanding, plus the one count that request holds while it starts
     * them.
     */
    private var taskCount = 0
    /**
     * Holds accepted results in arrival order and is cleared by each new request.
     */
    private val list = ArrayList<MultiChannelIpGeoRequester.Result>()
    private val ipGeo = IPGeo()

    private val callback = object : IPGeo.GeoCallback {
        override fun onResult(source: String, info: GeoInfo?) {
            synchronized(this@MultiChannelIpGeoRequester) {
                // Only province and city must be meaningful; district and isp may be blank or
                // unknown.
                if (info != null && isValidValue(info.province) && isValidValue(info.city)) {
                    ipGeo.printDebug("${source}定位成功, $info")
                    list.add(Result(source, info))
                    listener?.onResultChange()
                }
                // Every callback gives back its count, accepted or not, so a failed channel still
                // lets the run finish.
                taskCount--
                if (taskCount <= 0) {
                    running = false
                }
            }
        }
    }

    /**
     * 获取所有IP定位原始数据
     */
    fun getOriginResults(): List<Result> {
        // Returns a copy, so a caller can iterate it while callbacks keep adding results.
        return list.toList()
    }

    private fun isValidValue(s: String): Boolean {
        // Rejects blank text, the literal 未知, and unknown in any letter case.
        return s.trim().isNotEmpty() && s != "未知" && !s.equals("unknown", true)
    }

    /**
     * 将统计结果按照出现次数降序排序
     * @return 按照出现次数降序排列的条目列表
     */
    private fun sortMap(map: HashMap<String, Int>): List<Map.Entry<String, Int>> {
        // Sorting ascending and then reversing gives descending counts; entries with equal counts
        // come out in reverse of their HashMap order.
        val list = ArrayList<Map.Entry<String, Int>>(map.entries)
        if (list.size > 1) {
            list.sortBy { entry -> entry.value }
        }
        list.reverse()
        return list
    }

    private fun getMapKey(list: List<Map.Entry<String, Int>>, i: Int): String {
        // Past the end, a one-entry list repeats its only key and any other list gives an empty
        // string; with {A:1} and i = 1 the result is A.
        return if (i < list.size) list[i].key else if (list.size == 1) list[0].key else ""
    }

    /**
     * 获取比较接近的结果
     */
    fun getMostLikelyResults(): List<GeoInfo> {
        val originResults = getOriginResults()
        // With two or fewer results there is nothing to vote on, so the raw GeoInfo objects are
        // returned.
        if (originResults.size <= 2) {
            val list = ArrayList<GeoInfo>()
            originResults.forEach {
                list.add(it.geo)
            }
            return list
        }

        // 统计各个值的hashmap
        val mapProvince = HashMap<String, Int>()
        val mapCity = HashMap<String, Int>()
        val mapDistrict = HashMap<String, Int>()
        val mapIsp = HashMap<String, Int>()
        val mapIp = HashMap<String, Int>()

        // 从原始数据中统计
        originResults.forEach {
            count(it.geo.province, mapProvince)
            count(it.geo.city, mapCity)
            count(it.geo.district, mapDistrict)
            count(it.geo.isp, mapIsp)
            count(it.geo.ip, mapIp)
        }

        // 按照降序排列
        val listProvince = sortMap(mapProvince)
        val listCity = sortMap(mapCity)
        val listDistrict = sortMap(mapDistrict)
        val listIsp = sortMap(mapIsp)
        val listIp = sortMap(mapIp)

        // 如果每个都只有一个值，则只取一个值；否则取前两个
        var 结果个数 = 2
        // Each field is ranked on its own, so the second entry can mix ranks across fields;
        // provinces P,P,P with cities A,A,B give P/A and then P/B. A field with no values has size
        // zero and forces two entries.
        if (listProvince.size == 1
            && listCity.size == 1
            && listDistrict.size == 1
            && listIsp.size == 1
            && listIp.size == 1) {
            结果个数 = 1
        }
        // 构造返回表
        val listResult = ArrayList<GeoInfo>()
        for (i in 0 until 结果个数) {
            val info = GeoInfo(getMapKey(listIp, i))
            info.province = getMapKey(listProvince, i)
            info.city = getMapKey(listCity, i)
            info.district = getMapKey(listDistrict, i)
            info.isp = getMapKey(listIsp, i)
            listResult.add(info)
        }
        return  listResult
    }

    /**
     * The task runs on the calling thread, and taskCount is raised before it runs. request holds
     * one count of its own until every task is started, so a callback that completes early cannot
     * drop the count to zero.
     */
    private fun runTask(runnable: Runnable) {
        synchronized(this) { taskCount++ }
        runnable.run()
    }


    /**
     * 发起IP定位请求
     *
     * @param context 上下文
     * @param ip 要定位的IP地址，空字符串表示请求本机IP
     * @param scanLocal 指定IP时是否同时请求定位本机IP的渠道
     * @return 返回错误码，
     * [ERR_CODE_OK] 表示定位开始，
     * [ERR_CODE_BUSY] 表示已经在定位中，
     * [ERR_CODE_INVALID_IPV4] 表示IP地址无效。
     */
    fun request(context: Context, ip: String?,
                scanLocal: Boolean): Int {
        // This check comes before any state changes, so a busy call leaves the lookup in progress
        // untouched.
        if (running) {
            return ERR_CODE_BUSY
        }
        // Only the shape is checked, four dot-separated runs of one to three digits; a null or
        // empty ip means the local IP.
        if (ip != null && ip.isNotEmpty() && !"\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}".toRegex().matches(ip)) {
            return ERR_CODE_INVALID_IPV4
        }

        running = true
        // Starts at one, which is request's own count and is released after all tasks are started.
        taskCount = 1
        list.clear()

        // Loaded before any channel starts, because every task calls into ipGeo.
        ipGeo.load(context)

        // A given IP goes to nine channels, plus three local-IP channels when scanLocal is set.
        if (ip != null && ip.isNotEmpty()) {
            runTask(Runnable {
                ipGeo.getGeoIpCn(ip, callback)
            })
            runTask(Runnable {
                ipGeo.getGeoBaidu(ip, callback)
            })
            runTask(Runnable{
                ipGeo.getGeoPconline(ip, callback)
            })
            runTask(Runnable{
                ipGeo.getGeo52vmy(ip, callback)
            })
            runTask(Runnable{
                ipGeo.getGeoIpShuDi(ip, callback)
            })
            runTask(Runnable{
                ipGeo.getGeoPearktrue(ip, callback)
            })
            runTask(Runnable{
                ipGeo.getGeoVore(ip, callback)
            })
            runTask(Runnable{
                ipGeo.getGeoIp138(ip, callback)
            })
            runTask(Runnable{
                ipGeo.getGeoIp9(ip, callback)
            })
            if (scanLocal) {
                runTask(Runnable{
                    ipGeo.getGeoCip(callback)
                })
                runTask(Runnable{
                    ipGeo.getGeoIpip(callback)
                })
                runTask(Runnable{
                    ipGeo.getGeoUseragentInfo(callback)
                })
            }
        } else {
            // Without an IP, three local-IP channels run, plus pconline with an empty IP.
            runTask(Runnable{
                ipGeo.getGeoCip(callback)
            })
            runTask(Runnable{
                ipGeo.getGeoIpip(callback)
            })
            runTask(Runnable{
                ipGeo.getGeoUseragentInfo(callback)
            })
            runTask(Runnable{
                ipGeo.getGeoPconline("", callback)
            })
        }
        // All tasks are started: the count request held is given up.
        synchronized(this) { if (--taskCount <= 0) running = false }
        // OK only means the channels were started; results arrive later through the listener.
        return ERR_CODE_OK
    }

    private fun count(s: String, map: HashMap<String, Int>) {
        // Empty values are not counted, so a field that is blank in every result gives an empty
        // ranking.
        if (s.isEmpty()) return
        // 如果两个省市名称一方是另一方的子串说明是同一个
        val sameKey = map.keys.find {key ->
            key.contains(s)
                    || s.contains(key)
        }
        // A value merges into the first stored key that contains it or is contained by it, and the
        // first spelling stays; Guangdong followed by Guangdong Province gives Guangdong:2.
        if (sameKey == null) {
            map[s] = 1
        } else {
            map[sameKey] = map[sameKey]!! + 1
        }
    }


    /**
     * 结果变化回调接口
     */
    interface OnResultChangeListener {
        /**
         * 有新的IP定位结果产生时回调，
         * 发生时说明上次的MostLikelyResult已经变化
         */
        fun onResultChange()
    }
}
