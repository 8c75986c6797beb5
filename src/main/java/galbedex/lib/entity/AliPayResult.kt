package galbedex.lib.entity

/**
 * Result of Alipay's PayTask.payV2: the map's resultStatus, result and memo entries.
 */
class AliPayResult(rawResult: Map<String, String>?) {
    /**
     * A null map leaves all three fields null, and so does any missing key.
     */
    var resultStatus: String? = rawResult?.get("resultStatus")
    var result: String? = rawResult?.get("result")
    var memo: String? = rawResult?.get("memo")

    override fun toString(): String {
        // The braces are literal, so a status of "a" prints as resultStatus={a}.
        return "resultStatus={$resultStatus};memo={$memo};result={$result}"
    }
}
