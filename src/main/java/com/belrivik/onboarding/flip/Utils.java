package com.belrivik.onboarding.flip;

public class Utils {

	public static float d2r(float degrees) {
		return degrees * (float) Math.PI / 180f;
	}
}
