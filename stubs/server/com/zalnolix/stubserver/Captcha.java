package com.zalnolix.stubserver;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * 'captcha / mobile-format': the image code (/v1/img/vcode answers a PNG with the digits drawn as seven-segment
 * figures; the code is kept per key and printed to stdout) and the mobile number rule
 * (/regexp/mobileFormat.json). Data key "captcha": "mobileFormat" (a Java regex), "codes" (key -> code).
 */
public final class Captcha extends Area {

    private static final SecureRandom RANDOM = new SecureRandom();

    /** Segments a..g of each digit, as in a seven-segment display. */
    private static final String[] SEGMENTS = {
            "abcdef", "bc", "abdeg", "abcdg", "bcfg", "acdfg", "acdefg", "abc", "abcdefg", "abcdfg"};

    Captcha() {
        on("/v1/img/vcode", this::image);
        on("/regexp/mobileFormat.json", this::mobileFormat);
    }

    @Override
    String key() {
        return "captcha";
    }

    /** key, width, height, len: a new code of len digits for key, drawn as a PNG. */
    private void image(Call call) throws IOException {
        String key = call.param("key");
        if (empty(key)) {
            call.fail("-1", "缺少参数key");
            return;
        }
        int length = number(call.param("len"), 4);
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < length; i++) {
            code.append(RANDOM.nextInt(10));
        }
        child(data(), "codes").addProperty(key, code.toString());
        System.out.println("[stub] captcha " + key + ": " + code);
        call.send(200, "image/png", png(code.toString(), number(call.param("width"), 100), number(call.param("height"), 36)));
    }

    /** Raw {mobileFormat} (no envelope). */
    private void mobileFormat(Call call) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("mobileFormat", str(data(), "mobileFormat"));
        call.json(body);
    }

    static String code(String key) {
        return key == null ? null : str(child(StubServer.section("captcha"), "codes"), key);
    }

    /** Whether value is the code of key; a code is good for one check only. */
    static boolean check(String key, String value) {
        String code = code(key);
        child(StubServer.section("captcha"), "codes").remove(key);
        return code != null && value != null && code.equalsIgnoreCase(value.trim());
    }

    static boolean isMobile(String mobile) {
        return mobile != null && mobile.matches(str(StubServer.section("captcha"), "mobileFormat"));
    }

    private static int number(String s, int fallback) {
        try {
            return Math.max(1, Math.min(400, Integer.parseInt(s)));
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    /** A grey PNG of width x height with the digits drawn in dark blue. */
    static byte[] png(String digits, int width, int height) throws IOException {
        int[] rgb = new int[width * height];
        Arrays.fill(rgb, 0xEEEEEE);
        int cell = width / (digits.length() + 1);
        int w = Math.max(3, cell * 2 / 3);
        int h = Math.max(5, height * 2 / 3);
        int t = Math.max(1, Math.min(w, h) / 6);
        for (int i = 0; i < digits.length(); i++) {
            int x = cell / 2 + i * cell + (cell - w) / 2;
            int y = (height - h) / 2;
            String on = SEGMENTS[digits.charAt(i) - '0'];
            int mid = y + h / 2 - t / 2;
            if (on.indexOf('a') >= 0) fill(rgb, width, x, y, w, t);
            if (on.indexOf('b') >= 0) fill(rgb, width, x + w - t, y, t, h / 2);
            if (on.indexOf('c') >= 0) fill(rgb, width, x + w - t, y + h / 2, t, h - h / 2);
            if (on.indexOf('d') >= 0) fill(rgb, width, x, y + h - t, w, t);
            if (on.indexOf('e') >= 0) fill(rgb, width, x, y + h / 2, t, h - h / 2);
            if (on.indexOf('f') >= 0) fill(rgb, width, x, y, t, h / 2);
            if (on.indexOf('g') >= 0) fill(rgb, width, x, mid, w, t);
        }
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < height; y++) {
            raw.write(0);
            for (int x = 0; x < width; x++) {
                int p = rgb[y * width + x];
                raw.write(p >> 16 & 0xff);
                raw.write(p >> 8 & 0xff);
                raw.write(p & 0xff);
            }
        }
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(idat)) {
            raw.writeTo(z);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        int32(ihdr, width);
        int32(ihdr, height);
        ihdr.write(new byte[]{8, 2, 0, 0, 0}); // 8-bit RGB
        chunk(out, "IHDR", ihdr.toByteArray());
        chunk(out, "IDAT", idat.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void fill(int[] rgb, int width, int x0, int y0, int w, int h) {
        int height = rgb.length / width;
        for (int y = Math.max(0, y0); y < Math.min(height, y0 + h); y++) {
            for (int x = Math.max(0, x0); x < Math.min(width, x0 + w); x++) {
                rgb[y * width + x] = 0x1F3F8F;
            }
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] body) {
        int32(out, body.length);
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(body);
        out.write(typeBytes, 0, 4);
        out.write(body, 0, body.length);
        int32(out, (int) crc.getValue());
    }

    private static void int32(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16 & 0xff);
        out.write(v >>> 8 & 0xff);
        out.write(v & 0xff);
    }
}
