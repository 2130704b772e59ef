package com.belletra.jsbc.save;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.TimeZone;

/**
 * Keeps small persistent records: the daily login bookkeeping and the stores of LocalDB.
 */
public class PersisitenceHelper {

	/** Storage kinds; the records are kept in SharedPreferences. */
	public enum PersistenceType {
		SHARED_PREFERENCES
	}

	private static final String LOGIN_PREFS = "UserBehavior";
	private static final String KEY_LAST_LOGIN_DAY = "last_login_day";
	private static final String KEY_LOGIN_DAYS = "login_days";

	private static PersisitenceHelper sInstance;

	private final Context mContext;

	private PersisitenceHelper(Context context) {
		mContext = context;
	}

	public static void createSingleton(Context context, PersistenceType type) {
		if (sInstance == null) {
			sInstance = new PersisitenceHelper(context.getApplicationContext());
		}
	}

	public static PersisitenceHelper getSingleton() {
		return sInstance;
	}

	public SharedPreferences getPreferences(String name) {
		return mContext.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/** Today's id: days since 1970-01-01 in local time. */
	public long getUserBehaviorTodayId() {
		long now = System.currentTimeMillis();
		return (now + TimeZone.getDefault().getOffset(now)) / (24L * 3600 * 1000);
	}

	/** Records a login on the day dayId; only the first login of a day adds a login day. */
	public void updateLogin(int dayId) {
		SharedPreferences prefs = getPreferences(LOGIN_PREFS);
		if (prefs.getInt(KEY_LAST_LOGIN_DAY, -1) != dayId) {
			prefs.edit().putInt(KEY_LAST_LOGIN_DAY, dayId)
					.putInt(KEY_LOGIN_DAYS, prefs.getInt(KEY_LOGIN_DAYS, 0) + 1).commit();
		}
	}
}
