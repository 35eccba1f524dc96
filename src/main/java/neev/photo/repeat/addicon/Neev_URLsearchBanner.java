/*
 * Fetches two string lists from the SOAP list service by calling each task's doInBackground
 * directly rather than execute(). Each request therefore runs synchronously on the caller's thread
 * and blocks until it returns. Either method returns null on failure.
 */
package neev.photo.repeat.addicon;

import android.annotation.TargetApi;
import android.os.StrictMode;

@TargetApi(9)
public class Neev_URLsearchBanner {

	static StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();

	public String[] get_app_packagename_listbanner_icon() {
		getAppPackagename_listbanner_icon urlsearch = new getAppPackagename_listbanner_icon();
		String[] mStrigs = urlsearch.doInBackground();
		return mStrigs;
	}

	public String[] get_app_packagename_listbanner() {

		getAppPackagename_listbanner_name urlsearch = new getAppPackagename_listbanner_name();
		String[] mStrigs = urlsearch.doInBackground();
		return mStrigs;

	}
}
