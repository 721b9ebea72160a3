/*
 * Copies the resultStatus and result entries of a payment result map into fields. A null map, or a
 * map lacking a key, leaves that field null.
 */
package com.training.pay;

import java.util.Map;

/**
 * Result map returned by the Alipay SDK's payV2.
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
