// Stand-in for the Connect SDK (com.connectsdk), which is not served: only the members the app calls.
// Discovery finds the TVs that the setting connectsdk.tvs names (a system property, or else the
// environment variable CONNECTSDK_TVS): "Name@address" entries separated by commas, each with an
// optional "#code" for a TV that pairs with a PIN, e.g. "Living Room TV@127.0.0.1,Bedroom@127.0.0.1#1234".
package com.connectsdk.discovery;

import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.service.DeviceService;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class DiscoveryManager {
    public enum PairingLevel { OFF, ON }

    public static final String TVS_SETTING = "connectsdk.tvs";

    private static DiscoveryManager instance;

    private final List<DiscoveryManagerListener> listeners = new CopyOnWriteArrayList<>();
    private final Map<String, ConnectableDevice> devices = new LinkedHashMap<>();
    private final List<Class<? extends DeviceService>> services = new CopyOnWriteArrayList<>();
    private PairingLevel pairingLevel = PairingLevel.OFF;

    public static synchronized DiscoveryManager getInstance() {
        if (instance == null) instance = new DiscoveryManager();
        return instance;
    }

    /** Forgets every TV, listener and service. */
    public static synchronized void destroy() { instance = null; }

    public void setPairingLevel(PairingLevel pairingLevel) { this.pairingLevel = pairingLevel; }
    public PairingLevel getPairingLevel() { return pairingLevel; }

    public void addListener(DiscoveryManagerListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeListener(DiscoveryManagerListener listener) { listeners.remove(listener); }

    public void registerDeviceService(Class<? extends DeviceService> service, Class<?> discoveryProvider) {
        if (!services.contains(service)) services.add(service);
    }

    public Map<String, ConnectableDevice> getCompatibleDevices() { return new LinkedHashMap<>(devices); }

    /** Looks for TVs: the ones the setting names now are added, the ones it no longer names removed. */
    public void start() {
        Map<String, String[]> found = new LinkedHashMap<>();
        String setting = System.getProperty(TVS_SETTING, System.getenv("CONNECTSDK_TVS"));
        if (!services.isEmpty() && setting != null) {
            for (String entry : setting.split(",")) {
                String[] keyed = entry.trim().split("#", 2);
                String[] nameAddress = keyed[0].split("@", 2);
                if (nameAddress.length == 2) {
                    found.put(keyed[0], new String[]{nameAddress[0].trim(), nameAddress[1].trim(), keyed.length > 1 ? keyed[1] : null});
                }
            }
        }
        for (String key : new java.util.ArrayList<>(devices.keySet())) {
            if (!found.containsKey(key)) {
                ConnectableDevice gone = devices.remove(key);
                for (DiscoveryManagerListener l : listeners) l.onDeviceRemoved(this, gone);
            }
        }
        for (Map.Entry<String, String[]> e : found.entrySet()) {
            if (!devices.containsKey(e.getKey())) {
                String[] tv = e.getValue();
                ConnectableDevice device = new ConnectableDevice(tv[0], tv[1], tv[2]);
                devices.put(e.getKey(), device);
                for (DiscoveryManagerListener l : listeners) l.onDeviceAdded(this, device);
            }
        }
    }
}
