/*
 * Subclasses JPush's JCommonService unchanged, giving the SDK an app-declared service.
 */
package top.valvanix.airvibration.push.jiguang

import cn.jpush.android.service.JCommonService

class PushService : JCommonService()
