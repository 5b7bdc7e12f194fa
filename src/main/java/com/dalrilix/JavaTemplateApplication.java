package com.dalrilix;

import android.support.multidex.MultiDexApplication;

import com.dalrilix.database.DatabaseHandler;
import com.dalrilix.utils.Preferences;

/**
 * This is our application class of the Java template
 */
public class JavaTemplateApplication extends MultiDexApplication {
	/**
	 * Set true by SplashActivity when it forwards a notification body to MainActivity.
	 */
	public static boolean isNotiDone = false;
	private DatabaseHandler db;

	/**
	 * 
	 * @return Database object
	 */
	public DatabaseHandler getDb() {
		return db;
	}

	/**
	 * 
	 * @param db
	 *            Database
	 */
	public void setDb(DatabaseHandler db) {
		this.db = db;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Preferences.init(this);
		// If construction throws, db stays null. SplashActivity checks for null and tries again.
		try {
			db = new DatabaseHandler(getApplicationContext());
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
