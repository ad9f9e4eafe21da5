/* Part of the stand-in backend: the endpoints of the app's coach part. */
package com.velbelia.zjsz.server;

final class CoachModule {
    private CoachModule() {
    }

    static void register() {
    }
}
