package com.belrivik.onboarding.flip;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.opengl.GLUtils;

import javax.microedition.khronos.opengles.GL10;

/**
 * One GL texture holding a bitmap, padded to power-of-two sizes
 */
public class Texture {

	private int id;
	private int width;
	private int height;

	private Texture(int id, int width, int height) {
		this.id = id;
		this.width = width;
		this.height = height;
	}

	public static Texture createTexture(Bitmap bitmap, GL10 gl) {
		int w = nextPowerOfTwo(bitmap.getWidth());
		int h = nextPowerOfTwo(bitmap.getHeight());

		int[] ids = new int[1];
		gl.glGenTextures(1, ids, 0);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, ids[0]);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);

		if(w == bitmap.getWidth() && h == bitmap.getHeight()) {
			GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
		} else {
			// The bitmap sits in the top-left corner; the card's texture coordinates only cover
			// that part.
			Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(bmp);
			c.drawBitmap(bitmap, 0, 0, null);
			GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bmp, 0);
			bmp.recycle();
		}
		return new Texture(ids[0], w, h);
	}

	private static int nextPowerOfTwo(int n) {
		int p = 1;
		while(p < n) {
			p <<= 1;
		}
		return p;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public int getId() {
		return id;
	}

	public void destroy(GL10 gl) {
		gl.glDeleteTextures(1, new int[] {id}, 0);
	}
}
