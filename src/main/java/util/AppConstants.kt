package util

/** Process-wide purchase state: set from what the store's billing service answers (BillingClientHelper). */
object AppConstants {
    @JvmField
    var isPremium = false
}
