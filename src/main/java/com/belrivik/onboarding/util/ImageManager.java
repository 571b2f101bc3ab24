/*
 * Loads a bitmap from a url on a shared pool of worker threads and hands it to a listener. Load
 * builds one ImageLoader per call; its runnable reads the image from a cache file on external
 * storage when the file exists, otherwise downloads it and, when storage is mounted, saves it
 * there. ImageFileInfo turns the url into that cache file's path. The result, which may be null,
 * goes through the loader's Handler, so the listener runs on the thread that called Load, and that
 * thread needs a Looper.
 */
package com.belrivik.onboarding.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * 下载图片，并保存到本地，供二次调用
 */
public class ImageManager {

	public static void Load(String url, ImageLoadCallBackListener listener)
	{
		// A null or empty url does nothing, and the listener is never called.
		if(url != null && url.length() != 0) {
			ImageLoader loader = new ImageLoader(url, listener);
			loader.load();
		}
	}
	public interface ImageLoadCallBackListener
	{
		void callBack(Bitmap b);
	}
	static class ImageLoader
	{
		/**
		 * Shared by every loader, so at most five images are fetched or decoded at once and later
		 * calls wait in the queue.
		 */
		private static ExecutorService pool = Executors.newFixedThreadPool(5);
		String url;

		private ImageLoadCallBackListener listener;

		public ImageLoader(String url, ImageLoadCallBackListener listener)
		{
			this.url = url;
			this.listener = listener;
		}
		public void load()
		{
			// The pool calls this Thread's run() on one of its own threads; the Thread object
			// itself is never started.
			Thread thread = new Thread(runnable);
			thread.setDaemon(true);
			pool.execute(thread);
		}


		public Runnable runnable = new Runnable()
		{

			@Override
			public void run() {
				Bitmap bitmap = null;
				// When storage is not mounted, the image is downloaded on every call and nothing
				// is cached.
				if(isSdNormal())
				{
					ImageFileInfo imageFileInfo = new ImageFileInfo(url, Environment.getExternalStorageDirectory().getPath() + DIRECTORY);
					File file = new File(imageFileInfo.getSavedPath());
					if(file.exists())
					{
						// decodeFile gives null for a file that is not a readable image, and that
						// null is passed on as the result.
						bitmap = BitmapFactory.decodeFile(imageFileInfo.getSavedPath());
					}
					else
					{
						bitmap = getFromWeb();
						if(bitmap != null)
						{
							saveToSd(imageFileInfo.getSavedDirectory(), imageFileInfo.getSavedPath(), bitmap);
						}
					}
				}
				else
				{
					bitmap = getFromWeb();
				}
				// The bitmap, possibly null, travels in the message to the handler's thread, where
				// the listener is called.
				handler.sendMessage(handler.obtainMessage(3, bitmap));
			}
		};

		final boolean isSdNormal()
		{
			return (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED));
		}

		/**
		 * Every failure here is printed and swallowed; a file that could not be written whole is
		 * deleted, so the next load downloads again. PNG is lossless, so the quality value 100
		 * has no effect.
		 */
		final void saveToSd(String savedDirectory, String savedPath, Bitmap bitmap)
		{
			//把文件保存到sd卡
			//目录不存在,创建
			File dir = new File(savedDirectory);
			if(!dir.exists())
			{
				dir.mkdirs();
			}
			File file = new File(savedPath);
			// The results of mkdirs and createNewFile are not checked; a failure shows up when the
			// stream is opened below.
			if(!file.exists())
			{
				try {
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(file);
				if(!bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
					file.delete();
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			finally
			{
				if(fos != null)
				{
					try {
						fos.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}

		final Bitmap getFromWeb()
		{
			HttpGet httpRequest = new HttpGet(url);
			Bitmap bitmap = null;
			HttpClient httpclient = new DefaultHttpClient();
			HttpParams httpParameters = new BasicHttpParams();
			// Both the connect and the read timeout are 5000 ms; a timeout is caught below and the
			// method returns null.
			HttpConnectionParams.setConnectionTimeout(httpParameters, 5000);
			HttpConnectionParams.setSoTimeout(httpParameters, 5000);
			httpRequest.setParams(httpParameters);
			BufferedInputStream bi = null;
			try
			{
				HttpResponse response = httpclient.execute(httpRequest);
				HttpEntity entity = response.getEntity();
				// The whole body is read into memory before decoding. The status code is not
				// checked, so a body that is not an image decodes to null.
				BufferedHttpEntity bufHttpEntity = new BufferedHttpEntity(entity);
				InputStream instream = bufHttpEntity.getContent();
				bi = new BufferedInputStream(instream);
				bitmap = BitmapFactory.decodeStream(bi);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			finally
			{
				if(bi != null)
				{
					try {
						bi.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				// Each call builds its own client and shuts its connection manager down here,
				// whether or not the request succeeded.
				httpclient.getConnectionManager().shutdown();
			}
			return bitmap;
		}

		final void onCallBack(Bitmap bitmap)
		{
			// With no listener the result is dropped.
			if(this.listener != null)
			{
				this.listener.callBack(bitmap);
			}
		}

		/**
		 * The no-argument Handler binds to the Looper of the thread that builds this loader, which
		 * is the caller of Load.
		 */
		Handler handler = new Handler()
		{
			@Override
			public void handleMessage(Message msg) {
				Bitmap bitmap = (Bitmap)msg.obj;
				onCallBack(bitmap);
			}
		};
		private static final String DIRECTORY = "/belrivik/user_init/";

	}
	/**
	 * Maps a url to the directory and file name used to cache its image.
	 */
	static class ImageFileInfo
	{
		private String savedDirectory;
		private String originalSavedPath;
		private String savedPath;

		public ImageFileInfo(String originalPath, String savedDirectory)
		{
			this.savedDirectory = savedDirectory;
			// The extension runs from the last dot of the url path's last segment to its end, and
			// is empty when that segment has no dot.
			String name = Uri.parse(originalPath).getLastPathSegment();
			String extension = name == null || name.lastIndexOf(".") < 0 ? "" : name.substring(name.lastIndexOf("."));
			// For a url whose path ends in "img/logo.png?x=1", the last segment is "logo.png", so
			// the file is the directory, then the url's hashCode, then ".png". The hash can be
			// negative, and urls with equal hashCode share one file.
			this.originalSavedPath = savedDirectory + originalPath.hashCode() + extension;
			// savedPath starts equal to originalSavedPath, and nothing in this class changes it.
			this.savedPath = this.originalSavedPath;

		}
		public String getSavedPath()
		{
			return this.savedPath;
		}

		public String getSavedDirectory()
		{
			return this.savedDirectory;
		}

		public String getOriginalSavePath()
		{
			return this.originalSavedPath;
		}
	}
}
