// Part of the stand-in of the app's own API servers (see StubServers): password hashing, the
// tokens, scrypt (RFC 7914, for the PIN challenge the app answers) and the PIN key pair. The PIN
// certificate is self-signed; the app's res/raw/pin_pub_key_certificate must hold the same PEM.
package com.galranex.stubs.api;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;
import javax.crypto.spec.SecretKeySpec;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.SecureRandom;
import java.security.spec.MGF1ParameterSpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.HexFormat;

final class Crypto {
    private Crypto() {}

    static final SecureRandom RANDOM = new SecureRandom();

    static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        return HexFormat.of().formatHex(b);
    }

    static String digits(int n) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < n; i++) s.append(RANDOM.nextInt(10));
        return s.toString();
    }

    static String hex(byte[] b) { return HexFormat.of().formatHex(b); }

    static byte[] utf8(String s) { return s.getBytes(StandardCharsets.UTF_8); }

    /** Passwords: scrypt with a per-user salt. */
    static String hashPassword(String password, String salt) { return hex(scrypt(utf8(password), utf8(salt), 1024, 8, 1, 32)); }

    static String hmac(String key, String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(utf8(key), "HmacSHA256"));
            return hex(mac.doFinal(utf8(data)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- tokens: unsigned JWTs of the form the Firebase Auth stand-in makes ({"alg":"none"}.payload.)
    static String mintToken(String uid, String email) {
        Base64.Encoder b = Base64.getUrlEncoder().withoutPadding();
        // The payload holds only uid, email and iat, with no exp, and claims() reads no expiry, so
        // a token never expires here. A Firebase ID token, by contrast, carries exp one hour after
        // iat and names its user in sub and user_id.
        JsonObject payload = Json.obj("uid", uid, "email", email == null ? "" : email, "iat", System.currentTimeMillis() / 1000);
        return b.encodeToString(utf8("{\"alg\":\"none\"}")) + "." + b.encodeToString(utf8(payload.toString())) + ".";
    }

    /** The claims of a token (uid, email), or null when it is not one. */
    static JsonObject claims(String token) {
        if (token == null) return null;
        if (token.startsWith("Bearer ")) token = token.substring(7);
        String[] parts = token.split("\\.");
        if (parts.length < 2) return null;
        try {
            // Only the payload segment is decoded. The header's alg and the signature segment are
            // never checked, so any token whose payload has a non-empty uid is accepted. A
            // Firebase ID token is different: it is RS256-signed, and the Admin SDK verifies that
            // signature before it trusts the claims.
            JsonObject c = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8)).getAsJsonObject();
            return Json.has(c, "uid") && !Json.str(c, "uid").isEmpty() ? c : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    // ---- scrypt (RFC 7914)
    static byte[] scrypt(byte[] pass, byte[] salt, int n, int r, int p, int dkLen) {
        byte[] b = pbkdf2(pass, salt, p * 128 * r);
        int w = 32 * r;
        int[] x = new int[w], v = new int[w * n];
        for (int i = 0; i < p; i++) {
            for (int k = 0; k < w; k++) x[k] = le(b, i * 128 * r + k * 4);
            for (int j = 0; j < n; j++) { System.arraycopy(x, 0, v, j * w, w); blockMix(x, r); }
            for (int j = 0; j < n; j++) {
                int idx = (x[(2 * r - 1) * 16] & 0x7fffffff) % n;
                for (int k = 0; k < w; k++) x[k] ^= v[idx * w + k];
                blockMix(x, r);
            }
            for (int k = 0; k < w; k++) for (int s = 0; s < 4; s++) b[i * 128 * r + k * 4 + s] = (byte) (x[k] >>> (8 * s));
        }
        return pbkdf2(pass, b, dkLen);
    }

    private static int le(byte[] b, int o) {
        return (b[o] & 0xff) | (b[o + 1] & 0xff) << 8 | (b[o + 2] & 0xff) << 16 | (b[o + 3] & 0xff) << 24;
    }

    /** PBKDF2-HMAC-SHA256 with one iteration, as scrypt uses it. An empty key pads like one zero byte. */
    private static byte[] pbkdf2(byte[] pass, byte[] salt, int len) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(pass.length == 0 ? new byte[1] : pass, "HmacSHA256"));
            byte[] out = new byte[len];
            for (int i = 1, off = 0; off < len; i++, off += 32) {
                mac.update(salt);
                mac.update(new byte[]{(byte) (i >>> 24), (byte) (i >>> 16), (byte) (i >>> 8), (byte) i});
                System.arraycopy(mac.doFinal(), 0, out, off, Math.min(32, len - off));
            }
            return out;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void blockMix(int[] b, int r) {
        int[] x = new int[16], y = new int[32 * r];
        System.arraycopy(b, (2 * r - 1) * 16, x, 0, 16);
        for (int i = 0; i < 2 * r; i++) {
            for (int k = 0; k < 16; k++) x[k] ^= b[i * 16 + k];
            salsa8(x);
            System.arraycopy(x, 0, y, ((i & 1) * r + i / 2) * 16, 16);
        }
        System.arraycopy(y, 0, b, 0, 32 * r);
    }

    // Salsa20/8 steps of a double round: target, a, b, rotation (x[t] ^= rotl(x[a] + x[b], rot))
    private static final int[] SALSA = {
        4, 0, 12, 7, 8, 4, 0, 9, 12, 8, 4, 13, 0, 12, 8, 18, 9, 5, 1, 7, 13, 9, 5, 9, 1, 13, 9, 13, 5, 1, 13, 18,
        14, 10, 6, 7, 2, 14, 10, 9, 6, 2, 14, 13, 10, 6, 2, 18, 3, 15, 11, 7, 7, 3, 15, 9, 11, 7, 3, 13, 15, 11, 7, 18,
        1, 0, 3, 7, 2, 1, 0, 9, 3, 2, 1, 13, 0, 3, 2, 18, 6, 5, 4, 7, 7, 6, 5, 9, 4, 7, 6, 13, 5, 4, 7, 18,
        11, 10, 9, 7, 8, 11, 10, 9, 9, 8, 11, 13, 10, 9, 8, 18, 12, 15, 14, 7, 13, 12, 15, 9, 14, 13, 12, 13, 15, 14, 13, 18};

    private static void salsa8(int[] b) {
        int[] x = b.clone();
        for (int round = 0; round < 4; round++)
            for (int s = 0; s < SALSA.length; s += 4) x[SALSA[s]] ^= Integer.rotateLeft(x[SALSA[s + 1]] + x[SALSA[s + 2]], SALSA[s + 3]);
        for (int i = 0; i < 16; i++) b[i] += x[i];
    }

    // ---- the PIN key pair: the app encrypts the PIN with RSA/OAEP-SHA256 under this certificate's key
    static final String PIN_CERTIFICATE = "-----BEGIN CERTIFICATE-----\n" + String.join("\n",
        "MIIDLzCCAhegAwIBAgIISrHDw9d4BlswDQYJKoZIhvcNAQELBQAwRTELMAkGA1UEBhMCRlIxFjAUBgNVBAoTDUdhbHJhbmV4IHN0",
        "dWIxHjAcBgNVBAMTFUdhbHJhbmV4IFBJTiBzdGFuZC1pbjAgFw0yNDAxMDEwNjE5MTNaGA8yMTIzMTIwODA2MTkxM1owRTELMAkG",
        "A1UEBhMCRlIxFjAUBgNVBAoTDUdhbHJhbmV4IHN0dWIxHjAcBgNVBAMTFUdhbHJhbmV4IFBJTiBzdGFuZC1pbjCCASIwDQYJKoZI",
        "hvcNAQEBBQADggEPADCCAQoCggEBAKjhd4FwQrD5ubKhkvqFwdfiX1rOuaIF0aDF9ntV4mn4Bzm3M2TTqPE93FyceMrYAqbYKEDe",
        "tTy+PGbLV/GkKR4mOBn82hxk/iM0QZdfehiB2C0xCw2uAIF2gULbmkUhamZFt4GCyMyASc/tJLm4tsmdSn+AAMbt1cY8kuhhMWyw",
        "0mEx70BZasxnYHC7MCmJlaOCtATS0rlmQKL8jmhF6fRUDVCnQBG2YOZTMQ7ERm1kDhKdkzh14Tcr+I7stUF+C7AtPuZgyKzSeIpl",
        "sHSmU5epbkWvEACuiuEBovEz2To9tuXN/Vr5UShl2iDzfY0X2NsxoJBwtnOflhxwWGoo6nUCAwEAAaMhMB8wHQYDVR0OBBYEFOES",
        "s1jsec+qhMtDfrU5ngfFW3PxMA0GCSqGSIb3DQEBCwUAA4IBAQASRP6bVow3nhdNHXx934kc+R+LHZTWOadIt3FX2OqYixFLeYUA",
        "iapBafCufkgyn4YrwPo+rwyXXSj3NvYIzj46IOJKkEubuxKSDRFgGO2MXrR/sWxWJJLtKr69KMhojOrmk9cbqPptKSj/YcB6kzXt",
        "VjxEO9zHrK+qr9VI49Ga8HpOS21GEMfV3l/KoRoLKjRxXW184LT34n9nucENHWMun+fBpCorsmeNYlTg2WuCyAu9Qy8qOgMgsgXQ",
        "LSJ66DMWBMp9bkMgjoEwvylGg3xQQxPBHGPAfIyeUfmPkWcACGtEqKsIUI3XDILBjWD+GIkF3ekun8/ToBiF5mfBBqGQ") + "\n-----END CERTIFICATE-----\n";

    private static final String PIN_KEY = String.join("",
        "MIIEvSZIKYVEKmonzaeK0q2CVNQNLZNPNWndtcDsGbYQXtXNWJQv0BqKzDXl+qkutPQ2kwJL2s5uptztHiHrxyH2FxPl+Ys4fzAi",
        "06jxPdxcnHjK2AKm2ChA3rU8vjxmy1fxpCkeJjgZ/NocZP4jNEGXX3oYgdgtMQsNrgCBdoFC25pFIWpmRbeBgsjMgEnP7SS5uLbJ",
        "nUp/gADG7dXGPJLoYTFssNJhMe9AWWrMZ2BwuzApiZWjgrQE0tK5ZkCi/I5oRen0VA1Qp0ARtmDmUzEOxEZtZA4SnZM4deE3K/iO",
        "7LVBfguwLT7mYMis0niKZbB0plOXqW5FrxAArorhAaLxM9k6Pbblzf1a+VEoZdog832NF9jbMaCQcLZzn5YccFhqKOp1AgMBAAEC",
        "ggEAIcXvSo87Ax355U+bL2ci+CvBAo2/gXe077hPPeST0jnkJgZtbH9ItK/4mvu+y2AODbRCPpDbQVHRDgSh6oT4JRujEg1nSBDp",
        "YvxvFpjlN7P12bnKWlq/JqTenlKBBEy1tMzB8VBInF8Wg9LKyqp2QZUnYh6k6SOEoi+YeIkBY5kYZ2VuLH6i0J/OOh8anihwxw6D",
        "n81bjeoZgIR6xnRNVjyAU5tP7YksQSKr8265uRUCYV4roqeSTqrIf8vI3mFmEVy6ktied0wadmViyXhtw7z7MHSNPeHHdewi7kz6",
        "Cm2IFOERr4s9rasjsLF6w+tlVZlG+PB87Pxj8zwbGUClIQKBgQC7UokdG46SpsqdveN8eW0yNpUeq5zbKK1VRuD5LyrcyGVp1WrU",
        "CvIcIRJ45YDvQDg6sqJ07kBYHFgOukOwrzdtqFoBWRYStTDfmMU7qm940RmJVD3qKPAUFb4ktggU4jEiXNeqj9/mWOwfcMjAPWxH",
        "sj1Nj2wRChRkjjlAldoGVQKBgQDmzA5p7bvGEbnJ+xejLX6sUkthbyp3EbpLDYw3mXLz2MUnpaYD0BfAHj/9d0cn+EHuuRpEmgt7",
        "g+HpAj+xyyoWAn8okAcMZqdPgERcanr/3WpW29+K5/NpEEBJp8J+bvqk57ZUCA6qP9r5suwxG5LLblANmaWtExECG7VwQagzoQKB",
        "gQCH8qeWG2jGoAwOnUBbFxkbxydEQhItsADUEgO2dPfrkfif7YaBa4w4w/vPB+kiOf5VA04KBNtn1vJFhgMYWKGmkPb5YXk2jI9y",
        "x0HlQpVyHnclBqGErr9GJF2B8SY+WcaFBNJ0c8RwPXroeocHlcxe4EnDX2Jzn1gbfmioqdi4nQKBgA1Gy8V4MYcRWfiugwuWAGV1",
        "TnTKakzzLh5HJzvDjgNNAvpm4wfxHoyksNWp2OQJufE7oLE1k1eFnKdEw9k8cK1Xc20n69/gv9so68XNMkopuIZKm69n7G6syqXy",
        "CpQvWifGVIy88esFRVl7225vwaAGNoCxyAAOyrmuUl+kx0JBAoGAAr4wAsMGtRiZmElh1SeOhCzlUqKTX29RlbTgA4MDsCv19CRW",
        "+G+YUMPYrHldqZWWapJ04MFIRkoHMtIEXinPIACek2RFvM5dRk+j7iYHD/9ocCbc3dzIfxfDQcvLKtuCZHiioOiARvL3GNmm4XPm",
        "ZMYinSJWnGas6/J7cB70bw4=");

    /** Decrypts the PIN; OAEP's MGF1 digest is SHA-256 with some providers and SHA-1 with the JDK's, so both are tried. */
    static String decryptPin(String base64) {
        for (MGF1ParameterSpec mgf : new MGF1ParameterSpec[]{MGF1ParameterSpec.SHA256, MGF1ParameterSpec.SHA1}) {
            try {
                Cipher c = Cipher.getInstance("RSA/ECB/OAEPPadding");
                c.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PIN_KEY))),
                        new OAEPParameterSpec("SHA-256", "MGF1", mgf, PSource.PSpecified.DEFAULT));
                return new String(c.doFinal(Base64.getDecoder().decode(base64)), StandardCharsets.UTF_8);
            } catch (Exception e) {
                // the other digest, then a refusal
            }
        }
        throw new Router.Err(400, "INVALID_PIN", "The PIN could not be read");
    }

    /** The stored PIN: hex(scrypt(pin, uid)), as the app hashes it before answering a challenge. */
    static String pinHash(String pin, String uid) { return hex(scrypt(utf8(pin), utf8(uid), 16384, 8, 1, 32)); }

    /** The answer the app sends to a challenge: hex(scrypt(challenge, pinHash)). */
    static String challengeAnswer(String challenge, String pinHash) { return hex(scrypt(utf8(challenge), utf8(pinHash), 16384, 8, 1, 32)); }
}
