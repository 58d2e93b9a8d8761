/* Plain stand-in for the stats service's device settings behind CocoData: the package and sync interval. */
package com.cyledor.android.stats;

import android.content.Context;

class DeviceSettings {
    final String packageName;

    private DeviceSettings(String packageName) {
        this.packageName = packageName;
    }

    static DeviceSettings of(Context context) {
        return new DeviceSettings(context.getPackageName());
    }

    static void setSyncInterval(int intervalDay) {
    }
}
