/*
 * Finds or makes the app's folder on external storage, turns titles into file-name slugs, and
 * checks whether that folder can be written. getStoragePath is the shared base: canWriteDialog
 * calls it and the tests build file paths from it, so a null result reaches both.
 */
package com.lorvenix.writer.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Environment;

import java.io.File;
import java.util.Locale;

/**
 * Storage and naming helpers shared by the documents and the screens.
 */
public class Util {

	private static final String FOLDER = "Writer";

	/**
	 * The documents folder on the external storage, made when missing, ending with a separator.
	 * Null when the storage is not mounted or the folder cannot be made.
	 */
	public static String getStoragePath() {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return null;
		}
		File folder = new File(Environment.getExternalStorageDirectory(), FOLDER);
		// mkdirs is tried only when the folder is absent; a plain file with that name fails both
		// checks and gives null.
		if (!folder.isDirectory() && !folder.mkdirs()) {
			return null;
		}
		return folder.getAbsolutePath() + File.separator;
	}

	/**
	 * Lower-case words joined by '-', so "My Plan!" gives "my-plan". "" when nothing is left.
	 */
	public static String toSlug(String text) {
		// Any run of characters outside a-z and 0-9 collapses to one '-', so "  A -- b 2 " becomes
		// "-a-b-2-", and the next line trims that to "a-b-2".
		String slug = text.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "-");
		return slug.replaceAll("^-+|-+$", "");
	}

	/**
	 * True when the documents folder can be written; else tells so in a dialog.
	 */
	public static boolean canWriteDialog(Activity activity) {
		String path = getStoragePath();
		if (path != null && new File(path).canWrite()) {
			return true;
		}
		AlertDialog.Builder b = new AlertDialog.Builder(activity);
		b.setTitle("Storage unavailable");
		b.setMessage("The storage cannot be written, so documents cannot be listed or saved.");
		b.setPositiveButton("OK", null);
		b.create().show();
		return false;
	}
}
