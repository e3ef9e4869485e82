package com.syrilin.common.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The activities that are open, oldest first. The base activities add themselves in onCreate and
 * remove themselves in onDestroy; exit finishes them all.
 */
public class ActivityStack {

	private static ActivityStack instance;

	private final List<Activity> activities = new ArrayList<Activity>();

	private ActivityStack() {
	}

	public static synchronized ActivityStack getInstance() {
		if (instance == null) {
			instance = new ActivityStack();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		if (!activities.contains(activity)) {
			activities.add(activity);
		}
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	public void remove(Activity activity) {
		removeActivity(activity);
	}

	/**
	 * A copy, so callers may finish or remove activities while they walk it.
	 */
	public List<Activity> getActivities() {
		return new ArrayList<Activity>(activities);
	}

	/**
	 * True while an activity of exactly this class is open.
	 */
	public boolean contains(Class<?> cls) {
		for (Activity activity : activities) {
			if (activity.getClass().equals(cls)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Finishes and removes every open activity of exactly this class.
	 */
	public void finishActivity(Class<?> cls) {
		for (Activity activity : getActivities()) {
			if (activity.getClass().equals(cls)) {
				activity.finish();
				activities.remove(activity);
			}
		}
	}

	/**
	 * Finishes and removes every open activity except those of class except; null finishes all.
	 */
	public void finishActivities(Class<?> except) {
		for (Activity activity : getActivities()) {
			if (except == null || !activity.getClass().equals(except)) {
				activity.finish();
				activities.remove(activity);
			}
		}
	}
}
