/*
 * Stand-in for Google Play's in-app billing service, written for this project: the purchase
 * screen that InAppBillingService's BUY_INTENT starts. It shows nothing and answers at once.
 */
package com.android.vending.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Refuses the purchase (RESULT_CANCELED, RESPONSE_CODE 1) unless InAppBillingService.paid is true;
 * then it returns RESULT_OK with the purchase data of the requested sku.
 */
public class BuyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        String sku = request.getStringExtra(InAppBillingService.EXTRA_SKU);
        String packageName = request.getStringExtra(InAppBillingService.EXTRA_PACKAGE_NAME);
        String developerPayload = request.getStringExtra(InAppBillingService.EXTRA_DEVELOPER_PAYLOAD);

        Intent answer = new Intent();
        if (!InAppBillingService.paid) {
            answer.putExtra("RESPONSE_CODE", 1);
            setResult(RESULT_CANCELED, answer);
            finish();
            return;
        }
        String token = InAppBillingService.newToken(packageName, sku);
        Map<String, Object> purchase = new HashMap<>();
        purchase.put("orderId", "GPA.STANDIN-" + token.split("\\.")[1]);
        purchase.put("packageName", packageName);
        purchase.put("productId", sku);
        purchase.put("purchaseTime", System.currentTimeMillis());
        purchase.put("purchaseState", 0);
        purchase.put("developerPayload", developerPayload == null ? "" : developerPayload);
        purchase.put("purchaseToken", token);
        answer.putExtra("RESPONSE_CODE", 0);
        answer.putExtra("INAPP_PURCHASE_DATA", new JSONObject(purchase).toString());
        setResult(RESULT_OK, answer);
        finish();
    }
}
