/*
 * Static helpers for files and media: copying files, picking a writable cache subdirectory,
 * reading a content URI's file path, saving a bitmap to the gallery, reading a text file, and
 * unpacking a zip archive. Each method opens and closes its own streams or cursor, and none keeps
 * state between calls.
 */
package com.ixvonix.lib;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.norsalix.art.activity.CropActivity;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class FileUtils {

	/**
	 * Read loops stop when read returns this value or less, covering the -1 end-of-stream result.
	 */
	public static final int ZERO = 0;

	/**
	 * Overwrites dst if it exists; the nested finally blocks close the input even when opening or
	 * writing the output fails.
	 */
	public static void copyFile(File src, File dst) throws IOException {
		InputStream in = new FileInputStream(src);
		try {
			OutputStream out = new FileOutputStream(dst);
			try {
				// Transfer bytes from in to out
				byte[] buf = new byte[1024];
				int len;
				while ((len = in.read(buf)) > ZERO) {
					out.write(buf, 0, len);
				}
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
	}

	/**
	 * 获取缓存目录下的子目录
	 * 依次尝试：外部存储 /Android/data/包名/cache、ContextCompat 的外部缓存目录、内部缓存目录
	 *  @param context
	 *  @param dir 子目录名
	 * @return 子目录（不存在时会尝试创建）
	 */
	public static File getCacheDirectory(@NonNull Context context, @NonNull String dir) {
		File appCacheDir = null;
		try {
			final String ext = "/cache";
			final String appDataDir = "/Android/data/com.norsalix.art.coloring.color.number.paint.skull";
			String publicFilesPath = Environment.getExternalStorageDirectory() + appDataDir + ext;
			appCacheDir = new File(publicFilesPath);
			if (!appCacheDir.exists() || !appCacheDir.isDirectory()) {//目录若不存在
				// A failed mkdirs clears the choice so the ContextCompat fallback below is tried.
				if (!appCacheDir.mkdirs()) {//创建当前目录
					appCacheDir = null;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception, such as a storage permission failure, also drops to the next
			// fallback.
			appCacheDir = null;
		}
		if (appCacheDir == null) {
			try {
				File[] cacheDirs = ContextCompat.getExternalCacheDirs(context);
				if (cacheDirs != null && cacheDirs.length > 0) {
					File externalCacheDir = cacheDirs[0];
					if (externalCacheDir != null) {
						// 创建失败时仍使用该目录
						if (!externalCacheDir.exists() || !externalCacheDir.isDirectory()) {
							externalCacheDir.mkdirs();
						}
						appCacheDir = externalCacheDir;
					}
				}
			} catch (Throwable e) {}
		}
		if (appCacheDir == null) {
			appCacheDir = context.getCacheDir();
		}
		// The mkdirs result is ignored, so the returned directory may still not exist.
		File tmpDir = new File(appCacheDir, dir);
		if (!tmpDir.exists() || !tmpDir.isDirectory()) {
			tmpDir.mkdirs();
		}
		return tmpDir;
	}


	/**
	 * 获得Uri所对应的图片路径
	 * @param selection where语句
	 * @param selectionArgs 参数
	 * @return uri所对应的图片路径
	 */
	public static String getDataColumn(CropActivity context, Uri uri, String selection, String[] selectionArgs) {
		Cursor cursor = null;
		String column = "_data";
		String[] projection = { column };

		try {
			cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
			// Returns null when the query gives no cursor or no rows; getColumnIndexOrThrow throws
			// if the provider has no _data column, and the finally still closes the cursor.
			if (cursor != null && cursor.moveToFirst()) {
				final int column_index = cursor.getColumnIndexOrThrow(column);
				return cursor.getString(column_index);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	/**
	 * 把图片保存入本地相册，并添加到媒体库
	 * @param resolver 用于写入媒体库
	 * @param bitmap 需要保存的图
	 * @param title 存储的文件名
	 * @param description 相册的文件描述
	 * @return 插入的uri字符串，失败时为null
	 */
	public static final String saveImageToGallery(ContentResolver resolver, Bitmap bitmap, String title, String description) {
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.TITLE, title);
		values.put(MediaStore.Images.Media.DESCRIPTION, description);
		values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
		// 设置图片类型
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");

		Uri external = null;
		try {
			// Inserting first yields the URI to write into; any insert exception leaves external
			// null and the method returns null.
			external = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		} catch (Exception ignore) {} finally {
			if (external != null) {
				try {
					if (bitmap != null) {
						OutputStream out = resolver.openOutputStream(external);
						try {
							// JPEG at quality 90, matching the image/jpeg MIME type set above.
							bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
						} finally {
							out.close();
						}
						// The returned thumbnail is discarded; the call is made only for its side
						// effect on the media store.
						MediaStore.Images.Thumbnails.getThumbnail(resolver, ContentUris.parseId(external), MediaStore.Images.Thumbnails.MINI_KIND, null);// 指定缩略图大小
					} else {
						// With no bitmap the empty row just inserted is removed, so no blank
						// gallery entry remains.
						resolver.delete(external, null, null);
						external = null;
					}
				} catch (Exception ignore) {
					if (external != null) {
						// A failed write also deletes the half-made row, making the result null.
						resolver.delete(external, null, null);
						external = null;
					}
				}
			}
		}
		return external == null ? null : external.toString();
	}

	public static String readFileToString(@NonNull String filePath) throws IOException,ClassNotFoundException {
		// 创建一个StringBuilder对象来保存文件内容
		StringBuilder fileContentBuilder = new StringBuilder();

		BufferedReader reader = null;
		try {
			// 创建一个BufferedReader来读取文件
			File file = new File(filePath);
			reader = new BufferedReader(new FileReader(file));

			// 读取文件的每一行并将其追加到StringBuilder中
			String line;
			while ((line = reader.readLine()) != null) {
				// Every line, the last included, gets '\n', so CRLF endings become LF and a
				// non-empty file's result ends with a newline; an empty file gives "".
				fileContentBuilder.append(line).append('\n');
			}

		} catch (IOException e) {
			e.toString();
			e.printStackTrace();
			// Read errors are printed then rethrown, while close errors in the finally are only
			// printed.
			throw e;
		} finally {
			// 关闭reader
			try {
				if (reader != null) {
					reader.close();
				}
			} catch (IOException e) {
				e.toString();
				e.printStackTrace();
			}
		}

		// 返回文件内容字符串
		return fileContentBuilder.toString();
	}
	/**
	 * Returns false on any IOException, leaving files already written in place. targetDir is
	 * joined by plain concatenation, so it needs a trailing separator: "/out/" + "a/b.png" gives
	 * "/out/a/b.png".
	 */
	public static boolean unzip(String zipFile, String targetDir) {
		String strEntry; // 保存每个zip的条目名称
		try {
			FileInputStream fis = new FileInputStream(zipFile);
			ZipInputStream zis = new ZipInputStream(new BufferedInputStream(
					fis));
			try {
				byte[] data = new byte[1024];
				ZipEntry entry; // 每个zip条目的实例

				while ((entry = zis.getNextEntry()) != null) {
					strEntry = entry.getName();
					// Splitting on both slash kinds means a ".." segment in either style aborts
					// the whole unzip.
					for (String part : strEntry.split("[/\\\\]")) {
						if ("..".equals(part)) {
							throw new IOException("Invalid zip entry: " + strEntry);
						}
					}
					if (entry.isDirectory()) {
						new File(targetDir + strEntry).mkdirs();
						continue;
					}
					int count;
					// The parent folder must already exist, from an earlier directory entry or
					// beforehand; otherwise this throws and the method returns false.
					FileOutputStream fos = new FileOutputStream(
							targetDir + strEntry);
					try {
						while ((count = zis.read(data)) != -1) {
							fos.write(data, 0, count);
						}
					} finally {
						fos.close();
					}
					zis.closeEntry();
				}
			} finally {
				zis.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
}
