/*
 * Robolectric shadow for PayTask, used only by tests that list it in Config shadows; payV2 ignores
 * the order and the loading flag.
 */
package com.to.plane;

import com.alipay.sdk.app.PayTask;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashMap;
import java.util.Map;

/** Tests only: Alipay's stand-in answers paid. */
@Implements(PayTask.class)
public class PaidPayTask {
    @Implementation
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "9000");
        result.put("result", "paid");
        return result;
    }
}
