/*
 * Drives FlipCards from a GLSurfaceView. It sets up depth testing and a perspective camera in
 * which one unit equals one screen pixel at z=0, draws the cards on each frame, and passes view
 * snapshots to them once the surface exists. The card listener updates the FlipViewGroup on the UI
 * thread at each restart and opens BoardActivity when the flips finish.
 */
package com.belrivik.onboarding.flip;

import android.app.Activity;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;
import android.view.View;

import com.belrivik.onboarding.R;
import com.belrivik.onboarding.activity.BoardActivity;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class FlipRenderer implements GLSurfaceView.Renderer {
	public static float light0Position[] = {0, 0, 100, 0.0f};

	private boolean created = false;
	private FlipCards cards;//通过把两个View传入得到bitmap！
	private FlipViewGroup flipViewGroup;

	public FlipRenderer(final FlipViewGroup flipViewGroup,final Activity context) {
		this.flipViewGroup = flipViewGroup;
		cards = new FlipCards();

		cards.setListener(new FlipCards.OnChangeListener() {
			@Override
			public void onChange() {
				context.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						flipViewGroup.changeText();
						flipViewGroup.requestLayout();
					}
				});
			}

			@Override
			public void onChanged() {
				try {
					// onChanged is called from FlipCards.draw inside onDrawFrame, so this 2-second
					// sleep holds up the render thread before BoardActivity starts.
					Thread.sleep(2000);
					Intent intent = new Intent(context,BoardActivity.class);
					flipViewGroup.activity.startActivity(intent);
					/** 进入时效果 */
					flipViewGroup.activity.overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_top);


				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		});
	}

	public FlipCards getCards() {
		return cards;
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		gl.glClearColor(0, 0, 0, 0);
		gl.glShadeModel(GL10.GL_SMOOTH);
		gl.glClearDepthf(1.0f);
		gl.glEnable(GL10.GL_DEPTH_TEST);
		gl.glDepthFunc(GL10.GL_LEQUAL);
		gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_NICEST);
		created = true;
		cards.invalidateTexture();//纹理失效
		flipViewGroup.reloadTexture();//完整的快照
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		gl.glViewport(0, 0, width, height);
		gl.glMatrixMode(GL10.GL_PROJECTION);// 改为投影矩阵模式
		gl.glLoadIdentity();
		float fovy = 20;
		// Camera distance at which a plane of the view's height exactly fills the 20° field of
		// view; for a height of 800, z = 400 / tan(10°) ≈ 2269.
		float z = height / 2.0f / (float) Math.tan(Utils.d2r(fovy / 2));
		// The far plane is at least z, so the cards lying at z=0 are never clipped.
		GLU.gluPerspective(gl, fovy, width / (float) height, 0.5f, Math.max(2500, z));
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
		GLU.gluLookAt(gl,
				width/2f, height/2f, z, 
				width/2f, height/2f, 0, 
				0f, 1f, 0f);
		// set light
		gl.glEnable(GL10.GL_LIGHTING);

		gl.glEnable(GL10.GL_LIGHT0);
		float light0Ambient[] = { 3.5f, 3.5f, 3.5f, 1 };
		gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_AMBIENT, light0Ambient, 0);
		// A w of 0 makes LIGHT0 a directional light that comes from the camera side along the z
		// axis.
		light0Position = new float[] { 0, 0, z,  0 };
		gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_POSITION, light0Position, 0);
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		cards.draw(gl);//抓图后绘制快照然后再加入动画
	}
	/**
	 * 更新纹理
	 */
	public void updateTexture(View front, View back) {
		// Calls made before onSurfaceCreated are dropped; that method sets created and then calls
		// flipViewGroup.reloadTexture itself.
		if(created) {
			 cards.reloadTexture(front, back);
		}
	}
}
