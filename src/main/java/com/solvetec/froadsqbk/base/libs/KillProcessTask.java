/*
 * Runnable that kills the current process by its own pid; SQApplication.killProcess schedules it
 * after a short delay.
 */
package com.solvetec.froadsqbk.base.libs;

final class KillProcessTask implements Runnable {
	
	final SQApplication app;
	
	KillProcessTask(SQApplication app){
		this.app = app;
	}

	@Override
    public final void run()
    {
    	android.os.Process.killProcess(android.os.Process.myPid());
    }
}
