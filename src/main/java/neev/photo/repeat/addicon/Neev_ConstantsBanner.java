/*
 * Holds mutable public static state: parallel string arrays, image loader options, a context,
 * flags and a package name, read and written directly by other classes. Both SOAP list tasks send
 * PACKAGE_NAME as their request parameter, so it must be set before they run. The private
 * constructor stops instantiation. The nested classes group a compile-time flag, an app-name
 * holder with a setter and getter, and intent extra key strings.
 */
package neev.photo.repeat.addicon;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class Neev_ConstantsBanner {

	public static String[] imageListbenner;

	public static String[] appdesclistbanner;
	public static String[] appnamelistbanner;
	public static String[] apppackagtenamelistbenner;

	public static DisplayImageOptions options;

	/**
	 * The Universal Image Loader singleton is fetched once, when this class is first loaded.
	 */
	public static ImageLoader imageLoader = ImageLoader.getInstance();

	public static Context mContext;

	public static boolean isloadcomplete = false;

	public static int next = 0;
	public static String[] IMAGES;

	public static String[] MENU_ITEMS;

	public static class Config {
		public static final boolean DEVELOPER_MODE = false;

	}

	public static boolean flg_bottom_img = false;

	public static String PACKAGE_NAME;

	public static class variables {
		public static String APP_NAME = "";

		public static void setappname(String _appname) {
			APP_NAME = _appname;
		}

		public static String getappname() {
			return APP_NAME;
		}

	}

	public static class Extra {
		public static final String IMAGES = "com.nostra13.example.universalimageloader.IMAGES";
		public static final String IMAGE_POSITION = "com.nostra13.example.universalimageloader.IMAGE_POSITION";
		public static final String MENU_ITEMS = "com.nostra13.example.universalimageloader.MENU_ITEMS";
	}

	private Neev_ConstantsBanner() {
	}
}
