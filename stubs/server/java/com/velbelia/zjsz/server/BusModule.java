/* Part of the stand-in backend: the endpoints of the app's bus part. */
package com.velbelia.zjsz.server;

final class BusModule {
    private BusModule() {
    }

    static void register() {
    }
}
