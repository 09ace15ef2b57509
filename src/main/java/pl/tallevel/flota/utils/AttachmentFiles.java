/*
 * Builds storage paths and file names for attachment images under the external storage root,
 * creating folders when they are missing.
 */
package pl.tallevel.flota.utils;

import android.os.Environment;

import java.io.File;
import java.util.Date;

import app.util.DateUtils;

public class AttachmentFiles {

	public static String currentTimestamp() {
		return DateUtils.formatForFileName(new Date());
	}

	public static String createImagePath(String folderName) {

		File storagePath = new File(Environment.getExternalStorageDirectory(), folderName);
		if (!storagePath.exists()) storagePath.mkdirs();
		String fileName = currentTimestamp() + ".jpg";

		return new File(storagePath, fileName).getPath();
	}

	public static String buildImageFileName(String title, Integer pkvalue, Integer type) {
		String prefix = "ZD_";

		// Type 0 selects the WY_ prefix, and any other value selects ZD_. For example, title
		// front, pkvalue 12 and type 0 give WY_12_front.png. A null type or pkvalue throws
		// NullPointerException.
		if (type == 0)
			prefix = "WY_";

		String fileName = prefix +	pkvalue.toString() + "_" + title + ".png";

		return fileName;

	}

	public static String getStorageDirectory(String folderName) {

		File storagePath = new File(Environment.getExternalStorageDirectory(), folderName);

		if (!storagePath.exists()) storagePath.mkdirs();

		return storagePath.getPath();
	}

}
