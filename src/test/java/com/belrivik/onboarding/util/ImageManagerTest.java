/*
 * Checks ImageManager's download cache against a local HttpServer that serves an 8 by 6 PNG and
 * counts requests. The first Load must deliver a bitmap and leave a file named after the URL's
 * hashCode under belrivik/user_init on external storage. The second Load must deliver without
 * asking the server again. Null and empty URLs must deliver nothing.
 */
package com.belrivik.onboarding.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.Environment;

import com.belrivik.onboarding.Boarding;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/** Image download and cache. */
@RunWith(RobolectricTestRunner.class)
public class ImageManagerTest {
	/**
	 * Kept as a field so tearDown can stop it; stop(0) waits for no open exchanges.
	 */
	HttpServer server;

	@After
	public void tearDown() {
		server.stop(0);
	}

	@Test
	public void downloadsOnceThenDecodesTheCachedFile() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "png", png);
		AtomicInteger asked = new AtomicInteger();
		// Port 0 takes any free port, which is read back when the URL is built.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			asked.incrementAndGet();
			exchange.sendResponseHeaders(200, png.size());
			exchange.getResponseBody().write(png.toByteArray());
			exchange.close();
		});
		server.start();
		// Marks external storage as mounted, since the cached file is looked for there.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		String url = "http://localhost:" + server.getAddress().getPort() + "/portrait.png";
		List<Bitmap> loaded = new ArrayList<Bitmap>();

		ImageManager.Load(url, loaded::add);
		Boarding.waitFor(() -> loaded.size() == 1);
		assertNotNull(loaded.get(0));
		assertEquals(8, loaded.get(0).getWidth());
		assertTrue(new File(Environment.getExternalStorageDirectory(), "belrivik/user_init/" + url.hashCode() + ".png").exists());

		ImageManager.Load(url, loaded::add);
		Boarding.waitFor(() -> loaded.size() == 2);
		assertNotNull(loaded.get(1));
		// Still one request, so the second bitmap came from the cached file.
		assertEquals(1, asked.get());

		ImageManager.Load(null, loaded::add);
		ImageManager.Load("", loaded::add);
		// The sleep and a waitFor that already holds give any late callback for the null or empty
		// URL time to arrive before the count.
		Thread.sleep(200);
		Boarding.waitFor(() -> true);
		assertEquals(2, loaded.size());
	}
}
