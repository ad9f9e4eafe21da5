/* Part of the stand-in backend: the endpoints of the app's user part. */
package com.velbelia.zjsz.server;

final class UserModule {
    private UserModule() {
    }

    static void register() {
    }
}
