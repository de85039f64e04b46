/*
 * Holds app-wide settings as public mutable fields on one shared object; callers read and write
 * the fields directly, with no validation or locking here.
 */
package com.ixvonix.lib;

import android.app.Activity;

import java.util.HashSet;

public final class AppConfig {

	/**
	 * Created eagerly at class load; the field is not final, so it can be replaced.
	 */
	public static AppConfig instance = new AppConfig();

	public String signature = "YOUR_APP_KEY";
	public String tag = "";
	public int count    = 0;
	public Integer id   = null;

	public int level = 0;

	public Class<? extends Activity> firstActivity  = null;
	public Class<? extends Activity> secondActivity = null;

	public int[] values = new int[] {};
	public String label = "";
	public String url   = "";

	public Integer version  = null;
	public Boolean enabled  = false;
	public Integer limit    = null;
	public HashSet<Integer> keys = new HashSet<>();
}
