// MD5 of the password (hex), as the server stores and the log-in sends it
function md5(s) {
    s = unescape(encodeURIComponent(s));
    var K = [], S = [7, 12, 17, 22, 5, 9, 14, 20, 4, 11, 16, 23, 6, 10, 15, 21], w = [], n = s.length, i;
    for (i = 0; i < 64; i++) K[i] = Math.floor(Math.abs(Math.sin(i + 1)) * 4294967296) | 0;
    var len = (((n + 8) >> 6) + 1) * 16;
    for (i = 0; i < len; i++) w[i] = 0;
    for (i = 0; i < n; i++) w[i >> 2] |= s.charCodeAt(i) << ((i % 4) * 8);
    w[n >> 2] |= 0x80 << ((n % 4) * 8);
    w[len - 2] = n * 8;
    var h = [0x67452301, 0xefcdab89 | 0, 0x98badcfe | 0, 0x10325476];
    for (var b = 0; b < len; b += 16) {
        var A = h[0], B = h[1], C = h[2], D = h[3];
        for (i = 0; i < 64; i++) {
            var r = i >> 4, f, g;
            if (r == 0) { f = (B & C) | (~B & D); g = i; }
            else if (r == 1) { f = (D & B) | (~D & C); g = (5 * i + 1) % 16; }
            else if (r == 2) { f = B ^ C ^ D; g = (3 * i + 5) % 16; }
            else { f = C ^ (B | ~D); g = (7 * i) % 16; }
            var x = (A + f + K[i] + w[b + g]) | 0, sh = S[r * 4 + i % 4];
            A = D; D = C; C = B;
            B = (B + ((x << sh) | (x >>> (32 - sh)))) | 0;
        }
        h[0] = (h[0] + A) | 0; h[1] = (h[1] + B) | 0; h[2] = (h[2] + C) | 0; h[3] = (h[3] + D) | 0;
    }
    var out = '';
    for (i = 0; i < 16; i++) out += (((h[i >> 2] >>> ((i % 4) * 8)) & 255) | 256).toString(16).slice(1);
    return out;
}
