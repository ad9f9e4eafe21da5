/* Part of the stand-in backend: the endpoints of the app's search part. */
package com.velbelia.zjsz.server;

final class SearchModule {
    private SearchModule() {
    }

    static void register() {
    }
}
