package com.belrivik.onboarding.flip;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Holds the two number views and the GL view that draws their flip on top of them
 */
public class FlipViewGroup extends ViewGroup {

	public Activity activity;

	FlipRenderer renderer;
	GLSurfaceView surfaceView;

	private TextView front;
	private TextView back;
	private boolean flipping = false;

	public FlipViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		activity = (Activity) context;

		surfaceView = new GLSurfaceView(context);
		// A translucent surface on top lets the layout show through the transparent clear colour.
		surfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
		surfaceView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
		surfaceView.setZOrderOnTop(true);
		renderer = new FlipRenderer(this, activity);
		surfaceView.setRenderer(renderer);
		addView(surfaceView);
	}

	/**
	 * The views are added below the GL view, so they get laid out and can be snapshotted.
	 */
	public void addFlipView(TextView front, TextView back) {
		this.front = front;
		this.back = back;
		addView(front, indexOfChild(surfaceView));
		addView(back, indexOfChild(surfaceView));
	}

	public void startFlipping() {
		flipping = true;
		requestLayout();
	}

	/**
	 * Steps both numbers down by one: the front takes the back's number.
	 */
	public void changeText() {
		CharSequence text = back.getText();
		front.setText(text);
		back.setText((Integer.parseInt(text.toString()) - 1) + "");
	}

	public void reloadTexture() {
		renderer.updateTexture(front, back);
	}

	public void onPause() {
		surfaceView.onPause();
	}

	public void onResume() {
		surfaceView.onResume();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
		setMeasuredDimension(width, height);
		int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		for(int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(childWidthSpec, childHeightSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for(int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(0, 0, r - l, b - t);
		}
		if(flipping) {
			reloadTexture();
		}
	}
}
