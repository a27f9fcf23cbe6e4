/*
 * Builds a local notification off the UI thread. The constructor captures the text fields, the
 * manager and the id. doInBackground passes them to CoreMobileContext.buildNotification and posts
 * the result with notify, where an id already in use replaces that notification. The task ignores
 * its params and returns null.
 */
package com.dalvara.extensions.android.coremobile;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.AsyncTask;

/**
 * A task for creating a local notification in the background.
 *
 */
final class NotificationTask extends AsyncTask{

	public NotificationTask(Context appContext, String aTitle, String aMessage, String aSubtitle, String aTicker, String aBigText, String aContentInfo,
			NotificationManager notificationMgr, int notificationID)
	{
		context=appContext; title=aTitle; message=aMessage; subtitle=aSubtitle; ticker=aTicker; bigText=aBigText; contentInfo=aContentInfo;
		notificationManager=notificationMgr; notificationId=notificationID;
	}
	// inputs
	final Context context; 
	final String title;
	final String message; 
	final String subtitle; 
	final String ticker; 
	final String bigText; 
	final String contentInfo;
	final NotificationManager notificationManager;
	final int notificationId;

	@Override
	public final Object doInBackground(Object[] params)
	{
		Notification note = CoreMobileContext.buildNotification(context,title,message,subtitle,ticker,bigText,contentInfo);	
		notificationManager.notify(notificationId, note);
		return null;
	}
}
