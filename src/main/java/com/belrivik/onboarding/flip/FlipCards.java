/*
 * Runs a page-flip animation in OpenGL ES 1.0: snapshots of a front view and a back view are each
 * split into top and bottom halves, and in turn the lower front half and then the upper back half
 * rotate. reloadTexture only captures bitmaps and hands them over under a lock; draw, on the GL
 * thread, uploads them through applyTexture, advances the angle 8° per frame and draws the halves.
 * rotateBy repeats the flip a fixed number of times and reports each restart and the final stop to
 * an OnChangeListener.
 */
package com.belrivik.onboarding.flip;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import javax.microedition.khronos.opengles.GL10;

/**
 * Card flip animation: front and back snapshots, each split into a top and a bottom card
 *
 */
public class FlipCards {

	/**
	 * Number of restarts before the animation stops at 180°; nowSize counts the restarts done so
	 * far and is never reset.
	 */
	private int size = 10;
	private int nowSize = 0;
	private float angle = 0;

	private Card frontTopCard, frontBottomCard;
	private Card backTopCard, backBottomCard;
	private Bitmap frontBitmap;
	private Bitmap backBitmap;
	private Texture frontTexture;
	private Texture backTexture;

	private OnChangeListener listener;
	public FlipCards() {
		frontTopCard = new Card();
		frontBottomCard = new Card();
		backTopCard = new Card();
		backBottomCard = new Card();
		// Axes are set only on the two halves that rotate in draw: frontBottomCard during the
		// first 90° and backTopCard during the second.
		frontBottomCard.setAxis(0);
		backTopCard.setAxis(1);
	}
	public synchronized void reloadTexture(View front, View back) {
		frontBitmap = takeScreenshot(front);
		backBitmap = takeScreenshot(back);
	}
	/**
	 * At 180°, while flips remain, the angle restarts at 0 and onChange fires. After that, the
	 * angle clamps to 180 and onChanged fires once, on the call that first reaches 180. With 8°
	 * per frame, each sweep takes 23 frames (8×23=184). With size 10, that is 10 restarts plus
	 * one final sweep.
	 */
	public void rotateBy(float angle) {
		this.angle += angle;
		if(this.angle >= 180) {
			if(nowSize < size) {
				this.angle = 0;
				++nowSize;
				if(listener != null) {
					listener.onChange();
				}
			} else {
				// this.angle - angle is the angle before this call. Once the angle is clamped to
				// 180 below, later calls start from 180 and fail this test, so onChanged runs at
				// most once, on whatever thread calls draw.
				if(listener != null && this.angle - angle < 180) {
					listener.onChanged();
				}
				this.angle = 180;
			}
		}
	}
	public void draw(GL10 gl) {
		applyTexture(gl);
		// Nothing is drawn, and the angle does not advance, until applyTexture has built the front
		// texture.
		if(frontTexture != null) {
			rotateBy(8);
			// An angle of exactly 90 matches neither branch; starting from 0 in 8° steps, the
			// angle stays a multiple of 8, so 90 never occurs.
			if(angle < 90) {
				frontTopCard.draw(gl);
				backBottomCard.draw(gl);
				frontBottomCard.setAngle(angle);
				frontBottomCard.draw(gl);
			} else if(angle > 90 && angle <= 180) {
				frontTopCard.draw(gl);
				// In the second half the back top card's angle runs from 90 down to 0 as angle
				// goes from 90 to 180.
				backTopCard.setAngle(180 - angle);
				backTopCard.draw(gl);
				backBottomCard.draw(gl);
			}
		}
	}
	/**
	 * 应用纹理
	 */
	private synchronized void applyTexture(GL10 gl) {
		// Each bitmap is used once: the old texture is destroyed, the new one is uploaded, and the
		// bitmap is recycled and nulled. A texture is rebuilt only after a new reloadTexture.
		if(frontBitmap != null) {
			if(frontTexture != null) {
				frontTexture.destroy(gl);
			}
			frontTexture = Texture.createTexture(frontBitmap, gl);
			frontTopCard.setTexture(frontTexture);
			frontBottomCard.setTexture(frontTexture);
			// Vertices are in bitmap pixels with y pointing up, so the top card spans y from
			// height/2 to height, while its texture rows start at 0 because bitmap row 0 is the
			// top.
			frontTopCard.setCardVertices(new float[] {
					0, frontBitmap.getHeight(), 0.0f, 
					0, frontBitmap.getHeight() / 2.0f, 0.0f, 
					frontBitmap.getWidth(), frontBitmap.getHeight() / 2.0f, 0.0f, 
					frontBitmap.getWidth(), frontBitmap.getHeight(), 0.0f 
			});
			// Coordinates are divided by the texture size so only the area covered by the bitmap
			// is sampled; for an 800-pixel bitmap in a 1024-pixel texture, the top half spans v
			// from 0 to 400/1024, about 0.39.
			frontTopCard.setTextureCoordinates(new float[] {
					0.0f, 0.0f,
					0.0f, frontBitmap.getHeight() / 2.0f / frontTexture.getHeight(),  
					(float) frontBitmap.getWidth() / (float) frontTexture.getWidth(), frontBitmap.getHeight() / 2.0f / frontTexture.getHeight(),  
					(float) frontBitmap.getWidth() / (float) frontTexture.getWidth(), 0.0f 
			});
			frontBottomCard.setCardVertices(new float[] {
					0, frontBitmap.getHeight() / 2.0f, 0.0f, 
					0, 0, 0.0f, 
					frontBitmap.getWidth(), 0, 0.0f, 
					frontBitmap.getWidth(), frontBitmap.getHeight() / 2.0f, 0.0f 
			});
			frontBottomCard.setTextureCoordinates(new float[] { 
					0.0f, frontBitmap.getHeight() / 2.0f / frontTexture.getHeight(), 
					0.0f, (float) frontBitmap.getHeight() / (float) frontTexture.getHeight(),  
					(float) frontBitmap.getWidth() / (float) frontTexture.getWidth(), (float) frontBitmap.getHeight() / (float) frontTexture.getHeight(),  
					(float) frontBitmap.getWidth() / (float) frontTexture.getWidth(), frontBitmap.getHeight() / 2.0f / frontTexture.getHeight() 
			});
			frontBitmap.recycle();
			frontBitmap = null;
		}

		if(backBitmap != null) {
			if(backTexture != null) {
				backTexture.destroy(gl);
			}
			backTexture = Texture.createTexture(backBitmap, gl);
			backTopCard.setTexture(backTexture);
			backBottomCard.setTexture(backTexture);
			backTopCard.setCardVertices(new float[] {
					0, backBitmap.getHeight(), 0.0f, 
					0, backBitmap.getHeight() / 2.0f, 0.0f, 
					backBitmap.getWidth(), backBitmap.getHeight() / 2.0f, 0.0f, 
					backBitmap.getWidth(), backBitmap.getHeight(), 0.0f 
			});
			backTopCard.setTextureCoordinates(new float[] {
					0.0f, 0.0f,
					0.0f, backBitmap.getHeight() / 2.0f / backTexture.getHeight(),  
					(float) backBitmap.getWidth() / (float) backTexture.getWidth(), backBitmap.getHeight() / 2.0f / backTexture.getHeight(),  
					(float) backBitmap.getWidth() / (float) backTexture.getWidth(), 0.0f 
			});
			backBottomCard.setCardVertices(new float[] {
					0, backBitmap.getHeight() / 2.0f, 0.0f, 
					0, 0, 0.0f, 
					backBitmap.getWidth(), 0, 0.0f, 
					backBitmap.getWidth(), backBitmap.getHeight() / 2.0f, 0.0f 
			});
			backBottomCard.setTextureCoordinates(new float[] { 
					0.0f, backBitmap.getHeight() / 2.0f / backTexture.getHeight(), 
					0.0f, (float) backBitmap.getHeight() / (float) backTexture.getHeight(),  
					(float) backBitmap.getWidth() / (float) backTexture.getWidth(), (float) backBitmap.getHeight() / (float) backTexture.getHeight(),  
					(float) backBitmap.getWidth() / (float) backTexture.getWidth(), backBitmap.getHeight() / 2.0f / backTexture.getHeight() 
			});
			backBitmap.recycle();
			backBitmap = null;
		}
	}
	/**
	 * 视角改变时，需要调用这个方法，使纹理获取无效
	 */
	public void invalidateTexture() {
		// Drops the references without calling destroy; draw then skips until a later
		// reloadTexture supplies fresh bitmaps.
		frontTexture = null;
		backTexture = null;
	}
	/**
	 * 抓图 快照
	 */
	private Bitmap takeScreenshot(View v) {
		// Views must be laid out first; Bitmap.createBitmap throws for a zero width or height.
		assert(v.getWidth() > 0 && v.getHeight() > 0);
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		v.draw(c);
		return b;
	}

	/**
	 * <br>FlipCards动画变化接口
	 */
	public interface OnChangeListener {
		public void onChange();//转换器改变
		public void onChanged();//转换器改变后回调
	}

	public void setListener(OnChangeListener l) {
		listener = l;
	}
}
