/*
 * Runs each ApiAccessorImpl against a local HTTP server that ApiServer.start brings up once for
 * the class. The server answers every request path with the matching file under DATA, so the
 * expected values are the contents of those files. Each test builds an accessor from the server's
 * base URL and a key and unwraps each Optional result with get(). The last test checks that bad
 * data surfaces as a ClientException wrapping the underlying exception.
 */
package com.kontakt.sdk.core.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.kontakt.sdk.core.exception.ClientException;
import com.kontakt.sdk.core.model.Profile;
import com.kontakt.sdk.core.model.PublicBrowserAction;
import com.kontakt.sdk.core.model.PublicContentAction;
import com.sun.net.httpserver.HttpServer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Makes each accessor call against the stand-in server serving the sample data in stubs/data.
 */
public class ApiAccessorsTest {

    /**
     * This relative path is resolved against the working directory, so the tests must run from the
     * project root.
     */
    private static final Path DATA = Path.of("stubs/data");

    /**
     * ApiServer never reads request headers, so any key value works here.
     */
    private static final String KEY = "key";

    /**
     * These ids must match the identifiers used in the files under DATA.
     */
    private static final UUID BEACON_ID = UUID.fromString("b0000000-0000-0000-0000-000000000001");

    private static final UUID CONTENT_ID = UUID.fromString("a0000000-0000-0000-0000-000000000001");

    private static final UUID BROWSER_ID = UUID.fromString("a0000000-0000-0000-0000-000000000002");

    private static final UUID PROXIMITY = UUID.fromString("11111111-2222-3333-4444-555555555555");

    /**
     * Both fields are shared by all tests, since the server starts once per class.
     */
    private static HttpServer server;

    private static String url;

    @BeforeClass
    public static void startServer() throws Exception {
        // The stand-in, stubs/ApiServer.java, is in the default package, which can't be imported.
        server = (HttpServer) Class.forName("ApiServer").getMethod("start", int.class, Path.class)
                .invoke(null, 0, DATA);
        url = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @AfterClass
    public static void stopServer() {
        // stop(0) closes the server at once, without waiting for open exchanges.
        server.stop(0);
    }

    @Test
    public void beacons() throws Exception {
        var accessor = new BeaconsApiAccessorImpl(url, KEY);
        var entrance = accessor.getBeacon(BEACON_ID).get();
        assertEquals("Ab1c", entrance.getUniqueId());
        assertEquals("Entrance", entrance.getName());
        var hall = accessor.getBeaconByUniqueId("Xy9z").get();
        assertEquals("Hall", hall.getName());
        // This set equality relies on the beacon model's equals and requires listBeacons to return
        // exactly these two.
        assertEquals(Set.of(entrance, hall), accessor.listBeacons().get());
        var credentials = accessor.getCredentials("Ab1c").get();
        assertEquals("Ab1c", credentials.getBeaconUniqueId());
        assertEquals("1234", credentials.getPassword());
        assertEquals("5678", credentials.getMasterPassword());
    }

    @Test
    public void actionChangelog() throws Exception {
        var accessor = new ChangelogsApiAccessorImpl(url, KEY);
        var changelog = accessor.getActionChangelog(0).get();
        assertEquals(1700000000000L, changelog.getTimestamp());
        assertEquals(Set.of(CONTENT_ID, BROWSER_ID), changelog.getActionIds());
    }

    @Test
    public void configuration() throws Exception {
        var accessor = new ConfigurationApiAccessorImpl(url, KEY);
        var config = accessor.getConfig("Ab1c").get();
        assertEquals(3, config.getTxPower());
        var configs = accessor.listConfigs().get();
        assertEquals(2, configs.size());
        // contains relies on config equality, so the single lookup and the list must decode to
        // equal objects.
        assertTrue(configs.contains(config));
        assertEquals(3, accessor.getProfile("indoor").get().getTxPower());
        var profiles = accessor.listProfiles().get().stream().map(Profile::getName).toList();
        // Comparing lists checks the order in which profiles are returned, not just their names.
        assertEquals(List.of("indoor", "outdoor"), profiles);
    }

    @Test
    public void firmware() throws Exception {
        var accessor = new FirmwareApiAccessorImpl(url, KEY);
        // The expected bytes come straight from the file, so the decoded fileData must match it
        // byte for byte.
        byte[] file = Files.readAllBytes(DATA.resolve("firmware/file/3.1"));
        var latest = accessor.getFirmwares(Set.of("Ab1c", "Xy9z")).get();
        assertEquals(Set.of("Ab1c", "Xy9z"), latest.keySet());
        // Every requested id keeps a key, and one with no firmware maps to null rather than being
        // dropped.
        assertNull(latest.get("Xy9z"));
        assertEquals("3.1", latest.get("Ab1c").getName());
        assertArrayEquals(file, latest.get("Ab1c").getFileData().getBytes());
        var firmware = accessor.getFirmware("3.1").get();
        assertEquals("3.1", firmware.getName());
        assertArrayEquals(file, firmware.getFileData().getBytes());
    }

    @Test
    public void publicApi() throws Exception {
        var accessor = new ManagerPublicApiAccessorImpl(url, KEY);
        var beacon = accessor.getPublicBeacon("Ab1c").get();
        assertEquals(PROXIMITY, beacon.getProximity());
        assertEquals(1, beacon.getMajor());
        assertEquals(2, beacon.getMinor());
        UUID museumId = UUID.fromString("f0000000-0000-0000-0000-000000000001");
        var museum = accessor.getPublicVenue(museumId).get();
        assertEquals("Museum", museum.getName());
        var venues = accessor.listPublicVenues().get();
        assertEquals(2, venues.size());
        assertTrue(venues.contains(museum));
        // Passing a proximity UUID must narrow the two venues down to the museum.
        assertEquals(Set.of(museum), accessor.listPublicVenues(PROXIMITY).get());
        // getAction returns a common action type whose subclass is picked from the data, hence the
        // casts.
        PublicContentAction content = (PublicContentAction) accessor.getAction(CONTENT_ID).get();
        assertEquals("image/png", content.getContentType());
        PublicBrowserAction browser = (PublicBrowserAction) accessor.getAction(BROWSER_ID).get();
        assertEquals("https://example.com/", browser.getUrl());
        assertEquals(Set.of(PROXIMITY, UUID.fromString("66666666-7777-8888-9999-000000000000")),
                accessor.listProximityUUIDs().get());
    }

    @Test
    public void failures() throws Exception {
        var configs = new ConfigurationApiAccessorImpl(url, KEY);
        // The accessor must wrap the underlying exception as the cause rather than let it escape.
        ClientException e = assertThrows(ClientException.class, () -> configs.getConfig("Xy9z"));
        assertTrue(e.getCause() instanceof IllegalStateException);
        var manager = new ManagerPublicApiAccessorImpl(url, KEY);
        UUID unknownType = UUID.fromString("a0000000-0000-0000-0000-000000000003");
        e = assertThrows(ClientException.class, () -> manager.getAction(unknownType));
        assertTrue(e.getCause() instanceof IllegalArgumentException);
        // A profile that isn't there gives an empty result, not an exception, unlike the two cases
        // above.
        assertFalse(configs.getProfile("none").isPresent());
    }
}
