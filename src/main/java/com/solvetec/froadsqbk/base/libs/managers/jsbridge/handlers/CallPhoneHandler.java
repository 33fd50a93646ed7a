/*
 * Places a phone call for the page. It reads the number from the request, then asks for the call
 * permission through PermissionHelper, with two listeners joined in a CompositePermissionListener.
 * CallPhonePermissionListener dials once the permission is granted. On denial the dialog listener
 * shows an explanation with two buttons: one opens the app settings
 * (PermissionSettingsClickListener) and the other does nothing (NoopClickListener).
 */
package com.solvetec.froadsqbk.base.libs.managers.jsbridge.handlers;

import com.solvetec.froadsqbk.base.libs.R;
import com.solvetec.froadsqbk.base.libs.managers.jsbridge.JsBridgeContext;
import com.solvetec.froadsqbk.base.libs.managers.permission.listener.single.CompositePermissionListener;
import com.solvetec.froadsqbk.base.libs.managers.permission.listener.single.DialogOnDeniedPermissionListener;
import com.solvetec.froadsqbk.base.libs.modules.permission.PermissionHelper;
import com.solvetec.froadsqbk.base.libs.utils.JsonUtil;
import com.solvetec.froadsqbk.base.libs.utils.ResourceUtil;
import com.solvetec.froadsqbk.base.libs.utils.SQLog;
import com.solvetec.froadsqbk.base.libs.views.BaseActivity;
import com.solvetec.froadsqbk.base.libs.views.UIHandlerManger;

import java.util.Map;

public final class CallPhoneHandler
        extends BaseJsApiService {
    public CallPhoneHandler(JsBridgeContext context) {
        super(context);
    }

    @Override
    public final void processJsRequest() {
        String jsonData = this.bridge.getRequestData();
        // A null map means the request data could not be parsed, and then no permission request is
        // started.
        Map<String, String> dataMap = JsonUtil.paseJson(jsonData);
        if (dataMap != null) {
            // The number may be null here; CallPhonePermissionListener checks for that before
            // dialing.
            String tellNumber = dataMap.get("fft_Tell");
            SQLog.d("FFTCallTelService", "The called telphone number is " + tellNumber);
            BaseActivity activity = UIHandlerManger.getInstance().getCurrentUI();
            CallPhonePermissionListener permissionListener = new CallPhonePermissionListener(this, activity, tellNumber);
            String dialogMsg = activity.getString(R.string.sq_base_callphone_permission_denied_dialog_msg);
            // The denial message is the base text, a blank line, then the how-to-enable text,
            // which takes the app's name as its format argument.
            dialogMsg = dialogMsg + "\n\n" + activity.getString(R.string.sq_base_permission_denied_dialog_setmethod, activity.getString(ResourceUtil.getAppNameId(activity)));
            DialogOnDeniedPermissionListener deniedPermissionListener = DialogOnDeniedPermissionListener.Builder.withContext(activity).withTitle(R.string.sq_base_callphone_permission_denied_dialog_title).withMessage(dialogMsg).withButtonText(R.string.sq_base_permission_rationale_settings_button_text).withCancleButtonText(R.string.sq_base_str_cancel).setRightListener(new PermissionSettingsClickListener(this, activity)).setLeftListener(new NoopClickListener(this)).build();
            CompositePermissionListener multiPermissionListener = new CompositePermissionListener(permissionListener, deniedPermissionListener);
            // PermissionHelper is reset before each request here, the same step the settings
            // button takes before leaving for the settings page.
            PermissionHelper.reset();
            PermissionHelper.request(multiPermissionListener);
        }
    }
}
