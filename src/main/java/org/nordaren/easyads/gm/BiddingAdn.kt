package org.nordaren.easyads.gm

/**
 * One network's bid in a GroMore load: the network's code id, its name ("pangle", "gdt", "ks",
 * "baidu", "sigmob", "beizi", "mintegral") and its ecpm.
 */
data class BiddingAdn(val codeId: String?, val adnName: String?, val ecpm: Double)
