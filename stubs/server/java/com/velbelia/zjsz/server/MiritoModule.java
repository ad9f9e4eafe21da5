/* Part of the stand-in backend: the endpoints of the app's mirito part. */
package com.velbelia.zjsz.server;

final class MiritoModule {
    private MiritoModule() {
    }

    static void register() {
    }
}
