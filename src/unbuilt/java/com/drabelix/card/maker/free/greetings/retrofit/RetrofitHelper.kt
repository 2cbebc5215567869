package com.drabelix.card.maker.free.greetings.retrofit

import android.accounts.NetworkErrorException
import com.google.gson.FieldNamingPolicy
import com.google.gson.LongSerializationPolicy
import java.io.IOException
import java.lang.reflect.Modifier
import java.lang.reflect.Proxy
import java.net.UnknownHostException
import java.text.ParseException
import java.util.ArrayDeque
import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import java.util.HashMap
import java.util.Objects
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import org.json.JSONObject
import unnamed.ContentApi
import unnamed.Constants
import unnamed.cc8
import unnamed.dg8
import unnamed.f57
import unnamed.gg8
import unnamed.hg8
import unnamed.i67
import unnamed.ig8
import unnamed.kb8
import unnamed.nf8
import unnamed.ng8
import unnamed.ob8
import unnamed.of8
import unnamed.pf8
import unnamed.qf8
import unnamed.rf8
import unnamed.s57
import unnamed.tf8
import unnamed.wb8
import unnamed.zf8

/**
 * Each instance builds its own API proxy in init and holds one callback, which every enqueueCall
 * overwrites.
 */
class RetrofitHelper {

    private val baseUrl: String = Constants.m + "api/applications/"
    private var callBack: ResponseCallback? = null
    lateinit var gsonAPI: ContentApi

    var token = ""

    init {
        val platform = dg8.a
        val converterFactories: MutableList<Any> = ArrayList<Any>()
        val callAdapterFactories: MutableList<pf8.a> = ArrayList<pf8.a>()

        val parsedUrl = Objects.requireNonNull(baseUrl, "baseUrl == null");
        val urlBuilder = kb8.a()
        urlBuilder.c(null, parsedUrl)
        val toHttpUrl: kb8 = urlBuilder.a()
        val pathSegments = toHttpUrl.g
        // A base ending in "/" has an empty last path segment, e.g. ".../applications/" gives "".
        // Without the trailing slash the last segment is "applications" and construction throws.
        if ("" != pathSegments[pathSegments.size - 1]) {
            throw java.lang.IllegalArgumentException("baseUrl must end in /: $toHttpUrl")
        }

        // HTTP client with connect, read and write timeouts
        val callFactory = ob8()
        val clientBuilder = ob8.b(callFactory)
        // 20000 with TimeUnit.SECONDS is 20000 s, about 5 h 33 min, and the same value is used for
        // all three timeouts.
        clientBuilder.x = cc8.c("timeout", 20000, TimeUnit.SECONDS)
        clientBuilder.y = cc8.c("timeout", 20000, TimeUnit.SECONDS)
        clientBuilder.z = cc8.c("timeout", 20000, TimeUnit.SECONDS)
        val callFactoryNew = ob8(clientBuilder)

        // Gson instance backing the JSON converter
        val typeAdapterFactories = ArrayList<s57>()
        val hierarchyFactories = ArrayList<s57>()
        // Both source lists are empty here, so allFactories ends up empty; the two reversals only
        // matter once factories are added.
        val allFactories = ArrayList<s57>(typeAdapterFactories.size + hierarchyFactories.size + 3)
        allFactories.addAll(typeAdapterFactories)
        Collections.reverse(allFactories)
        val reversedHierarchyFactories = ArrayList<s57>(hierarchyFactories)
        Collections.reverse(reversedHierarchyFactories)
        allFactories.addAll(reversedHierarchyFactories)
        val gson = f57(
            i67.o,
            FieldNamingPolicy.IDENTITY,
            HashMap(),
            true,
            true,
            true,
            false,
            true,
            true,
            false,
            LongSerializationPolicy.DEFAULT,
            null,
            2,
            2,
            typeAdapterFactories,
            hierarchyFactories,
            allFactories
        )
        converterFactories.add(ng8(gson))

        val callbackExecutor = platform.a();
        val adapterFactories: MutableList<pf8.a> = ArrayList<pf8.a>(callAdapterFactories)
        val defaultCallAdapter = tf8(callbackExecutor)
        // List order is kept: entries from callAdapterFactories first, then rf8.a when platform.b
        // is true, then the default adapter.
        adapterFactories.addAll(if (platform.b) Arrays.asList<pf8.a>(rf8.a, defaultCallAdapter) else Collections.singletonList<pf8.a>(defaultCallAdapter))
        // Capacity counts nf8, the converters collected above and zf8.a when platform.b is true: 2
        // or 3 with the single Gson converter.
        val converterFactories1: MutableList<Any> = ArrayList<Any>( 1 + converterFactories.size + (if (platform.b) 1 else 0))
        converterFactories1.add(nf8())
        converterFactories1.addAll(converterFactories);
        converterFactories1.addAll(if (platform.b) Collections.singletonList<Any>(zf8.a) else emptyList<Any>())

        @Suppress("UNCHECKED_CAST")
        val retrofit = ig8( callFactoryNew, toHttpUrl, Collections.unmodifiableList(converterFactories1) as List<Nothing>, Collections.unmodifiableList(adapterFactories), callbackExecutor, false)

        val service = ContentApi::class.java
        // Throws IllegalArgumentException unless ContentApi is an interface.
        require(service.isInterface) { "API declarations must be interfaces." }
        val check: ArrayDeque<Class<*>> = ArrayDeque(1)
        check.add(service)

        // Breadth-first walk over ContentApi and every interface it extends; a type parameter on
        // any of them throws, naming both types.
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

        // When retrofit.g is true, each declared method is passed to retrofit.b up front. Static
        // methods are skipped, and so are default methods when platform.b is true.
        if (retrofit.g) {
            val currentPlatform = dg8.a
            for (method in service.declaredMethods) {
                if (!(currentPlatform.b && method.isDefault) && !Modifier.isStatic(method.modifiers)) {
                    retrofit.b(method);
                }
            }
        }
        // Every call on gsonAPI goes through hg8.
        gsonAPI = Proxy.newProxyInstance(service.classLoader, arrayOf<Class<*>>(service), hg8(retrofit, service)) as ContentApi
    }

    fun getApi() : ContentApi{
        return gsonAPI
    }

   /**
    * The callback is read when the response arrives, not when the call is made. A second
    * enqueueCall on the same instance therefore makes a still-pending first call report to the
    * newer callback.
    */
   fun enqueueCall(call : of8<wb8>, callBack: ResponseCallback){
        this.callBack = callBack
        call.Z( object : qf8<wb8> {
            override fun a(call: of8<wb8>, response: gg8<wb8>) {
                // Only exactly 200 counts as success; any other code, 201 or 204 included, goes to
                // onFailure with the body text.
                if (response.a.q == 200) {
                    this@RetrofitHelper.callBack?.onSuccess(response)
                } else {
                    try {
                        val body: wb8? = response.b
                        // A null body gives onFailure a null message.
                        val responseString = body?.l()
                        this@RetrofitHelper.callBack?.onFailure(
                            response.a.q,
                            responseString
                        )
                    } catch (e: IOException) {
                        e.printStackTrace()
                        this@RetrofitHelper.callBack?.onFailure(response.a.q, e.message)
                    } catch (e: NullPointerException) {
                        e.printStackTrace()
                        this@RetrofitHelper.callBack?.onFailure(response.a.q, e.message)
                    }
                }

            }

            override fun b(call: of8<wb8>, error: Throwable) {
                // Network errors are reported as 1000, parse and other exceptions as -1. A
                // Throwable that is not an Exception matches no branch, so no callback fires.
                when (error) {
                    is NetworkErrorException -> {
                        this@RetrofitHelper.callBack?.onFailure(1000, "Please check your internet connection")
                    }
                    is ParseException -> {
                        this@RetrofitHelper.callBack?.onFailure(-1, "Parsing error! Please try again after some time!!")
                    }
                    is TimeoutException -> {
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

    /**
     * "token" comes from show() once per instance and is then reused; "t" is the current time in
     * milliseconds, so it changes with every map.
     */
    fun buildParams(): java.util.HashMap<String, String> {
        val params = java.util.HashMap<String, String>()
        // An empty result is not kept, so show() runs again on the next call.
        if(token.isEmpty())
            token = show()
        params["token"] = token
        params["t"] = System.currentTimeMillis().toString()
        return params
    }

    /**
     * All three values are stored as JSON strings under the keys "key", "condition" and "value".
     */
    fun makeCondition(key: String,condition: String,value: String): JSONObject {
        val cond = JSONObject()
        cond.put("key", key)
        cond.put("condition", condition)
        cond.put("value", value)
        return cond
    }

    /**
     * Implemented in native code; calling it before the library that provides it is loaded throws
     * UnsatisfiedLinkError.
     */
    external fun show(): String

    interface ResponseCallback {
        fun onSuccess(body : gg8<wb8>)
        fun onFailure(code:Int, message:String?)
    }

    /** Registers that a template has been viewed by the user */
    fun sendView(templateId: String){
        try {
            if (templateId.isEmpty()) return

            // A fresh helper per request keeps its callback from being replaced by another
            // request's.
            val retrofit = RetrofitHelper()
            val params = retrofit.buildParams()

            // The path is relative to the base URL, so id "42" requests
            // ".../api/applications/views/42".
            retrofit.enqueueCall(retrofit.getApi().fetchByPath("views/$templateId", params), ViewCallback())
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    /** Registers that a template has been liked by the user */
    fun sendLike(templateId: String){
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
