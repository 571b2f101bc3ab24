/*
 * Small helpers: a timed sleep on a private monitor and conversions between dp and pixels using
 * the screen density.
 */
package com.belrivik.onboarding.util;

import android.content.Context;

/**
 * 与UI界面显示及读取相关的工具类
 * 
 * 
 */
public class Utils {
	/**
	 * 统一封装sleep方法 保证实际的线程休眠时间是一致的
	 * 
	 * @param time
	 *            毫秒
	 */
	public static void RealSleep(long time) {
		// Nothing else can notify this new object, so wait returns when the time runs out; a time
		// of 0 makes wait block until the thread is interrupted.
		Long lock=new Long(time);
		synchronized (lock) {
			try {
				lock.wait(time);
			} catch (InterruptedException e) {
				e.printStackTrace();
				// Restores the interrupt flag that catching the exception cleared.
				Thread.currentThread().interrupt();
			}
		}
	}
	
	/**
	 * 将指定的dp值转换为当前环境对应的像素数
	 *  
	 * @param context
	 * @param dip
	 * @return 返回像素数
	 */
	public static int DipToPixels(Context context, int dip) {
		final float SCALE = context.getResources().getDisplayMetrics().density;
		float valueDips = dip;
		// Adding 0.5 before truncating rounds positive values to the nearest pixel: 3 dp at
		// density 1.5 gives 4.5 + 0.5 = 5.
		int valuePixels = (int) (valueDips * SCALE + 0.5f);
		return valuePixels;
	}
	public static float PixelsToDip(Context context, int pixel) {
		final float SCALE = context.getResources().getDisplayMetrics().density;
		// No rounding here; the result keeps its fraction.
		float dips=pixel/SCALE;
		return dips;
	}

}
