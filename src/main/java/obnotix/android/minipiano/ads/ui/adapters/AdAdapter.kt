/*
 * Base class for one ad source: subclasses implement loading and the lifecycle calls and report
 * outcomes through the helper methods below. Each helper forwards to the listener and passes this
 * adapter as the source, so one listener can tell several adapters apart. setup must run before
 * any helper, because it is what assigns the lateinit listener.
 */
package obnotix.android.minipiano.ads.ui.adapters

import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentActivity
import java.lang.ref.WeakReference
import obnotix.android.minipiano.ads.ui.exceptions.AdException

abstract class AdAdapter {
    abstract val name: String
    abstract val adSize: String
    abstract val isAvailableOffline: Boolean
    open val isBlockingNewAd : Boolean
        get() = false
    /**
     * Overrides should call this or assign listener themselves, otherwise the first callback
     * throws. The base version returns false, so an override decides what a true result means.
     */
    open suspend fun setup(weakActivity: WeakReference<FragmentActivity>
                           , adContainer: ViewGroup
                           , listener: AdAdapterListener
                           , isDebug: Boolean
    ) : Boolean{
        this.listener = listener
        this.isDebug = isDebug
        return false
    }
    abstract suspend fun loadAd()

    /**
     * Reading this before setup assigns it throws UninitializedPropertyAccessException.
     */
    lateinit var listener: AdAdapterListener
    var isDebug: Boolean = false
    fun onFailToLoad(exception: AdException) {
        listener.onFailToLoad(this, exception)
    }
    /**
     * @param extraData 保留字串資料
     */
    fun onLoaded(adView: View
                 , layoutParam: RelativeLayout.LayoutParams
                 , extraData: String? = null
    ) {
        listener.onLoaded(this, adView, layoutParam, extraData)
    }
    fun onImpression(extraData: String? = null) {
        listener.onImpression(this, extraData)
    }
    /**
     *
     * @param extraData 保留字串資料
     * */
    fun onClick(extraData: String?) {
        listener.onClick(this, extraData)
    }

    /**
     * 用在 loadAd 前的設定失敗.
     * 並非廣告失敗, 廣告連一開始的下載都還沒進行, 流程就錯誤.
     */
    fun onSetupFailed(exception: AdException) {
        // Meant for failures before loadAd runs; load failures go through onFailToLoad instead.
        listener.onSetupFailed(this, exception)
    }

    /**
     * 用於通知廣告收益事件的回調方法。
     *
     * @param precisionType 廣告的精細度類型。
     * @param currencyCode 收益的貨幣代碼。
     * @param valueMicros 收益的金額（以微為單位）。
     * @param adSourceId 廣告來源的 ID。
     */
    fun onPaidEvent(precisionType: Long, currencyCode: String, valueMicros: String, adSourceId: String? = null){
        // valueMicros is passed through unchanged as a String, and adSourceId stays null unless
        // the subclass supplies one.
        listener.onPaidEvent(this
            , precisionType
            , currencyCode
            , valueMicros
            , adSourceId
        )
    }

    abstract suspend fun resume()
    abstract suspend fun pause()
    abstract suspend fun destroy()
}
