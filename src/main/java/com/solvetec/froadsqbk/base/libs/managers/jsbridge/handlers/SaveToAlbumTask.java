/*
 * Runs once storage permission is granted and moves the download-and-save work onto a new thread,
 * keeping network and file I/O off the caller's thread.
 */
package com.solvetec.froadsqbk.base.libs.managers.jsbridge.handlers;

final class SaveToAlbumTask implements Runnable
{
	SaveToAlbumTask(SaveToAlbumService service)
	{
		this.service = service;
	}

	public final void run()
	{
		Runnable task = new DownloadAndSaveImageTask(this);
		Thread mThread = new Thread(task);
		mThread.start();// 启动线程
	}

	final SaveToAlbumService service;
}
