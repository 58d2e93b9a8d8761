/* Plain stand-in for the stats service's device settings behind CocoData: the package and sync interval. */
package com.cyledor.android.stats;

import android.content.Context;

class b {
    final String packageName;

    private b(String packageName) {
        this.packageName = packageName;
    }

    static b a(Context context) {
        return new b(context.getPackageName());
    }

    static void a(int intervalDay) {
    }
}
