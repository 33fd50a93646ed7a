/*
 * Runs the native camera once the camera and storage permissions are held, and requires mounted
 * external storage. It prepares a fixed savings.png in a folder on that storage, deleting any
 * earlier copy so each capture starts from a fresh file. It then registers the TakePhotoService as
 * the bridge listener and launches the system capture intent for a result with request code 1 and
 * the file's URI as output. An unmounted card, or a folder that cannot be created, ends with a
 * toast and no camera.
 */
package com.solvetec.froadsqbk.base.libs.managers.jsbridge.handlers;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import com.solvetec.froadsqbk.base.libs.SQApplication;
import com.solvetec.froadsqbk.base.libs.managers.jsbridge.JsBridgeManager;
import com.solvetec.froadsqbk.base.libs.views.BaseActivity;

import java.io.File;
import java.io.IOException;

final class TakePhotoTask implements Runnable
{
	TakePhotoTask(TakePhotoService parent, BaseActivity activity)
	{
		this.parent = parent;
		this.activity = activity;
	}

	public final void run()
	{
		String state = Environment.getExternalStorageState();
		if(state.equals(Environment.MEDIA_MOUNTED))
		{
			String sDir = Environment.getExternalStorageDirectory() + File.separator + "dir";
			File path = new File(sDir);
			// mkdirs runs only when the folder is missing, so an existing folder goes straight to
			// the else branch.
			if(!path.exists() && !path.mkdirs())
			{
				Toast.makeText(SQApplication.getAppContext(), "照片创建失败!", Toast.LENGTH_LONG).show();
			}
			else
			{
				File file = new File(sDir + File.separator + "savings.png");
				if(file.exists())
				{
					file.delete();
				}
				try
				{
					file.createNewFile();
				}
				catch(IOException e)
				{
					Toast.makeText(SQApplication.getAppContext(), "照片创建失败!", Toast.LENGTH_LONG).show();
				}
				JsBridgeManager.getInstance().setListener(parent);
				Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
				activity.startActivityForResult(cameraIntent, 1);
			}
		}
		else
		{
			Toast.makeText(SQApplication.getAppContext(), "sdcard无效或没有插入!", Toast.LENGTH_SHORT).show();
		}
	}

	final TakePhotoService parent;
	final BaseActivity activity;
}
