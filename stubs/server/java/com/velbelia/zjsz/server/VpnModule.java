/* Part of the stand-in backend: the endpoints of the app's vpn part. */
package com.velbelia.zjsz.server;

final class VpnModule {
    private VpnModule() {
    }

    static void register() {
    }
}
