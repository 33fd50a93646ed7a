/*
 * Background worker started by SaveToAlbumTask once storage permission is in place. It reads the
 * imgData URL from the page's request and downloads it into the app's picture folder on external
 * storage under a millisecond-timestamp name. It then inserts the file into the system image
 * gallery and shows a success or failure toast on the current screen. A failed download, seen as a
 * null file, and a missing file at insert time both end in the failure toast. The page itself gets
 * no reply.
 */
package com.solvetec.froadsqbk.base.libs.managers.jsbridge.handlers;

import android.os.Environment;
import android.provider.MediaStore;

import com.solvetec.froadsqbk.base.libs.R;
import com.solvetec.froadsqbk.base.libs.SQApplication;
import com.solvetec.froadsqbk.base.libs.utils.HttpUtil;
import com.solvetec.froadsqbk.base.libs.utils.JsonUtil;
import com.solvetec.froadsqbk.base.libs.utils.SQLog;
import com.solvetec.froadsqbk.base.libs.utils.ToastUtil;
import com.solvetec.froadsqbk.base.libs.views.BaseActivity;
import com.solvetec.froadsqbk.base.libs.views.UIHandlerManger;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Map;

final class DownloadAndSaveImageTask implements Runnable
{
	DownloadAndSaveImageTask(SaveToAlbumTask parent)
	{
		this.parent = parent;
	}

	public final void run()
	{
		String requestData = parent.service.bridge.getRequestData();
		Map<String, String> paramMap = JsonUtil.paseJson(requestData);
		final String dataUrl = paramMap.get("imgData");
        final String dirStr = Environment.getExternalStorageDirectory() + File.separator + "fsqbk" +
                File.separator + SQApplication.getApp().getPackageName() + File.separator +  "picture";
		// Saves made in different milliseconds get different names, for example
		// .../picture/1700000000000, with no file extension.
		final String fileName = dirStr + File.separator + System.currentTimeMillis();
		// 图片下载
		File file = HttpUtil.downloadFile(dataUrl, dirStr, fileName);

		BaseActivity activity = UIHandlerManger.getInstance().getCurrentUI();
		try
		{
			if(file != null)
			{
				MediaStore.Images.Media.insertImage(activity.getContentResolver(), file.getAbsolutePath(), "", "");
				ToastUtil.showMessage(activity, R.string.sq_base_save_album_success);
			}
			else
			{
				ToastUtil.showMessage(activity, R.string.sq_base_save_album_fail);
			}
		}
		catch(FileNotFoundException e)
		{
			SQLog.e("FFTSaveToAlbumService", "file not find , please check your path");
			ToastUtil.showMessage(activity, R.string.sq_base_save_album_fail);
		}
	}

	final SaveToAlbumTask parent;
}
