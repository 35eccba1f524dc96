/*
 * Asks a SOAP service for the get_app_package_list result for the package in
 * Neev_ConstantsBanner.PACKAGE_NAME. It turns each property of the reply into a string array.
 * Neev_URLsearchBanner calls doInBackground directly, so the request runs on the caller's thread.
 * The static permit-all StrictMode policy applied first keeps that network call from being
 * flagged. Returns null on any network, parsing or response failure.
 */
package neev.photo.repeat.addicon;

import android.os.AsyncTask;
import android.os.StrictMode;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

class getAppPackagename_listbanner_icon extends AsyncTask<Void, Void, String[]> {

	static StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();

	@Override
	protected String[] doInBackground(Void... params) {

		StrictMode.setThreadPolicy(policy);

		String SOAP_ACTIONname = "ns_applistby_apppackagename/get_app_package_list";
		String METHOD_NAMEname = "get_app_package_list";
		String NAMESPACE = "ns_applistby_apppackagename";

		String URL = "http://applist.example/applist/ws_applist.asmx";

		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAMEname);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);

		PropertyInfo packageName = new PropertyInfo();
		packageName.setName("apppackagename");
		packageName.setValue(Neev_ConstantsBanner.PACKAGE_NAME);
		request.addProperty(packageName);

		envelope.setOutputSoapObject(request);
		envelope.dotNet = true;
		/** Create HTTP call object **/
		HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);

		String[] mStringsmyurls = null;

		// On any of the three transport failures mStringsmyurls is still null, so null is
		// returned.
		try {
			androidHttpTransport.call(SOAP_ACTIONname, envelope);

		} catch (SocketTimeoutException s) {
			return mStringsmyurls;
		} catch (IOException e) {
			return mStringsmyurls;
		} catch (XmlPullParserException e) {
			return mStringsmyurls;
		}
		try {
			SoapObject result = (SoapObject) envelope.getResponse();

			// The array is sized by the reply's property count and filled in order. Three
			// properties give a length-3 array; zero properties give an empty array, not null.
			mStringsmyurls = new String[result.getPropertyCount()];

			for (int i = 0; i < result.getPropertyCount(); i++) {
				mStringsmyurls[i] = result.getProperty(i).toString();
			}
			return mStringsmyurls;
		} catch (SoapFault e) {
			return null;
		} catch (Exception e) {
		}
		return null;

	}

	/**
	 * Only defers to AsyncTask; publishProgress is never called in this class.
	 */
	@Override
	protected void onProgressUpdate(Void... values) {
		super.onProgressUpdate(values);
	}

}
