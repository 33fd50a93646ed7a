/*
 * Entry point for the page's save-to-album request. It wraps the work in SaveToAlbumTask and has
 * PermissionHelper run it under the storage permission; the download and the gallery insert then
 * happen on their own thread.
 */
package com.solvetec.froadsqbk.base.libs.managers.jsbridge.handlers;

import com.solvetec.froadsqbk.base.libs.managers.jsbridge.JsBridgeContext;
import com.solvetec.froadsqbk.base.libs.modules.permission.PermissionHelper;

/**
 * 保存到相册
 *
 */
public final class SaveToAlbumService extends BaseJsApiService
{
    public SaveToAlbumService(JsBridgeContext bridge)
    {
        super(bridge);
    }

    @Override
    public final void processJsRequest()
    {
        Runnable task = new SaveToAlbumTask(this);
        PermissionHelper.getInstance().runWithStoragePermission(task);
    }
}
