/*
 * Sends every backend request as a POST built by buildRequest, which adds the app identity headers
 * and, when a token is stored, a Bearer header. Each reply is reduced to a Resp of code, message
 * and data, and network errors or unreadable bodies become CODE_NO_REPLY. execute (blocking) and
 * enqueue (asynchronous, delivered through the main-thread Handler) both pass replies through
 * handleSessionCodes. On 401 or 402 it clears the stored login and posts an EventBus action before
 * the caller sees the reply. encryptedFormBody uses the AES key and IV held here and can only
 * succeed once they are set.
 */
package galbedex.lib.net.impl

import android.os.Handler
import android.os.Looper
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import galbedex.lib.MKMP
import galbedex.lib.utils.AppUtils
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import org.greenrobot.eventbus.EventBus
import java.io.IOException
import java.util.Base64
import java.util.concurrent.TimeUnit
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * HTTP + JSON transport of the backend client (protocol: see [ApiImpl]). Holds the app's AES key and
 * IV that the backend hands out at init.
 */
class BaseApi internal constructor(private val mkmp: MKMP) {
    /** Base64 AES key from /api/init. */
    var appAesKey: String = ""

    /** Base64 AES IV from /api/init. */
    var appAesIv: String = ""

    /**
     * One Gson with default settings serves both for request bodies and for decoding replies.
     */
    val gson = Gson()

    /**
     * A single client is reused for every request, so its connections are pooled; connects time
     * out after 10 s and reads after 20 s.
     */
    private val client = OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(20, TimeUnit.SECONDS)
        .build()
    /**
     * Every enqueue callback is posted through this Handler, early failures included, so callers
     * always get it asynchronously on the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /** A parsed reply: code 0 = success, -1 = no reply (network failure or unreadable body). */
    class Resp(val code: Int, val msg: String, val data: JsonElement?) {
        // Only code 0 counts as success; 401, 402, -1 and every other code are failures.
        val success get() = code == CODE_OK
    }

    /**
     * Read on every request, so the system property can change at runtime; a blank value falls
     * back to the default, and trailing slashes are trimmed so that a base ending in '/' plus
     * "/api/init" gives a single slash.
     */
    fun baseUrl(): String = (System.getProperty(PROP_BASE_URL)?.takeIf { it.isNotBlank() } ?: DEFAULT_BASE_URL).trimEnd('/')

    private fun buildRequest(path: String, body: RequestBody): Request {
        // Headers are taken from current state on each request, so a changed version, channel or
        // client id applies without rebuilding the client; a null clientId is sent as an empty
        // header.
        val builder = Request.Builder().url(baseUrl() + path).post(body)
            .header("X-App-Key", mkmp.appKey)
            .header("X-App-Id", AppUtils.getPackageName())
            .header("X-Client-Id", mkmp.clientId ?: "")
            .header("X-Version-Code", AppUtils.getVersionCode().toString())
            .header("X-Channel", AppUtils.getChannel())
        // Read fresh each time, so a login that ApiImpl has just saved applies to the next
        // request.
        val token = AppUtils.getToken()
        if (!token.isNullOrBlank()) {
            builder.header("Authorization", "Bearer $token")
        }
        return builder.build()
    }

    /**
     * The whole argument map becomes one JSON object, keyed by argument name.
     */
    fun jsonBody(args: Map<String, Any?>): RequestBody = RequestBody.create(JSON, gson.toJson(args))

    /** Form with the single field `data` = Base64(AES/CBC/PKCS5Padding(JSON of [form])). */
    fun encryptedFormBody(form: Map<String, String>): RequestBody {
        // A new Cipher is created on each call because Cipher instances are not thread-safe and
        // this may run on any thread.
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        // Throws if the decoded key is not 16, 24 or 32 bytes, if the IV is not 16 bytes, or if
        // the Base64 is invalid; ApiImpl catches this and reports failMsg.
        cipher.init(
            Cipher.ENCRYPT_MODE,
            SecretKeySpec(Base64.getDecoder().decode(appAesKey), "AES"),
            IvParameterSpec(Base64.getDecoder().decode(appAesIv)),
        )
        // The JSON is encoded as UTF-8 before encryption, and the ciphertext as standard Base64,
        // whose '+', '/' and '=' the form body percent-escapes.
        val data = Base64.getEncoder().encodeToString(cipher.doFinal(gson.toJson(form).toByteArray(Charsets.UTF_8)))
        return okhttp3.FormBody.Builder().add("data", data).build()
    }

    /**
     * The body can be read only once, so it is read here a single time and the same text serves
     * for both logging and parsing.
     */
    private fun parse(path: String, response: Response): Resp {
        val text = response.body()?.string()
        if (mkmp.isDebugMode) {
            mkmp.log("$path -> ${response.code()} $text")
        }
        return try {
            // Any body that is not a JSON object, such as an HTML error page or an empty body,
            // throws here and falls to the catch.
            val json = JsonParser.parseString(text).asJsonObject
            val data = json.get("data")
            // A missing code counts as no reply, a msg that is not a primitive becomes "", and
            // JSON null data becomes Kotlin null, so callers only need to test for null.
            Resp(
                json.get("code")?.asInt ?: CODE_NO_REPLY,
                json.get("msg")?.takeIf { it.isJsonPrimitive }?.asString ?: "",
                if (data == null || data.isJsonNull) null else data,
            )
        } catch (e: Exception) {
            // Example: a proxy page with status 502 gives code -1 and "HTTP 502 Bad Gateway"; an
            // HTTP 401 status without a JSON body therefore does not trigger handleSessionCodes.
            Resp(CODE_NO_REPLY, "HTTP ${response.code()} ${response.message()}", null)
        }
    }

    /** Blocking request (for threads other than the main one). */
    fun execute(path: String, body: RequestBody): Resp {
        val resp = try {
            // use closes the response once it has been parsed.
            client.newCall(buildRequest(path, body)).execute().use { parse(path, it) }
        } catch (e: Exception) {
            Resp(CODE_NO_REPLY, e.message ?: e.javaClass.simpleName, null)
        }
        // On this path session codes are handled on the calling thread before returning.
        handleSessionCodes(resp)
        return resp
    }

    /** Asynchronous request; [callback] runs on the main thread. */
    fun enqueue(path: String, body: RequestBody, callback: (Resp) -> Unit) {
        val request = try {
            // Can throw, for example when the base URL property is not a valid URL; that case is
            // reported through the callback instead of being thrown to the caller.
            buildRequest(path, body)
        } catch (e: Exception) {
            mainHandler.post { callback(Resp(CODE_NO_REPLY, e.message ?: e.javaClass.simpleName, null)) }
            return
        }
        // OkHttp runs these callbacks on its own threads, never on the main thread.
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                mkmp.log("$path failed: ${e.message}")
                mainHandler.post { callback(Resp(CODE_NO_REPLY, e.message ?: e.javaClass.simpleName, null)) }
            }

            override fun onResponse(call: Call, response: Response) {
                // Parses on the OkHttp thread, and use closes the body afterwards.
                val resp = response.use { parse(path, it) }
                // Runs before the post, so the stored login is already cleared when the caller's
                // callback runs.
                handleSessionCodes(resp)
                mainHandler.post { callback(resp) }
            }
        })
    }

    /** 401: the token is missing, expired or unknown; 402: the account was logged in elsewhere. */
    private fun handleSessionCodes(resp: Resp) {
        // Both cases clear the stored login first and then post the action from whichever thread
        // handled the reply, which is an OkHttp thread for enqueue.
        when (resp.code) {
            CODE_RELOGIN_REQUIRED -> {
                AppUtils.clearLoginRespData()
                EventBus.getDefault().post(MKMP.ACTION_ON_RELOGIN_REQUIRED)
            }
            CODE_FORCED_OFFLINE -> {
                AppUtils.clearLoginRespData()
                EventBus.getDefault().post(MKMP.ACTION_ON_FORCED_TO_GO_OFFLINE)
            }
        }
    }

    /**
     * Codes 0, 401 and 402 come from the backend's JSON, while -1 is produced only on the client
     * side.
     */
    companion object {
        const val PROP_BASE_URL = "galbedex.mkmp.base_url"
        const val DEFAULT_BASE_URL = "http://127.0.0.1:8787"
        const val CODE_OK = 0
        const val CODE_NO_REPLY = -1
        const val CODE_RELOGIN_REQUIRED = 401
        const val CODE_FORCED_OFFLINE = 402
        private val JSON = MediaType.get("application/json; charset=utf-8")
    }
}
