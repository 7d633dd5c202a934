/* Stands in for JSR-179 (Location API) LocationProvider: a GPS device whose fixes come from a track
   file, named by the system property location.track (run.sh passes it). One fix a line:
       latitude longitude altitude azimuth pitch roll [METHOD ...]
   degrees, metres, compass degrees; METHOD is any of the flag names in Location.METHODS; blank lines
   and lines starting with # are skipped. The first fix is current from the start; once a listener is
   set, each interval the next fix becomes current and goes to it; after the last one the provider is
   OUT_OF_SERVICE. A track with no fix (or no track named) leaves it TEMPORARILY_UNAVAILABLE. */
package javax.microedition.location;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

public class LocationProvider {

    public static final int AVAILABLE = 1;
    public static final int TEMPORARILY_UNAVAILABLE = 2;
    public static final int OUT_OF_SERVICE = 3;

    /** Seconds between fixes to a listener that asks for the default interval. */
    static final int DEFAULT_INTERVAL = 1;

    /** The provider last handed out: the device whose current fix Orientation reads. */
    private static LocationProvider device;

    private final Vector fixes;
    private volatile int current;
    private volatile LocationListener listener;

    private LocationProvider(Vector fixes) {
        this.fixes = fixes;
    }

    /** The GPS meets any criteria; it reads its track when handed out. */
    public static LocationProvider getInstance(Criteria criteria) throws LocationException {
        String track = System.getProperty("location.track");
        device = new LocationProvider(track == null ? new Vector() : read(track));
        return device;
    }

    static Location currentFix() {
        return device == null ? null : device.fix();
    }

    private Location fix() {
        int i = current;
        return i < fixes.size() ? (Location) fixes.elementAt(i) : null;
    }

    private int state() {
        if (fixes.isEmpty()) {
            return TEMPORARILY_UNAVAILABLE;
        }
        return fix() != null ? AVAILABLE : OUT_OF_SERVICE;
    }

    /** The current fix; with none, fails when the timeout (seconds) has passed. */
    public Location getLocation(int timeout) throws LocationException, InterruptedException {
        Location fix = fix();
        if (fix == null) {
            Thread.sleep(timeout * 1000L);
            throw new LocationException("no fix in " + timeout + " s");
        }
        return fix;
    }

    /** Tells the listener the state now, then each interval (seconds; -1: the default) the next fix. */
    public void setLocationListener(final LocationListener l, int interval, int timeout, int maxAge) {
        listener = l;
        if (l == null) {
            return;
        }
        final long ms = (interval > 0 ? interval : DEFAULT_INTERVAL) * 1000L;
        Thread t = new Thread("GPS") {
            public void run() {
                l.providerStateChanged(LocationProvider.this, state());
                while (listener == l && state() == AVAILABLE) {
                    try {
                        Thread.sleep(ms);
                    } catch (InterruptedException e) {
                        return;
                    }
                    if (listener != l) {
                        return;
                    }
                    current++;
                    Location fix = fix();
                    if (fix != null) {
                        l.locationUpdated(LocationProvider.this, fix);
                    } else {
                        l.providerStateChanged(LocationProvider.this, OUT_OF_SERVICE);
                    }
                }
            }
        };
        t.setDaemon(true);
        t.start();
    }

    private static Vector read(String file) throws LocationException {
        Vector fixes = new Vector();
        int n = 0;
        try (BufferedReader in = new BufferedReader(new FileReader(file))) {
            for (String line; (line = in.readLine()) != null;) {
                n++;
                line = line.trim();
                if (line.length() == 0 || line.startsWith("#")) {
                    continue;
                }
                StringTokenizer t = new StringTokenizer(line);
                double lat = Double.parseDouble(t.nextToken());
                double lon = Double.parseDouble(t.nextToken());
                float alt = Float.parseFloat(t.nextToken());
                Orientation o = new Orientation(Float.parseFloat(t.nextToken()),
                        Float.parseFloat(t.nextToken()), Float.parseFloat(t.nextToken()));
                int method = 0;
                while (t.hasMoreTokens()) {
                    method |= flag(t.nextToken());
                }
                fixes.addElement(new Location(new QualifiedCoordinates(lat, lon, alt), method, o));
            }
        } catch (IOException e) {
            throw new LocationException("track: " + e.getMessage());
        } catch (RuntimeException e) {
            throw new LocationException("track " + file + " line " + n + ": " + e);
        }
        return fixes;
    }

    private static int flag(String name) {
        for (int i = 0; i < Location.METHODS.length; i++) {
            if (Location.METHODS[i].equals(name)) {
                return 1 << i;
            }
        }
        throw new IllegalArgumentException("no method " + name);
    }
}
