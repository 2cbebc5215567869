/*
 * Turns a freshly loaded native ad into a filled ad view and swaps it into the given container.
 * Each text asset (body, call to action, price, store, advertiser) is read once to choose between
 * VISIBLE and GONE, then read again to set the text, and a RemoteException on either read counts
 * as null. The container's tag carries the currently shown NativeAd, so the previous ad is
 * destroyed just before the new view and ad replace it. When the application's stored flag is set,
 * the incoming ad is destroyed and nothing is bound.
 */
package unnamed

import android.os.RemoteException
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.view.ViewGroup
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.drabelix.card.maker.free.greetings.R
import com.drabelix.card.maker.free.greetings.base.MyApplication

/**
 * adHelper only supplies the context used for inflation, a null adContainer makes the callback do
 * nothing, and progressView, if given, is made visible once an ad is shown.
 */
class NativeAdBinder(
    val adHelper: InterstitialAndRewardedAdManager,
    val adContainer: ViewGroup?,
    val progressView: View?
) : NativeAd.OnNativeAdLoadedListener {
    override fun onNativeAdLoaded(nativeAd: NativeAd) {
        val nads = nativeAd
        val helper = adHelper
        val frameLayout = adContainer
        val viewProgressAd = progressView
        // The layout is inflated without a parent, so vg keeps no layout params from a parent and
        // is added to the container later with the container's defaults.
        val inflater = LayoutInflater.from(helper.context)
        val vg = inflater.inflate(R.layout.ad_unified, null) as FrameLayout
        val adView = vg.findViewById<View>(R.id.unifiedNativeAdView) as NativeAdView

        if (frameLayout != null) {
            // Clearing the container first means the childCount == 0 branch below runs whenever
            // the container exists.
            if (frameLayout.childCount > 0) {
                frameLayout.removeAllViews()
            }
            if (frameLayout.childCount == 0) {
                try {
                    // Only when the stored flag is unset does binding happen; otherwise control
                    // goes to the destroy in the else branch.
                    if (!MyApplication.getInstance().isStoredFlagSet) {
                        // The asset views must be registered on adView before they are read back
                        // through these properties below and before setNativeAd is called.
                        adView.mediaView = adView.findViewById(R.id.ad_media)
                        adView.headlineView = adView.findViewById(R.id.ad_headline)
                        adView.bodyView = adView.findViewById(R.id.ad_body)
                        adView.callToActionView = adView.findViewById(R.id.ad_call_to_action)
                        adView.priceView = adView.findViewById(R.id.ad_price)
                        adView.starRatingView = adView.findViewById(R.id.ad_stars)
                        adView.storeView = adView.findViewById(R.id.ad_store)
                        adView.advertiserView = adView.findViewById(R.id.ad_advertiser)

                        (adView.headlineView as TextView).text = try {
                            nads.headline
                        } catch (e: RemoteException) {
                            e.printStackTrace()
                            null
                        }

                        val bodyView = adView.bodyView
                        if (bodyView != null) {
                            // For example, a body of "Try it now" makes the view VISIBLE with that
                            // text, while a null body or a RemoteException hides it with GONE.
                            val body = try {
                                nads.body
                            } catch (e: RemoteException) {
                                e.printStackTrace()
                                null
                            }
                            bodyView.visibility = if (body != null) {
                                (bodyView as TextView).text = try {
                                    nads.body
                                } catch (e: RemoteException) {
                                    e.printStackTrace()
                                    null
                                }
                                View.VISIBLE
                            } else {
                                View.GONE
                            }
                        }

                        val callToActionView = adView.callToActionView
                        if (callToActionView != null) {
                            val callToAction = try {
                                nads.callToAction
                            } catch (e: RemoteException) {
                                e.printStackTrace()
                                null
                            }
                            callToActionView.visibility = if (callToAction != null) {
                                (callToActionView as Button).text = try {
                                    nads.callToAction
                                } catch (e: RemoteException) {
                                    e.printStackTrace()
                                    null
                                }
                                View.VISIBLE
                            } else {
                                View.GONE
                            }
                        }

                        // The icon is read without its own try, and its image view is found by id
                        // on each use rather than through a registered property; an exception here
                        // falls to the outer catch.
                        val icon = nads.icon
                        (adView.findViewById<View>(R.id.ad_app_icon) as ImageView).visibility = if (icon != null) {
                            (adView.findViewById<View>(R.id.ad_app_icon) as ImageView).setImageDrawable(icon.drawable)

                            View.VISIBLE
                        } else {
                            View.GONE
                        }

                        val priceView = adView.priceView
                        if (priceView != null) {
                            val price = try {
                                nads.price
                            } catch (e: RemoteException) {
                                e.printStackTrace()
                                null
                            }
                            priceView.visibility = if (price != null) {
                                (priceView as TextView).text = try {
                                    nads.price
                                } catch (e: RemoteException) {
                                    e.printStackTrace()
                                    null
                                }
                                View.VISIBLE
                            } else {
                                View.GONE
                            }
                        }

                        val storeView = adView.storeView
                        if (storeView != null) {
                            val store = try {
                                nads.store
                            } catch (e: RemoteException) {
                                e.printStackTrace()
                                null
                            }
                            storeView.visibility = if (store != null) {
                                (storeView as TextView).text = try {
                                    nads.store
                                } catch (e: RemoteException) {
                                    e.printStackTrace()
                                    null
                                }
                                View.VISIBLE
                            } else {
                                View.GONE
                            }
                        }

                        val advertiserView = adView.advertiserView
                        if (advertiserView != null) {
                            val advertiser = try {
                                nads.advertiser
                            } catch (e: RemoteException) {
                                e.printStackTrace()
                                null
                            }
                            advertiserView.visibility = if (advertiser != null) {
                                (advertiserView as TextView).text = try {
                                    nads.advertiser
                                } catch (e: RemoteException) {
                                    e.printStackTrace()
                                    null
                                }
                                View.VISIBLE
                            } else {
                                View.GONE
                            }
                        }
                        // setNativeAd runs only after every asset view has been registered and
                        // filled.
                        adView.setNativeAd(nads)

                        // Video callbacks are attached only when the ad's media holds video content.
                        val mediaContent = nads.mediaContent
                        if (mediaContent != null && mediaContent.hasVideoContent()) {
                            mediaContent.videoController.setVideoLifecycleCallbacks(NativeVideoCallbacks())
                        }
                        viewProgressAd?.visibility = View.VISIBLE
                        (frameLayout.getTag(R.id.unifiedNativeAdView) as? NativeAd)?.destroy()
                        frameLayout.removeAllViews()
                        frameLayout.addView(vg)
                        frameLayout.setTag(R.id.unifiedNativeAdView, nads)
                    } else {
                        // With the stored flag set, the incoming ad is released right away and the
                        // container stays empty.
                        nads.destroy()
                    }
                } catch (e: Exception) {
                    // Any exception during binding is only logged, and the container keeps
                    // whatever state it had reached, which is empty after the earlier
                    // removeAllViews.
                    e.printStackTrace()
                }
            }
        }
    }
}
