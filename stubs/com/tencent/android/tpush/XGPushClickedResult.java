/*
 * Stand-in for the Tencent push SDK's XGPushClickedResult: the title, content and custom content of a clicked notification.
 */
package com.tencent.android.tpush;

public class XGPushClickedResult extends XGPushTextMessage {
    XGPushClickedResult(String title, String content, String customContent) {
        super(title, content, customContent);
    }
}
