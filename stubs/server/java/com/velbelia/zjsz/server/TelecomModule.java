/* Part of the stand-in backend: the endpoints of the app's telecom part. */
package com.velbelia.zjsz.server;

final class TelecomModule {
    private TelecomModule() {
    }

    static void register() {
    }
}
