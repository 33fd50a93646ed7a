/*
 * Lets the page pick an image. It registers itself as the JsBridgeManager listener and starts the
 * gallery picker for a result with request code IMAGE_CODE. The picked image is not handled here;
 * Android delivers the result to the current activity's onActivityResult.
 */
package com.solvetec.froadsqbk.base.libs.managers.jsbridge.handlers;

import android.content.Intent;
import android.provider.MediaStore;

import com.solvetec.froadsqbk.base.libs.managers.jsbridge.JsBridgeContext;
import com.solvetec.froadsqbk.base.libs.managers.jsbridge.JsBridgeManager;
import com.solvetec.froadsqbk.base.libs.utils.SQLog;
import com.solvetec.froadsqbk.base.libs.views.BaseActivity;
import com.solvetec.froadsqbk.base.libs.views.UIHandlerManger;
import com.solvetec.froadsqbk.base.libs.views.ValueAddedStandardMainActivity;

public final class PhotoPickHandler
        extends BaseJsApiService {
    public PhotoPickHandler(JsBridgeContext context) {
        super(context);
    }

    @Override
    public final void processJsRequest() {
        SQLog.d("FFTGetPhotoService", "processJsRequest: " + this.bridge.getRequestData());

        BaseActivity activity = UIHandlerManger.getInstance().getCurrentUI();

        // Set before the picker starts, so the listener is in place when the result comes back.
        JsBridgeManager.getInstance().setListener(this);
        activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), ValueAddedStandardMainActivity.IMAGE_CODE);
    }
}
