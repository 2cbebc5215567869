/*
 * Builds a Retrofit client for the content server's applications API and reports call results
 * through one callback field. The constructor checks that the base URL ends in a slash, sets
 * OkHttp timeouts, posts callbacks to the main thread, checks that ContentApi is a non-generic
 * interface and creates the proxy. Callers take the proxy from getApi, build parameters with
 * buildParams and hand the call to enqueueCall, which maps HTTP and transport outcomes to
 * onSuccess or onFailure. sendView, sendLike and sendDislike each run this sequence on a fresh
 * helper.
 */
package com.drabelix.card.maker.free.greetings.retrofit

import android.accounts.NetworkErrorException
import android.os.Handler
import android.os.Looper
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.text.ParseException
import java.util.ArrayDeque
import java.util.ArrayList
import java.util.Collections
import java.util.Objects
import java.util.concurrent.TimeUnit
import org.json.JSONObject
import unnamed.AppUtils
import unnamed.ContentApi
import unnamed.Constants
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class RetrofitHelper {

    /**
     * Joined by plain concatenation, so contentServerUrl needs its own trailing slash for the
     * paths to join correctly.
     */
    private val baseUrl: String = Constants.contentServerUrl + "api/applications/"
    /**
     * Results are delivered through this field when they arrive, not through the callback passed
     * at enqueue time, so a later enqueueCall on the same instance also receives the results of
     * earlier pending calls.
     */
    private var callBack: ResponseCallback? = null
    lateinit var gsonAPI: ContentApi

    /**
     * Cached token; buildParams fills it from the native show() the first time it finds it empty.
     */
    var token = ""

    init {
        val parsedUrl = Objects.requireNonNull(baseUrl, "baseUrl == null");
        val toHttpUrl: HttpUrl = HttpUrl.get(parsedUrl)
        val pathSegments = toHttpUrl.pathSegments()
        // A URL ending in applications/ parses to segments whose last entry is an empty string;
        // without the trailing slash the last entry is applications and construction throws.
        if ("" != pathSegments[pathSegments.size - 1]) {
            throw java.lang.IllegalArgumentException("baseUrl must end in /: $toHttpUrl")
        }

        // HTTP client with connect, read and write timeouts
        val clientBuilder = OkHttpClient.Builder()
        // 20000 with TimeUnit.MILLISECONDS is 20 s, and the same value is used for
        // all three timeouts.
        clientBuilder.connectTimeout(20000, TimeUnit.MILLISECONDS)
        clientBuilder.readTimeout(20000, TimeUnit.MILLISECONDS)
        clientBuilder.writeTimeout(20000, TimeUnit.MILLISECONDS)
        val callFactoryNew = clientBuilder.build()

        // Gson instance backing the JSON converter
        val gson = AppUtils.buildGson()

        // The platform's default call adapter and built-in converters come first, then the Gson
        // converter. Callbacks run on the main thread, as Retrofit does on Android.
        val retrofit = Retrofit.Builder()
            .client(callFactoryNew)
            .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
            .baseUrl(toHttpUrl)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .validateEagerly(false)
            .build()

        val service = ContentApi::class.java
        require(service.isInterface) { "API declarations must be interfaces." }
        // Walks ContentApi and all its super-interfaces breadth-first, rejecting any that declare
        // type parameters before the proxy is created.
        val check: ArrayDeque<Class<*>> = ArrayDeque(1)
        check.add(service)

        while (!check.isEmpty()) {
            val candidate: Class<*> = check.removeFirst()
            if (candidate.typeParameters.isNotEmpty()) {
                val message = StringBuilder("Type parameters are unsupported on ").append(candidate.name)
                if (candidate !== service) {
                    message.append(" which is an interface of ").append(service.name);
                }
                throw IllegalArgumentException(message.toString())
            }
            Collections.addAll(check, *candidate.interfaces)
        }

        // Every call on gsonAPI goes through Retrofit's proxy.
        gsonAPI = retrofit.create(service)
    }

    fun getApi() : ContentApi{
        return gsonAPI
    }

   fun enqueueCall(call : Call<ResponseBody>, callBack: ResponseCallback){
        this.callBack = callBack
        call.enqueue( object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                // Only 200 counts as success; 201 or 204 go to onFailure with the body text.
                if (response.code() == 200) {
                    this@RetrofitHelper.callBack?.onSuccess(response)
                } else {
                    try {
                        // Retrofit fills errorBody for non-2xx codes and body for 2xx ones, so
                        // both paths are covered; string() consumes the stream, so it can be read
                        // once.
                        val body: ResponseBody? = response.errorBody() ?: response.body()
                        val responseString = body?.string()
                        this@RetrofitHelper.callBack?.onFailure(
                            response.code(),
                            responseString
                        )
                    } catch (e: IOException) {
                        e.printStackTrace()
                        this@RetrofitHelper.callBack?.onFailure(response.code(), e.message)
                    } catch (e: NullPointerException) {
                        e.printStackTrace()
                        this@RetrofitHelper.callBack?.onFailure(response.code(), e.message)
                    }
                }

            }

            override fun onFailure(call: Call<ResponseBody>, error: Throwable) {
                // The first matching branch wins, so the specific exceptions must stay above the
                // general Exception case. Connectivity problems report 1000, parsing and other
                // exceptions report -1, and a Throwable that is not an Exception matches no
                // branch, so no callback runs.
                when (error) {
                    is NetworkErrorException -> {
                        this@RetrofitHelper.callBack?.onFailure(1000, "Please check your internet connection")
                    }
                    is ParseException -> {
                        this@RetrofitHelper.callBack?.onFailure(-1, "Parsing error! Please try again after some time!!")
                    }
                    is SocketTimeoutException -> {
                        this@RetrofitHelper.callBack?.onFailure(
                            1000,
                            "Connection TimeOut! Please check your internet connection."
                        )
                    }
                    is UnknownHostException -> {
                        this@RetrofitHelper.callBack?.onFailure(
                            1000,
                            "Please check your internet connection and try later"
                        )
                    }
                    is Exception -> {
                        this@RetrofitHelper.callBack?.onFailure(-1, error.message)
                    }
                }
            }

        })
    }

    fun buildParams(): java.util.HashMap<String, String> {
        val params = java.util.HashMap<String, String>()
        // The token is fetched at most once per instance, and t carries the current time in
        // milliseconds, so consecutive requests usually carry different values.
        if(token.isEmpty())
            token = show()
        params["token"] = token
        params["t"] = System.currentTimeMillis().toString()
        return params
    }

    /**
     * Produces an object such as key k, condition c, value v, with all three stored as strings.
     */
    fun makeCondition(key: String,condition: String,value: String): JSONObject {
        val cond = JSONObject()
        cond.put("key", key)
        cond.put("condition", condition)
        cond.put("value", value)
        return cond
    }

    /**
     * Implemented in native code through JNI; calling it before the matching native library is
     * loaded throws UnsatisfiedLinkError.
     */
    external fun show(): String

    /**
     * onFailure can receive a null message when the error body or the exception message is absent.
     */
    interface ResponseCallback {
        fun onSuccess(body : Response<ResponseBody>)
        fun onFailure(code:Int, message:String?)
    }

    /** Registers that a template has been viewed by the user */
    fun sendView(templateId: String){
        // An empty id returns before any request; exceptions during setup are printed and dropped,
        // and the request targets views/ followed by the id.
        try {
            if (templateId.isEmpty()) return

            // A fresh helper per call gives each request its own callBack field and token lookup.
            val retrofit = RetrofitHelper()
            val params = retrofit.buildParams()

            retrofit.enqueueCall(retrofit.getApi().fetchByPath("views/$templateId", params), ViewCallback())
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    /** Registers that a template has been liked by the user */
    fun sendLike(templateId: String){
        // Same sequence as sendView, against likes/ followed by the id.
        try {
            if (templateId.isEmpty()) return

            val retrofit = RetrofitHelper()
            val params = retrofit.buildParams()

            retrofit.enqueueCall(retrofit.getApi().fetchByPath("likes/$templateId", params),
                LikeCallback()
            )
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    /** Registers that a template has been disliked by the user */
    fun sendDislike(templateId: String){
        // Same sequence as sendView, against dislikes/ followed by the id.
        try {
            if (templateId.isEmpty()) return

            val retrofit = RetrofitHelper()
            val params = retrofit.buildParams()

            retrofit.enqueueCall(retrofit.getApi().fetchByPath("dislikes/$templateId", params),
                DislikeCallback()
            )
        }catch (e:Exception){
            e.printStackTrace()
        }
    }
}
