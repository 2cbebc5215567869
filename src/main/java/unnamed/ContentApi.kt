/*
 * Declares a Retrofit service with three calls that return the raw response body: a form-encoded
 * POST to a relative path, a GET to a full URL, and a streamed GET.
 */
package unnamed

import java.util.HashMap
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Streaming
import retrofit2.http.Url

interface ContentApi {
    @POST("{path}")
    @FormUrlEncoded
    fun fetchByPath(
        @Path("path") path : String ,
        @FieldMap formFields : HashMap<String , String>
    ) : Call<ResponseBody>

    @GET
    fun fetchUrl(@Url url : String) : Call<ResponseBody>

    @Streaming
    @GET
    fun downloadStream(@Url fileUrl : String) : Call<ResponseBody>
}
