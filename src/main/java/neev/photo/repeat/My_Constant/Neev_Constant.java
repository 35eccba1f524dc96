/*
 * Static Bitmap and Uri fields that any class can read or overwrite.
 */
package neev.photo.repeat.My_Constant;

import android.graphics.Bitmap;
import android.net.Uri;

public class Neev_Constant {
	public static Bitmap SELECTED_IMAGE;
	public static Uri SELECTED_IMAGE_PATH;
	public static Uri MY_SAVE_URI;
}
