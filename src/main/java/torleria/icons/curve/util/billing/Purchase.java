package torleria.icons.curve.util.billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A completed in-app purchase, read from the INAPP_PURCHASE_DATA JSON the billing service returns.
 * The data signature is not checked.
 */
public class Purchase {

    public final String originalJson;
    public final String sku;
    public final String token;

    /**
     * Throws JSONException when the data is not a JSON object or has no productId.
     */
    public Purchase(String jsonPurchaseInfo) throws JSONException {
        originalJson = jsonPurchaseInfo;
        JSONObject o = new JSONObject(jsonPurchaseInfo);
        sku = o.getString("productId");
        token = o.optString("purchaseToken");
    }

    @Override
    public String toString() {
        return "PurchaseInfo:" + originalJson;
    }
}
