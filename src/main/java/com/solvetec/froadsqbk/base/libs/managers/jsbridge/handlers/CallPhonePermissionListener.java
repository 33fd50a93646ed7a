/*
 * Acts on the outcome of the call-phone permission request made by CallPhoneHandler. On grant it
 * checks the permission again, cleans the stored number and starts a direct call. On denial it
 * does nothing itself. When a rationale is due it shows a two-button dialog whose buttons continue
 * or cancel the pending request through the PermissionToken.
 */
package com.solvetec.froadsqbk.base.libs.managers.jsbridge.handlers;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.telephony.PhoneNumberUtils;

import com.solvetec.froadsqbk.base.libs.R;
import com.solvetec.froadsqbk.base.libs.managers.permission.PermissionToken;
import com.solvetec.froadsqbk.base.libs.managers.permission.listener.PermissionDeniedResponse;
import com.solvetec.froadsqbk.base.libs.managers.permission.listener.PermissionGrantedResponse;
import com.solvetec.froadsqbk.base.libs.managers.permission.listener.PermissionRequest;
import com.solvetec.froadsqbk.base.libs.managers.permission.listener.single.PermissionListener;
import com.solvetec.froadsqbk.base.libs.views.BaseActivity;
import com.solvetec.froadsqbk.base.libs.widgets.BaseDialog;

final class CallPhonePermissionListener
        implements PermissionListener
{
    final CallPhoneHandler handler;
    final BaseActivity activity;
    final String phoneNumber;

    CallPhonePermissionListener(CallPhoneHandler handler, BaseActivity activity, String phoneNumber)
    {
        this.handler = handler;
        this.activity = activity;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public final void onPermissionGranted(PermissionGrantedResponse response)
    {
        // Re-checks CALL_PHONE with the system, because ACTION_CALL needs that permission at the
        // moment the activity is started.
        if (ActivityCompat.checkSelfPermission(this.activity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        if (this.phoneNumber == null) {
            return;
        }
        // stripSeparators drops separators such as spaces and dashes, so "010-5551 2345" becomes
        // "01055512345" before it is validated.
        String number = PhoneNumberUtils.stripSeparators(this.phoneNumber);
        // isGlobalPhoneNumber rejects an empty string and any text with letters or other non-dial
        // characters; in those cases no call is made.
        if (number == null || !PhoneNumberUtils.isGlobalPhoneNumber(number)) {
            return;
        }
        // ACTION_CALL dials at once, unlike ACTION_DIAL, which only opens the dialer with the
        // number filled in.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.fromParts("tel", number, null));
        this.activity.startActivity(intent);
    }

    @Override
    public final void onPermissionDenied(PermissionDeniedResponse response) {}

    @Override
    public final void onPermissionRationaleShouldBeShown(PermissionRequest request, PermissionToken token)
    {
        BaseDialog baseDialog = new BaseDialog(this.activity, this.activity.getString(R.string.sq_base_permission_rationale_callphone_title), this.activity.getString(R.string.sq_base_permission_rationale_callphone_message), this.activity.getString(R.string.sq_alert_dialog_cancel), this.activity.getString(R.string.sq_alert_dialog_comfirm), false);

        // The right button lets the paused request go on, and the left one cancels it.
        baseDialog.setRightButtonClick(new ContinuePermissionClickListener(this, token));
        baseDialog.setLeftButtonClick(new CancelPermissionClickListener(this, token));
        baseDialog.show();
    }
}
