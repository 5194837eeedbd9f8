// Makes each call of the cloud API client once, asking for what the stand-in's sample data holds
// (stubs/data), and prints what came back. Arguments: the API URL and key.
import com.kontakt.sdk.core.http.BeaconsApiAccessorImpl;
import com.kontakt.sdk.core.http.ChangelogsApiAccessorImpl;
import com.kontakt.sdk.core.http.ConfigurationApiAccessorImpl;
import com.kontakt.sdk.core.http.FirmwareApiAccessorImpl;
import com.kontakt.sdk.core.http.ManagerPublicApiAccessorImpl;
import com.kontakt.sdk.core.http.Result;

import java.util.List;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.function.Function;

public final class ApiExample {

    public static void main(String[] args) throws Exception {
        // Both arguments are required; with fewer than two, args[0] or args[1] throws
        // ArrayIndexOutOfBoundsException.
        String url = args[0];
        String key = args[1];
        // Each result below is read at once with get(), so the server is expected to hold these
        // ids, as well as the unique ids used further down.
        UUID beaconId = UUID.fromString("b0000000-0000-0000-0000-000000000001");
        UUID venueId = UUID.fromString("f0000000-0000-0000-0000-000000000001");
        UUID actionId = UUID.fromString("a0000000-0000-0000-0000-000000000002");
        UUID proximity = UUID.fromString("11111111-2222-3333-4444-555555555555");

        var beacons = new BeaconsApiAccessorImpl(url, key);
        // names sorts the mapped strings, so the printed list does not depend on set order.
        show("beacons", names(beacons.listBeacons(), b -> b.getName()));
        show("beacon", beacons.getBeacon(beaconId).get().getName());
        show("beacon Xy9z", beacons.getBeaconByUniqueId("Xy9z").get().getName());
        show("password of Ab1c", beacons.getCredentials("Ab1c").get().getPassword());

        var changelogs = new ChangelogsApiAccessorImpl(url, key);
        show("actions changed", changelogs.getActionChangelog(0).get().getActionIds());

        var configuration = new ConfigurationApiAccessorImpl(url, key);
        show("tx power of Ab1c", configuration.getConfig("Ab1c").get().getTxPower());
        show("configs", names(configuration.listConfigs(), c -> c.getBeaconUniqueId()));
        show("profiles", names(configuration.listProfiles(), p -> p.getName()));
        show("tx power of indoor", configuration.getProfile("indoor").get().getTxPower());

        var firmware = new FirmwareApiAccessorImpl(url, key);
        // Prints the length of the firmware file's byte array, not its contents.
        show("bytes of 3.1", firmware.fetchFirmwareFileData("3.1").get().getBytes().length);
        show("firmware 3.1", firmware.getFirmware("3.1").get().getName());
        // Copying into a TreeMap prints the ids in sorted order, and an id mapped to null prints
        // "none".
        new TreeMap<>(firmware.getFirmwares(Set.of("Ab1c", "Xy9z")).get()).forEach((id, latest) ->
                show("firmware of " + id, latest == null ? "none" : latest.getName()));

        var manager = new ManagerPublicApiAccessorImpl(url, key);
        // Fetched once and read three times, so one request serves all three values.
        var beacon = manager.getPublicBeacon("Ab1c").get();
        show("public Ab1c", beacon.getProximity() + " " + beacon.getMajor() + "/"
                + beacon.getMinor());
        show("venues", names(manager.listPublicVenues(), v -> v.getName()));
        show("venue", manager.getPublicVenue(venueId).get().getName());
        show("action", manager.getAction(actionId).get().getActionType());
        show("proximity UUIDs", manager.listProximityUUIDs().get());
        show("venues of proximity", names(manager.listPublicVenues(proximity), v -> v.getName()));
    }

    /**
     * String concatenation turns a null value into "null" rather than throwing.
     */
    private static void show(String what, Object value) {
        System.out.println(what + ": " + value);
    }

    /**
     * Sorting uses natural String order, so names "b" and "a" give [a, b]. The list comes from
     * Stream.toList, so it cannot be modified.
     */
    private static <T> List<String> names(Result<Set<T>> result, Function<T, String> name) {
        return result.get().stream().map(name).sorted().toList();
    }
}
