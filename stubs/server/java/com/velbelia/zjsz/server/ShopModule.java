/* Part of the stand-in backend: the endpoints of the app's shop part. */
package com.velbelia.zjsz.server;

final class ShopModule {
    private ShopModule() {
    }

    static void register() {
    }
}
