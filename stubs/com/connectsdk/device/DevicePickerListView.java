// Stand-in for the Connect SDK (com.connectsdk), which is not served: only the members the app calls.
package com.connectsdk.device;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.connectsdk.discovery.DiscoveryManager;
import com.connectsdk.discovery.DiscoveryManagerListener;
import com.connectsdk.service.command.ServiceCommandError;

/** A list of the TVs that discovery has found, kept up to date as TVs come and go. */
public class DevicePickerListView extends ListView implements DiscoveryManagerListener {
    private final ArrayAdapter<ConnectableDevice> adapter;

    public DevicePickerListView(Context context) {
        super(context);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1);
        adapter.addAll(DiscoveryManager.getInstance().getCompatibleDevices().values());
        setAdapter(adapter);
        DiscoveryManager.getInstance().addListener(this);
    }

    @Override
    public void onDeviceAdded(DiscoveryManager manager, ConnectableDevice device) { adapter.add(device); }

    @Override
    public void onDeviceUpdated(DiscoveryManager manager, ConnectableDevice device) { adapter.notifyDataSetChanged(); }

    @Override
    public void onDeviceRemoved(DiscoveryManager manager, ConnectableDevice device) { adapter.remove(device); }

    @Override
    public void onDiscoveryFailed(DiscoveryManager manager, ServiceCommandError error) { }
}
