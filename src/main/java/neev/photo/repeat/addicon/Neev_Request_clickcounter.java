/*
 * Sends one SOAP 1.1 request to a remote click-count service, passing a source package, a target
 * package and a type string as named properties. The constructor only stores the three values; the
 * work runs in doInBackground when the task executes. The first property of the reply is read but
 * discarded. Every path returns null, whatever the call's outcome.
 */
package neev.photo.repeat.addicon;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.StrictMode;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

@TargetApi(9)
@SuppressLint("NewApi")
public class Neev_Request_clickcounter extends AsyncTask<Void, Void, String> {
	@SuppressLint("NewApi")
	final StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
	String package_name, AppPackgeName;
	String checkAppOrIcon;

	/**
	 * appPkgName is sent as packagefrom and packagename as packageto. The type is passed through
	 * unchanged.
	 */
	public Neev_Request_clickcounter(String packagename, String appPkgName, String type) {
		this.package_name = packagename;
		this.AppPackgeName = appPkgName;
		this.checkAppOrIcon = type;

	}

	@Override
	protected String doInBackground(Void... params) {
		
		// Applies the permit-all policy to the current thread, so StrictMode does not flag network
		// access made on it.
		StrictMode.setThreadPolicy(policy);

		String SOAP_ACTIONname = "ns_allclickcounter/clickcount_bypackagename";
		String METHOD_NAMEname = "clickcount_bypackagename";
		String NAMESPACE = "ns_allclickcounter";
		String URL = "http://www.clickcounter.example/ws_allclickcounter.asmx";

		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAMEname);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);

		PropertyInfo packagefrom = new PropertyInfo();
		packagefrom.setName("packagefrom");
		packagefrom.setValue(AppPackgeName);
		request.addProperty(packagefrom);

		PropertyInfo packageto = new PropertyInfo();
		packageto.setName("packageto");
		packageto.setValue(package_name);
		request.addProperty(packageto);

		PropertyInfo type = new PropertyInfo();
		type.setName("type");
		type.setValue(checkAppOrIcon);
		request.addProperty(type);

		envelope.setOutputSoapObject(request);

		// Turns on ksoap2's .NET compatibility encoding for the service.
		envelope.dotNet = true;
		/** Create HTTP call object **/
		HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);

		// Transport and XML parsing failures return null at once. SocketTimeoutException is a
		// subclass of IOException, so it must be caught before the broader IOException clause.
		try {
			androidHttpTransport.call(SOAP_ACTIONname, envelope);

		} catch (SocketTimeoutException s) {
			return null;
		} catch (IOException e) {
			return null;
		} catch (XmlPullParserException e) {
			return null;
		}
		// The catch swallows a null response, a failed cast or a missing property, and the method
		// falls through to return null.
		try {
			SoapObject result = (SoapObject) envelope.getResponse();

			result.getProperty(0).toString();

		} catch (Exception e) {
		}
		return null;
	}

}
