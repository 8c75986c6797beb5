/*
 * Empty subclass of the SDK's PushService that adds no behaviour of its own.
 */
package top.valvanix.airvibration.push.getui

import com.igexin.sdk.PushService

class GeTuiPushService : PushService()
