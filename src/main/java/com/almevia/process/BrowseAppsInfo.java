/*
 * Builds a plain-text report of the device's running processes and installed packages. The process
 * list comes from the activity stored in MyPlatform, and the package list from AppActivity's
 * context. The "running:" section gives one line per process with its name, uid, private Dalvik
 * dirty memory and package count, then a dash-prefixed line for each package. The "installed:"
 * section gives each package name with its version name.
 */
package com.almevia.process;

import android.app.ActivityManager;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Debug;

import java.util.List;

import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.MyPlatform;

public class BrowseAppsInfo {

	/**
	 * MyPlatform.mAppActivity is null until PlatformInit runs, so calling this earlier throws a
	 * NullPointerException.
	 */
	public static String browseAppsInfo(){

		StringBuilder lastLog = new StringBuilder();

		ActivityManager mActivityManager = (ActivityManager) MyPlatform.mAppActivity.getSystemService(android.content.Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningAppProcessInfo> appProcessList = mActivityManager.getRunningAppProcesses();
		lastLog.append("running:\n");
        for (ActivityManager.RunningAppProcessInfo appProcessInfo : appProcessList) {
            int pid = appProcessInfo.pid; // pid
            int uid = appProcessInfo.uid; // uid
    		String processName = appProcessInfo.processName; // 进程名

            // Memory is queried for a single pid, so index 0 is the only entry in the result.
            int[] myMempid = new int[] { pid };
           
            Debug.MemoryInfo[] memoryInfo = mActivityManager.getProcessMemoryInfo(myMempid);
            int memSize = memoryInfo[0].dalvikPrivateDirty;

            String[] packageList = appProcessInfo.pkgList; // 进程所有包名---可能多个
            lastLog.append(processName).append(",").append(uid).append(",").append(memSize).append(",").append(packageList.length).append("\n");


            for (String pkg : packageList) { // 获得运行在该进程里的所有应用程序包 
    			lastLog.append("-").append(pkg).append("\n");
            }

        }

		lastLog.append("installed:\n");

		android.content.Context context = AppActivity.getContext();
		PackageManager pm = context.getPackageManager();
		
		// Flag 0 asks for no extra package details; only packageName and versionName are read.
		List<PackageInfo> pkginfos = pm.getInstalledPackages(0);
		for (PackageInfo pkg : pkginfos) 
		{
			lastLog.append(pkg.packageName).append(",").append(pkg.versionName).append("\n");
		}
		
		return lastLog.toString();

	}
}
