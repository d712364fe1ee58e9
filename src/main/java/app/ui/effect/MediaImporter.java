/*
 * Imports a picked image or video from a content Uri into fixed save paths on a background thread.
 * The Uri's MIME type and size are read from the content resolver. A video no larger than the
 * limit is copied as is. An image is decoded through BitmapUtil and saved. Any other type only
 * gets a message. Result callbacks are always handed to TestMode.runOnMainThread, never run on the
 * worker thread.
 */
package app.ui.effect;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.widget.Toast;

import app.ads.TestMode;
import app.ads.ToastHelper;
import app.shared.res.AppHolder;
import app.shared.res.util.BitmapOptions;
import app.shared.res.util.BitmapUtil;
import app.shared.res.util.FileUtil;
import app.shared.util.ResUtil;

import com.galnono.android.game.library.background.GameBackground;

public class MediaImporter {
	public GameBackground background;
	public String imageSavePath;
	public String videoSavePath;

	public MediaImporter(GameBackground background, String imageSavePath, String videoSavePath) {
		this.background = background;
		this.imageSavePath = imageSavePath;
		this.videoSavePath = videoSavePath;
	}

	public static GameBackground getBackground(MediaImporter importer) {
		return importer.background;
	}

	public static String getVideoSavePath(MediaImporter importer) {
		return importer.videoSavePath;
	}

	public static String getImageSavePath(MediaImporter importer) {
		return importer.imageSavePath;
	}

	/**
	 * Returns at once. onComplete is posted in every case, after success, rejection or an
	 * exception, while onImageDone or onVideoDone is posted only when that file was saved.
	 */
	public void importMedia(final Intent intent, final Runnable onImageDone, final Runnable onVideoDone, final Runnable onComplete, final int requestCode) {
		new Thread() {
			public void run() {
				Cursor cursor = null;
				try {
					// Only the first row is read; a null or empty cursor skips straight to
					// onComplete.
					String[] projection = { "mime_type", "_size" };
					Uri uri = intent.getData();
					cursor = AppHolder.application.getContentResolver().query(uri, projection, null, null, null);
					String type = "";
					long size = 0L;
					if ((cursor != null) && (cursor.getCount() > 0)) {
						cursor.moveToFirst();
						type = cursor.getString(0);
						size = cursor.getLong(1);
						// A missing type becomes empty, which falls through to the
						// unsupported-format message.
						if (type == null) {
							type = "";
						}
						if (type.startsWith("video")) {
							// 10485760 bytes is 10 × 1024 × 1024; a larger video only shows the
							// limit message and posts no onVideoDone.
							if (size > 10485760L) {
								ToastHelper.showMessage(ResUtil.getString(StringRes.lib_file_size_limit, new Object[] { FileUtil.formatSize(10485760L, false) }), Toast.LENGTH_LONG);
							} else {
								// For request code 99998 the background's video pause is posted to
								// the main thread, queued and not awaited, so it can run after the
								// copy has begun.
								if (requestCode == 99998) {
									TestMode.runOnMainThread(new Runnable() {
										public void run() {
											MediaImporter.getBackground(MediaImporter.this).pauseVideo();
										}
									});
								}
								FileUtil.copyStream(AppHolder.application.getContentResolver().openInputStream(uri), MediaImporter.getVideoSavePath(MediaImporter.this));
								SystemClock.sleep(1000L);
								TestMode.runOnMainThread(onVideoDone);
							}
						} else if (type.startsWith("image")) {
							if (requestCode == 99998) {
								TestMode.runOnMainThread(new Runnable() {
									public void run() {
										MediaImporter.getBackground(MediaImporter.this).pauseVideo();
									}
								});
							}
							Bitmap bitmap = BitmapUtil.decodeUri(uri, BitmapOptions.createOptions(460));
							// If decoding returns null, nothing is saved and onImageDone is not
							// posted.
							if (bitmap != null) {
								BitmapUtil.saveBitmap(bitmap, MediaImporter.getImageSavePath(MediaImporter.this));
								TestMode.runOnMainThread(onImageDone);
							}
						} else {
							ToastHelper.showMessage(ResUtil.getString(StringRes.lib_unsupported_format), Toast.LENGTH_LONG);
						}
					}
				} catch (Exception e) {
					// Errors are only printed; the finally block still closes the cursor and posts
					// onComplete.
					e.printStackTrace();
				} finally {
					if (cursor != null) {
						cursor.close();
					}
					TestMode.runOnMainThread(onComplete);
				}
			}
		}.start();
	}
}
