/*
 * Keeps JSON strings keyed by time strings in the private "niujiao_cache" preferences file, with a
 * serialized List of those keys, in insertion order, under "time_list". Readers reverse that list
 * so that index 0 is the newest entry. Entries older than 24 hours read as empty, and checkOutData
 * deletes them. List keys are compared with the clock as milliseconds, but getCacheFromTime treats
 * its argument as seconds.
 */
package com.cyrelor.android.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CacheUtil {
	private static final String CACHE_NAME="niujiao_cache";
	private static final String TIMELIST = "time_list";


	public static void setCacheData(Context context, String time, String json) {
		if(!TextUtils.isEmpty(time) && !TextUtils.isEmpty(json)) {
			SharedPreferences shar = context.getSharedPreferences(CACHE_NAME, Context.MODE_PRIVATE);
			if(shar != null) {
				SharedPreferences.Editor sharEdit = shar.edit();
				String timeListStr = shar.getString(TIMELIST, "");
				List<String> list ;
				// The first save starts a new list, since no "time_list" key exists yet.
				if(TextUtils.isEmpty(timeListStr)) {
					list = new ArrayList<String>();
				}else {
					list = (List<String>) Util.deSerialization(timeListStr);
				}
				
				// No duplicate check is made: saving the same time twice lists it twice but keeps
				// only the latest JSON under that key.
				list.add(time);
				sharEdit.putString(TIMELIST, Util.serialize(list));
				sharEdit.putString(time, json);
				// commit writes synchronously, so the list and the value are stored together
				// before the method returns.
				sharEdit.commit();
			}
		}
	}
	
	public static String getCacheFromPostion(Context context, int position) {
		String json="";
		SharedPreferences shar = context.getSharedPreferences(CACHE_NAME, Context.MODE_PRIVATE);
		if(shar == null) {
			return json;
		}else {
			String timeListStr = shar.getString(TIMELIST, "");
			List<String> list ;
			list = (List<String>) Util.deSerialization(timeListStr);
			
			// position is checked against the list size, and the emptiness check below reads the
			// entry in stored order. The lookup then uses the reversed list, so in [t1, t2, t3]
			// position 0 reads t3.
			if(list != null && position < list.size()) {
				if(!TextUtils.isEmpty(list.get(position))) {
					Collections.reverse(list);
					Long time;
					try {
						time = Long.parseLong(list.get((position)));
						// Age in hours is (now − time) / 3,600,000; an entry written 25 hours ago
						// gives 25, which is over 24, so an empty string is returned.
						double tiemDiff = (System.currentTimeMillis() - time) * 1.0/(60*60*1000) ;
						if(tiemDiff > 24) {
							return json;
						}
					} catch (NumberFormatException e) {
						e.printStackTrace();
						return json;
					}
					json = shar.getString(list.get(position), "");
				}
			}
		}
		return json;
	}
	
	
	public static String getCacheFromTime(Context context, String time) {
		String json="";
		SharedPreferences shar = context.getSharedPreferences(CACHE_NAME, Context.MODE_PRIVATE);
		if(shar == null) {
			return json;
		}else {
			if(!TextUtils.isEmpty(time)) {
				Long tl;
				try {
					// The argument is taken as seconds and multiplied by 1000 before the same
					// 24-hour check.
					tl = Long.parseLong(time)*1000;
					double tiemDiff = (System.currentTimeMillis() - tl) * 1.0/(60*60*1000) ;
					if(tiemDiff > 24) {
						return json;
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
					return json;
				}
				// Reads the value stored under the argument string itself, as written by
				// setCacheData or updataCache.
				json = shar.getString(time, "");
			}
		}
		return json;
	}
	
	/**
	 * Overwrites or adds the value without touching "time_list", so a key not already listed is
	 * never found by position or purged by checkOutData.
	 */
	public static void updataCache(Context context,String time, String json) {
		SharedPreferences shar = context.getSharedPreferences(CACHE_NAME, Context.MODE_PRIVATE);
		if(shar != null) {
			SharedPreferences.Editor sharEdit = shar.edit();
			sharEdit.putString(time, json);
			sharEdit.commit();
		}
	}
	
	public static List<String> getTimes(Context context) {
		SharedPreferences shar = context.getSharedPreferences(CACHE_NAME, Context.MODE_PRIVATE);
		List<String> reList = null;
		if(shar != null) {
			String list = shar.getString(TIMELIST, "");
			if(!TextUtils.isEmpty(list)) {
				Object d  = Util.deSerialization(list);
				if(d != null) {
					reList =  (List<String>)d;
					// Reversed so the newest time comes first; the result is null when nothing is
					// stored or deserialization yields null.
					Collections.reverse(reList);
				}else {
					reList = null;
				}
			}
		}
		return 	reList;
	}
	
	public static void checkOutData(Context context) {
		SharedPreferences shar = context.getSharedPreferences(CACHE_NAME, Context.MODE_PRIVATE);
		if(shar != null) {
			String timeListStr = shar.getString(TIMELIST, "");
			List<String> list = (List<String>) Util.deSerialization(timeListStr);
			if(list != null && list.size() >0) {
				for (int i = 0; i < list.size(); i++) {
					Long time;
					try {
						time = Long.parseLong(list.get(i));
						double tiemDiff = (System.currentTimeMillis() - time) * 1.0/(60*60*1000) ;
						if(tiemDiff > 24) {
							SharedPreferences.Editor sharEdit = shar.edit();
							sharEdit.remove(list.get(i));
							// remove(int) drops the entry by index, and the shortened list is
							// saved and committed after each removal.
							list.remove(i);
							sharEdit.putString(TIMELIST, Util.serialize(list));
							sharEdit.commit();
							// the next entry has moved into index i
							i--;
						}
					} catch (NumberFormatException e) {
						e.printStackTrace();
						// A time that does not parse stops the whole sweep, so later entries are
						// left even if they have expired.
						break;
					}
				}
			}else {
				return;
			}
		}else {
			return;
		}
	}
	
	public static void clearCacheData(Context context){
		SharedPreferences shar = context.getSharedPreferences(CACHE_NAME, Context.MODE_PRIVATE);
		if(shar != null) {
			SharedPreferences.Editor sharEdit = shar.edit();
			// clear removes every key in the file, including "time_list".
			sharEdit.clear();
			sharEdit.commit();
		}
	}
	
}
