// Scanning needs a BLE device. This service scans with the device's Bluetooth LE
// scanner when there is one; on a host without Bluetooth (Robolectric) it scans nothing, and the
// "beacon" broadcast below can be sent by hand with the same extras.
package com.evvivo.samples.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.os.IBinder;

import com.evvivo.samples.db.iBeacon;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class BeaconService extends Service {
    /**
     * Manufacturer id whose manufacturer-specific data is requested from each scan record; records
     * without data for it give null, which parse rejects.
     */
    static final int APPLE_ID = 0x004C;
    /**
     * Latest reading of every beacon seen since the service was created, keyed by
     * "uuid:major:minor", so a beacon heard again replaces its entry instead of adding a
     * duplicate.
     */
    private final Map<String, iBeacon> seen = new LinkedHashMap<>();
    /**
     * Non-null only while a scan started by this service runs; it blocks a second startScan and
     * tells onDestroy whether to stop.
     */
    private BluetoothLeScanner scanner;

    private final ScanCallback callback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            if (result.getScanRecord() == null) return;
            iBeacon beacon = parse(result.getScanRecord().getManufacturerSpecificData(APPLE_ID), result.getRssi());
            if (beacon != null) {
                seen.put(beacon.uuid + ":" + beacon.major + ":" + beacon.minor, beacon);
                ArrayList<iBeacon> list = new ArrayList<>(seen.values());
                // Strongest signal first: for -45 and -70 the comparator gives -70 - (-45) = -25,
                // so -45 sorts ahead.
                list.sort((a, b) -> b.rssi - a.rssi);
                // Each result sends the whole sorted list, not only the new beacon, under action
                // "beacon" and extra "book_list"; receivers must use those exact strings.
                sendBroadcast(new Intent("beacon").putParcelableArrayListExtra("book_list", list));
            }
        }
    };

    /**
     * Returns null unless the data is at least 23 bytes and starts with 0x02, 0x15. Bytes 2–17
     * become the UUID as lowercase hex, bytes 18–19 the major and 20–21 the minor, each read
     * big-endian and unsigned; for example, bytes 0x01 0x02 give 258.
     */
    public static iBeacon parse(byte[] data, int rssi) {
        if (data == null || data.length < 23 || data[0] != 0x02 || data[1] != 0x15) return null;
        StringBuilder uuid = new StringBuilder();
        for (int i = 2; i < 18; i++) {
            // Dashes go before bytes 6, 8, 10 and 12, giving groups of 8-4-4-4-12 hex digits.
            if (i == 6 || i == 8 || i == 10 || i == 12) uuid.append('-');
            // & 0xff stops negative bytes from sign-extending, so 0xAB prints "ab", not
            // "ffffffab".
            uuid.append(String.format("%02x", data[i] & 0xff));
        }
        return new iBeacon(uuid.toString(), (data[18] & 0xff) << 8 | (data[19] & 0xff),
                (data[20] & 0xff) << 8 | (data[21] & 0xff), rssi);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Every start command reaches here; the scanner == null check keeps repeats from starting
        // a second scan.
        if (scanner == null && adapter != null && adapter.isEnabled() && adapter.getBluetoothLeScanner() != null) {
            try {
                scanner = adapter.getBluetoothLeScanner();
                scanner.startScan(callback);
            } catch (SecurityException e) {
                // startScan throws SecurityException when scan permission is missing; clearing the
                // field lets a later start retry and keeps onDestroy from calling stopScan.
                scanner = null;
            }
        }
        // The system recreates the service after killing it; the new instance begins with an empty
        // seen map.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (scanner != null) {
            try {
                scanner.stopScan(callback);
            } catch (SecurityException ignored) {
            }
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding isn't supported; results leave the service only through broadcasts.
        return null;
    }
}
