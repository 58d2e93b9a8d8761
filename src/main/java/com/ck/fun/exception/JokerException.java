/*
 * Checked exception tagged with one of the numeric error codes below, plus a static lookup that
 * turns a code into a localized message from the app's string resources through the
 * application-wide context.
 */
package com.ck.fun.exception;

import com.ralnevio.kzduanzi.R;
import com.ck.fun.Joker;

public class JokerException extends Exception {

	private static final long serialVersionUID = 7513731533661532700L;

	/**
	 * Codes run from 1001 to 1011; DownloadRequest passes several of them to VolleyError when a
	 * download fails.
	 */
	public static final int ERROR_CODE_SPACE_NOT_ENOUGH = 1001;
	public static final int ERROR_CODE_SDCARD_UNAVAILABLE = 1002;
	public static final int ERROR_CODE_IO_ERROR = 1003;
	public static final int ERROR_CODE_FILE_EXIST = 1004;
	public static final int ERROR_CODE_ILLEGAL_FILE = 1005;
	public static final int ERROR_CODE_SAVE_IMG_ERROR = 1006;
	public static final int ERROR_CODE_SAVE_PROGRESSING = 1007;
	public static final int ERROR_CODE_OAUTH_CANCEL = 1008;
	public static final int ERROR_CODE_OAUTH_FAILED = 1009;
	public static final int ERROR_CODE_DOWNLOAD_ERROR = 1010;
	public static final int ERROR_CODE_DOWNLOAD_FILE_LENGTH_ERROR = 1011;
	private final int errorCode;

	public JokerException(int errorCode) {
		super();
		this.errorCode = errorCode;
	}

	public JokerException(int errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}

	/**
	 * Only six codes map to a specific message; any other code, for example 1008 for a cancelled
	 * authorization, falls back to the unknown-error string. Joker.S_CONTEXT must be set before
	 * this is called.
	 */
	public static String asString(int errorCode) {
		int res = R.string.error_notify_unknow_error_code;
		switch (errorCode) {
		case ERROR_CODE_FILE_EXIST:
			res = R.string.error_notify_file_exist;
			break;
		case ERROR_CODE_ILLEGAL_FILE:
			res = R.string.error_notify_illegal_file;
			break;
		case ERROR_CODE_SPACE_NOT_ENOUGH:
			res = R.string.error_notify_space_not_enough;
			break;
		case ERROR_CODE_IO_ERROR:
			res = R.string.error_notify_io_error;
			break;
		case ERROR_CODE_SDCARD_UNAVAILABLE:
			res = R.string.error_notify_sdcard_unavailable;
			break;
		case ERROR_CODE_SAVE_IMG_ERROR:
			res = R.string.error_notify_save_img_error;
			break;
		default:
			break;
		}
		return Joker.S_CONTEXT.getString(res);
	}
}
