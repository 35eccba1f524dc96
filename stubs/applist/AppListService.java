package applist;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Stand-in for the app-list and click-counter SOAP web service (an ad service, not rebuilt): a
 * small HTTP server on 127.0.0.1. It answers get_app_package_list and get_app_desc_list with the
 * lists it was given for the apppackagename sent, and counts clickcount_bypackagename calls by
 * packagefrom, packageto and type. The app's URLs reach it through the JVM's proxy settings
 * (http.proxyHost=127.0.0.1, http.proxyPort=port()).
 */
public class AppListService {

    private final Map<String, String[]> packageLists = new HashMap<>();
    private final Map<String, String[]> descLists = new HashMap<>();
    private final Map<String, Integer> clicks = new ConcurrentHashMap<>();
    private final HttpServer server;

    public AppListService() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void putLists(String appPackageName, String[] packages, String[] descriptions) {
        packageLists.put(appPackageName, packages);
        descLists.put(appPackageName, descriptions);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public int clicks(String packageFrom, String packageTo, String type) {
        return clicks.getOrDefault(packageFrom + "\n" + packageTo + "\n" + type, 0);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Element request = element(factory.newDocumentBuilder().parse(in)
                    .getElementsByTagNameNS("*", "Body").item(0).getFirstChild());
            Map<String, String> parameters = new HashMap<>();
            for (Element e = element(request.getFirstChild()); e != null; e = element(e.getNextSibling())) {
                parameters.put(e.getLocalName(), e.getTextContent());
            }
            String method = request.getLocalName();
            StringBuilder result = new StringBuilder();
            if (method.equals("get_app_package_list") || method.equals("get_app_desc_list")) {
                Map<String, String[]> lists = method.equals("get_app_package_list") ? packageLists : descLists;
                for (String item : lists.getOrDefault(parameters.get("apppackagename"), new String[0])) {
                    result.append("<string>").append(escape(item)).append("</string>");
                }
            } else if (method.equals("clickcount_bypackagename")) {
                result.append(clicks.merge(parameters.get("packagefrom") + "\n" + parameters.get("packageto")
                        + "\n" + parameters.get("type"), 1, Integer::sum));
            } else {
                throw new IllegalArgumentException("Unknown method " + method);
            }
            body = "<" + method + "Response xmlns=\"" + escape(request.getNamespaceURI()) + "\"><" + method
                    + "Result>" + result + "</" + method + "Result></" + method + "Response>";
        } catch (Exception e) {
            status = 500;
            body = "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>" + escape(String.valueOf(e.getMessage()))
                    + "</faultstring></soap:Fault>";
        }
        byte[] bytes = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\""
                + "http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>" + body + "</soap:Body></soap:Envelope>")
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** n, or the first element among its following siblings. */
    private static Element element(Node n) {
        while (n != null && n.getNodeType() != Node.ELEMENT_NODE) {
            n = n.getNextSibling();
        }
        return (Element) n;
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
