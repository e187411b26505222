// Stand-in for the store's billing service (Google Play Billing: it can't be had here); see BillingService.
package billingclient;

/** Product details the billing service answers with: the product asked for. */
public final class ProductInfo {
    private final String productId;

    public ProductInfo(String productId) { this.productId = productId; }

    public String getProductId() { return productId; }
}
