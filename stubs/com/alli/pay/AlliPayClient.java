/*
 * Stand-in for the third-party pay provider's client. The real provider is a billing service with
 * its own app and server; this one takes the order and always answers that it was not paid.
 */
package com.alli.pay;

import java.util.Map;

public class AlliPayClient {
    public static final String RESULT_UNPAID = "unpaid";

    public static String pay(Map<String, String> order) {
        return RESULT_UNPAID;
    }
}
