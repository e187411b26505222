// Stand-in for the store's billing service (Google Play Billing: it can't be had here). It answers
// unpaid: it holds no purchase, so nothing in the app can make a user premium. Only a test's own call
// (grantPurchase) gives it one. Answers come later on the main thread, as the service's callbacks do.
package billingclient;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class BillingService {
    public interface ProductDetailsListener { void onProductDetails(ProductInfo details); }

    public interface PurchasesListener { void onPurchases(List<String> productIds); }

    /** Ids of the products the user has bought. */
    private static final Set<String> purchases = new LinkedHashSet<>();

    private BillingService() {}

    public static void queryProductDetails(String productId, ProductDetailsListener listener) {
        answerLater(() -> listener.onProductDetails(new ProductInfo(productId)));
    }

    /** The user's purchases, as they stand when asked. */
    public static void queryPurchases(PurchasesListener listener) {
        List<String> owned = new ArrayList<>(purchases);
        answerLater(() -> listener.onPurchases(owned));
    }

    /** For tests only: the user bought productId (outside the app). */
    public static void grantPurchase(String productId) { purchases.add(productId); }

    /** For tests only: back to no purchase. */
    public static void clearPurchases() { purchases.clear(); }

    private static void answerLater(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
