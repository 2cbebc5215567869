/*
 * Receives the raw HTTP body of a home-cards request through RetrofitHelper.ResponseCallback. It
 * parses the body with Gson into AllCardResponse and, when its status flag is true, hands the data
 * to HomeFragment.cacheDiscoverBanners together with the fragment given at construction. Failures
 * are not acted on.
 */
package unnamed

import com.google.gson.GsonBuilder
import com.drabelix.card.maker.free.greetings.fragments.HomeFragment
import com.drabelix.card.maker.free.greetings.model.AllCardResponse
import com.drabelix.card.maker.free.greetings.retrofit.RetrofitHelper
import okhttp3.ResponseBody
import retrofit2.Response

class HomeCardsCallback(private val fragment: HomeFragment) : RetrofitHelper.ResponseCallback {
    
    override fun onSuccess(body: Response<ResponseBody>) {
        try {
            val gson = GsonBuilder()
                .enableComplexMapKeySerialization()
                .serializeNulls()
                .generateNonExecutableJson()
                .disableHtmlEscaping()
                .setLenient()
                .setPrettyPrinting()
                .create()
            // A null body or unparsable text ends in the catch below, so nothing is cached.
            val allCardResponse = gson.fromJson(body.body()?.string(), AllCardResponse::class.java)
    
            if (allCardResponse.status) {
                HomeFragment.cacheDiscoverBanners(fragment, allCardResponse.data)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onFailure(statusCode: Int, statusMessage: String?) {

    }

}
