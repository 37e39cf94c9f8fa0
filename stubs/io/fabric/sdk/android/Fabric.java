// Stand-in for Fabric, which no registry here serves: the kits it is given are not started.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    public static Fabric with(Context context, Kit... kits) {
        return new Fabric();
    }
}
