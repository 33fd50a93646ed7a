/*
 * Holds the URL the page loads next after a third-party payment, already carrying the payment
 * result as a parameter.
 */
package com.solvetec.froadsqbk.base.libs.modules.dispatch.model;

/**
 * 第三方支付的结果：页面接着要加载的地址（已带上支付结果）。
 */
public class AlliPayResponse extends ModuleResponse {
    private final String redirectUrl;

    public AlliPayResponse(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }
}
