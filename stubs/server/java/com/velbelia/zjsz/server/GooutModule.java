/* Part of the stand-in backend: the endpoints of the app's goout part. */
package com.velbelia.zjsz.server;

final class GooutModule {
    private GooutModule() {
    }

    static void register() {
    }
}
