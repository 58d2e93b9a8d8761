/*
 * Static helpers for sizing, formatting and deleting files, and for saving images to the public
 * Pictures directory or the app cache. saveBitmap2Sdcard and saveGif2Sdcard share one path:
 * getSaveImagePath gives the directory, valid checks storage, name, existence and space, then the
 * bytes are written and scanMediaFile registers the file with the media scanner. The space check
 * measures the filesystem of the external cache directory through getSDcardAvailableSize. Failures
 * on the public-storage path surface as JokerException codes, while the local-cache save returns
 * null.
 */
package com.ck.fun.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.ck.fun.Joker;
import com.ck.fun.exception.JokerException;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DecimalFormat;

public class FileUtil {

	StorageManager storeManager = (StorageManager) Joker.S_CONTEXT.getSystemService(Context.STORAGE_SERVICE);

	/**
	 * Expects a directory. It sums the lengths of all files beneath it, recursing into
	 * subdirectories, and the directories themselves add nothing.
	 */
	public static long getFileSize(File f) {
		long size = 0;
		File flist[] = f.listFiles();
		for (int i = 0; i < flist.length; i++) {
			if (flist[i].isDirectory()) {
				size = size + getFileSize(flist[i]);
			} else {
				size = size + flist[i].length();
			}
		}
		return size;
	}

	/**
	 * Picks the largest unit below which the size fits and formats with two decimals. For example,
	 * 512 gives "512.00B" and 1536 gives "1.50K".
	 */
	public static String formetFileSize(long fileS) {
		String fileSizeString = "";
		// Zero is special-cased to "0KB", which the "#.00" pattern would otherwise render as
		// ".00B".
		if (fileS == 0) {
			return "0KB";
		}
		DecimalFormat df = new DecimalFormat("#.00");
		if (fileS < 1024) {
			fileSizeString = df.format((double) fileS) + "B";
		} else if (fileS < 1048576) {
			fileSizeString = df.format((double) fileS / 1024) + "K";
		} else if (fileS < 1073741824) {
			fileSizeString = df.format((double) fileS / 1048576) + "M";
		} else {
			fileSizeString = df.format((double) fileS / 1073741824) + "G";
		}
		return fileSizeString;
	}

	public static String getFileSizeString(File file) {
		long fileS = getFileSize(file);
		return formetFileSize(fileS);
	}

	/**
	 * True only when the state is exactly MEDIA_MOUNTED, so read-only mounts count as unavailable.
	 */
	public static boolean sdCardAvailable() {
		String extStore = Environment.getExternalStorageState();
		return (null != extStore) ? extStore.equals(Environment.MEDIA_MOUNTED) : false;
	}

	public static File getSdcardRootPath() {
		File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		return file;
	}

	/**
	 * Dispatches to deleteFile or deleteDirectory and returns false when the path does not exist.
	 */
	public static boolean deleteFolder(File sPath) {
		boolean flag = false;
		if (sPath.exists()) {
			if (sPath.isFile()) {
				flag = deleteFile(sPath);
			} else {
				flag = deleteDirectory(sPath);
			}
		}
		return flag;
	}

	/**
	 * 删除文件
	 */
	public static boolean deleteFile(File sPath) {
		boolean flag = false;
		// 路径为文件且不为空则进行删除
		if (sPath.isFile() && sPath.exists()) {
			flag = sPath.delete();
		}
		return flag;
	}

	/**
	 * 删除目录下的文件(包括子目录中的文件)
	 * 
	 * @param dirFile
	 *            要清理的目录
	 * @return 全部删除成功返回true，否则返回false
	 */
	public static boolean deleteDirectory(File dirFile) {
		// 如果dir对应的文件不存在，或者不是一个目录，则退出
		if (!dirFile.exists() || !dirFile.isDirectory()) {
			return false;
		}
		boolean flag = true;
		// 删除文件夹下的所有文件(包括子目录)
		File[] files = dirFile.listFiles();
		// Deletes only files, recursing into subdirectories, and leaves the directory entries in
		// place. The first failed delete stops the walk and returns false.
		for (int i = 0; i < files.length; i++) {
			// 删除子文件
			if (files[i].isFile()) {
				flag = deleteFile(files[i]);
				if (!flag)
					break;
			} // 删除子目录
			else {
				flag = deleteDirectory(files[i]);
				if (!flag)
					break;
			}
		}
		if (!flag)
			return false;
		return true;
	}

	/**
	 * Saves as JPEG at quality 50 under the public Pictures directory and returns the new file.
	 */
	public static File saveBitmap2Sdcard(Bitmap bitmap, String name) throws JokerException {
		File path = getSaveImagePath();
		File imageFile = new File(path, name);
		// Uses the uncompressed in-memory size as the space estimate, so the check is stricter
		// than the JPEG actually written. For example, 4320 row bytes times 1920 rows gives
		// 8,294,400 bytes.
		long bitmapSize = bitmap.getRowBytes() * bitmap.getHeight();
		// Runs before any file is created, so an existing name fails with ERROR_CODE_FILE_EXIST
		// instead of being overwritten.
		valid(path, name, bitmapSize);

		try {
			imageFile.createNewFile();
			FileOutputStream fos = new FileOutputStream(imageFile);
			boolean saveSucc = bitmap.compress(CompressFormat.JPEG, 50, fos);
			fos.close();
			if (!saveSucc) {
				throw new JokerException(JokerException.ERROR_CODE_SAVE_IMG_ERROR);
			}
			scanMediaFile(imageFile);
			return imageFile;
		} catch (JokerException e) {
			throw e;
		} catch (Exception e) {
			JLog.e("save image error " + imageFile);
			throw new JokerException(JokerException.ERROR_CODE_IO_ERROR);
		}
	}

	/**
	 * Unlike the Pictures save, this overwrites an existing file, skips the storage checks, writes
	 * at quality 100, and returns null on any failure.
	 */
	public static File saveBitmap2LocalCache(Bitmap bitmap, String name) {
		File dir = Joker.S_CONTEXT.getCacheDir();
		File file = new File(dir, name);
		try {
			if (file.exists()) {
				file.delete();
			}
			file.createNewFile();
			FileOutputStream out = new FileOutputStream(file);
			boolean saveSucc = bitmap.compress(CompressFormat.JPEG, 100, out);
			out.close();
			if (!saveSucc) {
				file = null;
			}
		} catch (Exception e) {
			JLog.e("save image 2 local cache error ", e);
			file = null;
		} 
		return file;
	}

	/**
	 * 将Byte数组写入到Sdcard
	 * 
	 * @param fileName
	 * @param imagedata
	 * @return 返回保存的Sdcard的File对象
	 * @throws JokerException
	 */
	public static File saveGif2Sdcard(String fileName, byte imagedata[]) throws JokerException {
		// Empty data is rejected before any storage check runs.
		if (imagedata == null || imagedata.length == 0) {
			throw new JokerException(JokerException.ERROR_CODE_ILLEGAL_FILE);
		}
		File path = getSaveImagePath();
		File imageFile = new File(path, fileName);
		valid(path, fileName, imagedata.length);

		try {
			// Bytes go to "<name>.tmp" first and are renamed afterwards, so a half-written file
			// never appears under the final name.
			File tempFile = new File(path, fileName + ".tmp");
			if (tempFile.exists()) {
				tempFile.delete();
			}
			tempFile.createNewFile();
			FileOutputStream fileOutStream = new FileOutputStream(tempFile);
			fileOutStream.write(imagedata, 0, imagedata.length);
			fileOutStream.close();
			tempFile.renameTo(imageFile);
			scanMediaFile(imageFile);
			return imageFile;
		} catch (Exception e) {
			JLog.e("save gif image error", e);
			throw new JokerException(JokerException.ERROR_CODE_IO_ERROR);
		}
	}

	/**
	 * 提供媒体库扫描
	 */
	private static void scanMediaFile(File targetFile) {
		// The MIME type comes from the file extension and is null for an unknown extension. The
		// scan runs with no completion callback.
		String fileUrl = targetFile.toString();
		String extension = MimeTypeMap.getFileExtensionFromUrl(fileUrl);
		String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
		MediaScannerConnection.scanFile(Joker.S_CONTEXT, new String[] { targetFile.toString() },
				new String[] { mime }, null);
	}

	/**
	 * Checks run in this order: storage mounted, non-empty name, target absent, enough space. The
	 * target directory is created along the way.
	 */
	private static void valid(File path, String fileName, long size) throws JokerException {
		boolean available = sdCardAvailable();
		if (!available) {
			throw new JokerException(JokerException.ERROR_CODE_SDCARD_UNAVAILABLE);
		}

		if (TextUtils.isEmpty(fileName)) {
			throw new JokerException(JokerException.ERROR_CODE_ILLEGAL_FILE);
		}
		File saveFile = new File(path, fileName);
		if (!path.exists()) {
			path.mkdirs();
		}
		if (saveFile.exists()) {
			throw new JokerException(JokerException.ERROR_CODE_FILE_EXIST);
		}
		// The free space compared here comes from the external cache directory's filesystem, not
		// from path itself.
		long blockSize = getSDcardAvailableSize();
		if (size > blockSize) {
			throw new JokerException(JokerException.ERROR_CODE_SPACE_NOT_ENOUGH);
		}
	}

	/**
	 * File drops the appended trailing separator, so the result names the same directory as the
	 * external cache dir.
	 */
	public static File getSDcardCacheRootPath() {
		String cachePath = getExternalCacheDir().getPath();

		return new File(cachePath + File.separator);
	}

	@TargetApi(8)
	private static File getExternalCacheDir() {
		File file = null;
		// On Froyo and later the platform cache dir is used. Older versions build "<external
		// storage>/Android/data/<package>/" and create it if missing.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			return Joker.S_CONTEXT.getExternalCacheDir();
		} else {
			String cacheDir = "/Android/data/" + Joker.S_CONTEXT.getPackageName() + "/";
			String path = Environment.getExternalStorageDirectory().getPath();
			if (TextUtils.isEmpty(path))
				path = "mnt/sdcard/";

			file = new File(path + cacheDir);
			if (!file.exists())
				file.mkdirs();
		}
		return file;
	}

	public static boolean isSdCardAvailable() {
		String extStore = Environment.getExternalStorageState();
		return (null != extStore) ? extStore.equals(Environment.MEDIA_MOUNTED) : false;
	}

	private static boolean hasGingerbread() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
	}

	@TargetApi(9)
	public static boolean isExternalStorageRemovable() {
		if (hasGingerbread()) {
			return Environment.isExternalStorageRemovable();
		}
		// older versions: assume removable
		return true;
	}

	/**
	 * Returns free bytes as available blocks minus four, times the block size. For example, 1000
	 * blocks of 4096 bytes give 996 × 4096 = 4,079,616.
	 */
	public static long getSDcardAvailableSize() {
		StatFs stat = new StatFs(getSDcardCacheRootPath().getPath());
		@SuppressWarnings("deprecation")
		long blockSize = stat.getBlockSize();
		@SuppressWarnings("deprecation")
		long availableBlocks = stat.getAvailableBlocks() - 4;
		long size = availableBlocks * blockSize;
		JLog.d("available space (in bytes) in filesystem = " + size);
		return size;
	}

	public static File getSaveImagePath() {
		return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
	}

	public static File getDownloadPath() {
		return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
	}
}
