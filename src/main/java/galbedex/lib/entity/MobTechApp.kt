package galbedex.lib.entity

/**
 * Mutable holder for key, secret and temp code, all null until assigned.
 */
class MobTechApp {
    var appKey: String? = null
    var appSecret: String? = null
    var tempCode: String? = null
}
