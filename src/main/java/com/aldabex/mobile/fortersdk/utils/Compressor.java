/*
 * Turns a string into a compact, text-safe form: its UTF-8 bytes are gzipped and then
 * Base64-encoded on one line.
 */
package com.aldabex.mobile.fortersdk.utils;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;

public class Compressor {
  // gzip, then Base64 without line breaks
  public static String compress(String data) throws IOException {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    // Try-with-resources closes the gzip stream, which writes its trailer before the bytes are
    // read out.
    try (GZIPOutputStream gzip = new GZIPOutputStream(bytes)) {
      gzip.write(data.getBytes(StandardCharsets.UTF_8));
    }
    return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
  }
}
