/*
 * Multi-permission listener for the QR scan started by QRCodeJsHandler; it carries the
 * manual-input flag and the page's button options into the scanner launch. When a rationale is
 * due, it shows a confirm dialog whose right button continues and whose left button cancels the
 * pending request through the token. Once the report arrives, the scanner activity opens only if
 * every requested permission was granted. Otherwise the attempt is only logged, and the page gets
 * no answer.
 */
package com.solvetec.froadsqbk.base.libs.managers.jsbridge.handlers;

import android.content.Intent;

import com.solvetec.froadsqbk.base.libs.R;
import com.solvetec.froadsqbk.base.libs.managers.jsbridge.JsBridgeManager;
import com.solvetec.froadsqbk.base.libs.managers.permission.MultiplePermissionsReport;
import com.solvetec.froadsqbk.base.libs.managers.permission.PermissionToken;
import com.solvetec.froadsqbk.base.libs.managers.permission.listener.PermissionRequest;
import com.solvetec.froadsqbk.base.libs.managers.permission.listener.multi.MultiplePermissionsListener;
import com.solvetec.froadsqbk.base.libs.models.CommunityBankStandardJsObject;
import com.solvetec.froadsqbk.base.libs.utils.SQLog;
import com.solvetec.froadsqbk.base.libs.views.BaseActivity;
import com.solvetec.froadsqbk.base.libs.views.ValueAddedStandardMainActivity;
import com.solvetec.froadsqbk.base.libs.widgets.BaseDialog;

import java.util.List;
import java.util.Map;

final class QRScanPermissionListener implements MultiplePermissionsListener
{
	QRScanPermissionListener(QRCodeJsHandler service, BaseActivity activity, boolean needManualInput, Map<String, String> options)
	{
		this.service = service;
		this.activity = activity;
		this.needManualInput = needManualInput;
		this.options = options;
	}

	@Override
	public final void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissionRequests, PermissionToken token)
	{
		BaseDialog dialog = new BaseDialog(activity,
				activity.getString(R.string.sq_base_permission_rationale_scan_title),
				activity.getString(R.string.sq_base_permission_rationale_scan_message),
				activity.getString(R.string.sq_alert_dialog_cancel),
				activity.getString(R.string.sq_alert_dialog_comfirm), false);
		// Both buttons hold the same token, so whichever is clicked settles the one pending
		// request.
		dialog.setRightButtonClick(new PermissionContinueClickListener(this, token));
		dialog.setLeftButtonClick(new PermissionCancelClickListener(this, token));
		dialog.show();
	}

	@Override
	public final void onPermissionsChecked(MultiplePermissionsReport report)
	{
		if(report.areAllPermissionsGranted())
		{
			// Registration is done before the launch, so it is already in place when the result
			// for SCANNIN_GREQUEST_CODE returns.
			JsBridgeManager.getInstance().setListener(service);
			Intent intent = new Intent();
			// The scanner class is supplied by CommunityBankStandardJsObject rather than fixed
			// here, so the launched screen can differ from one setup to another.
			Class<?> qrScanActivityClass = CommunityBankStandardJsObject.getQRScanActivity();
			intent.setClass(activity, qrScanActivityClass);
			// With FLAG_ACTIVITY_CLEAR_TOP, if a scanner instance is already in the task, the
			// activities above it are cleared and that instance is brought forward instead of a
			// new one being stacked.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("need_maunual_input", needManualInput);
			// A missing key passes null.
			intent.putExtra("backBtn", options.get("backBtn"));
			intent.putExtra("bottomLeftBtn", options.get("bottomLeftBtn"));
			intent.putExtra("bottomRightBtn", options.get("bottomRightBtn"));
			activity.startActivityForResult(intent, ValueAddedStandardMainActivity.SCANNIN_GREQUEST_CODE);
		}
		else
		{
			SQLog.e("FFTQRCodeService", "FFT_QRCode_Service hasn't get permission to do the operation");
		}
	}

	final QRCodeJsHandler service;
	final BaseActivity activity;
	final boolean needManualInput;
	final Map<String, String> options;
}
