package com.belrivik.onboarding.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;

import com.belrivik.onboarding.R;
import com.belrivik.onboarding.analytics.AnalyticBaseActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;

/**
 * Scans an app code's QR code and returns its text as the "result" extra.
 */
public class CaptureActivity extends AnalyticBaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback{
	SurfaceView previewView;
	Camera camera;
	boolean hasSurface = false;
	boolean finished = false;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		this.setContentView(R.layout.camera);

		previewView = (SurfaceView) findViewById(R.id.preview_view);

		findViewById(R.id.btn_cancel_scan).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		SurfaceHolder holder = previewView.getHolder();
		if(hasSurface){
			startCamera(holder);
		}else{
			holder.addCallback(this);
		}
	}

	@Override
	protected void onPause() {
		if(camera != null){
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		// Drop the callback so the next onResume does not register it twice.
		if(!hasSurface){
			previewView.getHolder().removeCallback(this);
		}
		super.onPause();
	}

	void startCamera(SurfaceHolder holder) {
		if(camera != null){
			return;
		}
		camera = Camera.open();
		camera.setDisplayOrientation(90);
		try {
			camera.setPreviewDisplay(holder);
		} catch (IOException e) {
			camera.release();
			camera = null;
			return;
		}
		// Kept registered for every frame, so frames without a code just keep scanning.
		camera.setPreviewCallback(this);
		camera.startPreview();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if(!hasSurface){
			hasSurface = true;
			startCamera(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		if(finished){
			return;
		}
		// Preview frames are NV21; the leading Y plane is the luminance zxing needs.
		Camera.Size size = camera.getParameters().getPreviewSize();
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
				0, 0, size.width, size.height, false);
		BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
		Result result;
		try {
			result = new QRCodeReader().decode(bitmap);
		} catch (ReaderException e) {
			return;
		}
		finished = true;
		Intent intent = new Intent();
		intent.putExtra("result", result.getText());
		setResult(RESULT_OK, intent);
		finish();
	}
}
