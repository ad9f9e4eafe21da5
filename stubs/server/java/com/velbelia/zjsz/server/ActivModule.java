/* Part of the stand-in backend: the endpoints of the app's activ part. */
package com.velbelia.zjsz.server;

final class ActivModule {
    private ActivModule() {
    }

    static void register() {
    }
}
