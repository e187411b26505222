package billing

import android.app.Activity
import android.util.Log
import android.widget.Toast
import billingclient.BillingService
import billingclient.ProductInfo
import com.example.casttotv.R
import util.AppConstants

/**
 * The app's side of the store's billing service: the "ads_free" subscription, and whether the user
 * holds it (AppConstants.isPremium, which only the store's answer sets).
 */
object BillingClientHelper {
    private const val TAG = "BillingClientHelper"
    private const val PRODUCT_ID = "ads_free"

    /** The screen that shows the answers (PremiumActivity sets itself). */
    @JvmField
    var activity: Activity? = null

    fun interface ProductDetailsListener {
        fun onProductDetails(productDetails: ProductInfo)
    }

    /** Checks the existing subscriptions, then hands over the "ads_free" subscription details. */
    fun getProductDetails(listener: ProductDetailsListener) {
        BillingService.queryPurchases { applyPurchases(it) }
        BillingService.queryProductDetails(PRODUCT_ID) { details ->
            Log.d(TAG, "product details: ${details.productId}")
            listener.onProductDetails(details)
        }
    }

    /** Asks the store for the user's purchases again and tells the user what was found. */
    fun restorePurchases() {
        BillingService.queryPurchases { owned ->
            val restored = applyPurchases(owned)
            activity?.let {
                val message = if (restored) R.string.purchase_restored else R.string.no_purchase_found
                Toast.makeText(it, message, Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun applyPurchases(owned: List<String>): Boolean {
        AppConstants.isPremium = PRODUCT_ID in owned
        Log.d(TAG, "premium: ${AppConstants.isPremium}")
        return AppConstants.isPremium
    }
}
