/*
 * Robolectric tests of the banner's app lists and click counter against AppListService, a local
 * HTTP server. Before each test, the JVM's http.proxyHost and http.proxyPort route the classes'
 * HTTP requests to that server. After each test the server stops and both properties are cleared,
 * so no later test is sent to a dead port. The lists are stored under neev.photo.repeat, the value
 * put in Neev_ConstantsBanner.PACKAGE_NAME, which the requests send as the package to look up.
 */
package neev.photo.repeat.addicon;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import applist.AppListService;

@RunWith(RobolectricTestRunner.class)
public class Neev_URLsearchBannerTest {

    private AppListService service;

    @Before
    public void pointTheServiceUrlsAtTheLocalStandIn() throws Exception {
        service = new AppListService();
        service.putLists("neev.photo.repeat", new String[] { "com.one.app", "com.two.app" },
                new String[] { "One & only", "Two <b>" });
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(service.port()));
        Neev_ConstantsBanner.PACKAGE_NAME = "neev.photo.repeat";
    }

    @After
    public void stop() {
        service.stop();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    @Test
    public void listsAreTheOnesTheServiceHoldsForThePackage() {
        assertArrayEquals(new String[] { "com.one.app", "com.two.app" }, new Neev_URLsearchBanner().get_app_packagename_listbanner_icon());
        assertArrayEquals(new String[] { "One & only", "Two <b>" }, new Neev_URLsearchBanner().get_app_packagename_listbanner());

        // An unknown package gets an empty array, not null; null is left for a failed call, as the
        // last test checks.
        Neev_ConstantsBanner.PACKAGE_NAME = "unknown.package";
        assertArrayEquals(new String[0], new Neev_URLsearchBanner().get_app_packagename_listbanner_icon());
    }

    @Test
    public void clickReachesTheServiceWithTheThreeValues() throws Exception {
        // execute().get waits up to 10 s for the background request; its result is null even
        // though the service answered.
        assertNull(new Neev_Request_clickcounter("com.two.app", "neev.photo.repeat", "icon").execute().get(10, TimeUnit.SECONDS));
        new Neev_Request_clickcounter("com.two.app", "neev.photo.repeat", "icon").execute().get(10, TimeUnit.SECONDS);

        // Two calls with the same three values count 2 under one key, while type app stays at 0,
        // so the type is part of the key.
        assertEquals(2, service.clicks("neev.photo.repeat", "com.two.app", "icon"));
        assertEquals(0, service.clicks("neev.photo.repeat", "com.two.app", "app"));
    }

    @Test
    public void unreachableServiceGivesNullAndThrowsNothing() throws Exception {
        // Stopping the server first leaves the proxy port closed, so every call fails to connect
        // and must give null rather than throw.
        service.stop();
        assertNull(new Neev_URLsearchBanner().get_app_packagename_listbanner_icon());
        assertNull(new Neev_URLsearchBanner().get_app_packagename_listbanner());
        assertNull(new Neev_Request_clickcounter("com.two.app", "neev.photo.repeat", "icon").execute().get(10, TimeUnit.SECONDS));
    }
}
