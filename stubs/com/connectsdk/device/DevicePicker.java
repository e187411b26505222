// Stand-in for the Connect SDK (com.connectsdk), which is not served: only the members the app calls.
package com.connectsdk.device;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.AdapterView;

/** Builds the dialog that lists the TVs found, and remembers the one picked. */
public class DevicePicker {
    private final Activity activity;
    private ConnectableDevice pickedDevice;

    public DevicePicker(Activity activity) { this.activity = activity; }

    public DevicePickerListView getListView() { return new DevicePickerListView(activity); }

    public AlertDialog getPickerDialog(String title, AdapterView.OnItemClickListener listener) {
        DevicePickerListView list = getListView();
        AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(title).setView(list).create();
        list.setOnItemClickListener((parent, view, position, id) -> {
            listener.onItemClick(parent, view, position, id);
            dialog.dismiss();
        });
        return dialog;
    }

    public void pickDevice(ConnectableDevice device) { pickedDevice = device; }

    public void cancelPicker() { pickedDevice = null; }
}
