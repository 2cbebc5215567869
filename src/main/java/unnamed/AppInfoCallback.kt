/*
 * Handles a successful app-info response by storing the raw body text, parsing it into promo items
 * for the Discover tab and, when a promo bean is saved, saving its link and downloading its image
 * if the bean is newer. Every step runs inside one try, so the first exception prints its trace
 * and skips every later step. Failures are ignored.
 */
package unnamed

import com.drabelix.card.maker.free.greetings.base.MyApplication
import com.drabelix.card.maker.free.greetings.fragments.HomeFragment
import com.drabelix.card.maker.free.greetings.model.JsonItem
import okhttp3.ResponseBody
import retrofit2.Response
import com.drabelix.card.maker.free.greetings.main.MainActivity
import com.drabelix.card.maker.free.greetings.retrofit.RetrofitHelper

import java.text.SimpleDateFormat
import java.util.Locale

class AppInfoCallback(private val activity: MainActivity) :
    RetrofitHelper.ResponseCallback {


    override fun onSuccess(body: Response<ResponseBody>) {
        try {
            val brap = body.body()
            // A null body yields null here, and the !! below then throws, so nothing is stored or
            // cached.
            val userToken = brap?.string()
            activity.storeUserData.writeString(
                AppConstants.KEY_APP_INFO_RESPONSE,
                userToken!!
            )
            // The answer's apps are the promo rows of the Discover tab (the pager's page 1).
            val promos = AppUtils.buildGson().fromJson(userToken, JsonItem::class.java).data
            for (promo in promos) promo.viewType = Constants.VIEW_TYPE_PROMO
            // Throws, and so skips all promo steps, if the pager adapter is null or its page 1 is
            // not a HomeFragment.
            HomeFragment.cacheDiscoverItems(activity.pagerAdapter!!.fragments[1] as HomeFragment, promos)
            if (MyApplication.getInstance().getSavedPromoBean() != null) {

                val promoBean =
                    MyApplication.getInstance().getSavedPromoBean()!!

                activity.storeUserData.writeString(
                    AppConstants.KEY_PROMO_LINK,
                    promoBean.link!!
                )

                val savedlink =
                    activity.storeUserData.readString(AppConstants.KEY_PROMO_LINK)

                // The link is read back from storage rather than taken from the bean, so promoLink
                // holds what was saved.
                AppConstants.promoLink = savedlink!!

                val formatter =
                    SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)

                if (activity.storeUserData
                        .readString(AppConstants.KEY_PROMO_UPDATED_AT)!!.length > 0
                ) {

                    val oldsaved = activity.storeUserData
                        .readString(AppConstants.KEY_PROMO_UPDATED_AT)

                    val oldDate = formatter.parse(oldsaved!!)

                    // Both strings must fit the formatter's pattern or parse throws; an equal or
                    // earlier updated_at downloads nothing.
                    if (formatter.parse(promoBean.updated_at!!)
                            .after(oldDate) == true
                    ) {

                        activity.storeUserData.writeString(
                            AppConstants.KEY_PROMO_UPDATED_AT,
                            promoBean.updated_at!!
                        )

                        val latestBean = MyApplication.getInstance().getSavedPromoBean()!!
                        // The image path is folder_path followed directly by name; a null image
                        // gives an empty path.
                        activity.ImageDownloadTask(
                            latestBean.image?.let { it.folder_path + it.name }
                                ?: ""
                        ).execute()
                    }

                } else {
                    // When no timestamp is stored yet, the image is fetched without writing
                    // updated_at.
                    val latestBean = MyApplication.getInstance().getSavedPromoBean()!!
                    activity.ImageDownloadTask(
                        latestBean.image?.let { it.folder_path + it.name }
                                ?: ""
                    ).execute()
                }


            }


        } catch (e: Exception) {
            e.printStackTrace()
        }


    }

    override fun onFailure(i: Int, message: String?) {
    }
}
