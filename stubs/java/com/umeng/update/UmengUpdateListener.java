package com.umeng.update;

/**
 * Part of the stand-in for Umeng's update service (see UmengUpdateAgent).
 */
public interface UmengUpdateListener {
	void onUpdateReturned(int updateStatus, UpdateResponse updateResponse);
}
