/*
 * Stand-in for the Tencent push SDK's XGPushShowedResult: the title, content and custom content of a shown notification.
 */
package com.tencent.android.tpush;

public class XGPushShowedResult extends XGPushTextMessage {
    XGPushShowedResult(String title, String content, String customContent) {
        super(title, content, customContent);
    }
}
