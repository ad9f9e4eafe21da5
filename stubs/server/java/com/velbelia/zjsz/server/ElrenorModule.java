/* Part of the stand-in backend: the endpoints of the app's elrenor part. */
package com.velbelia.zjsz.server;

final class ElrenorModule {
    private ElrenorModule() {
    }

    static void register() {
    }
}
