/*
 * Reads a whole input stream into a byte array and decodes bytes as UTF-8 text; a null stream
 * yields an empty array.
 */
package com.aldabex.mobile.fortersdk.utils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class StreamUtils {
  public static byte[] read(InputStream in) throws IOException {
    if (in == null) {
      return new byte[0];
    }
    // Try-with-resources closes the caller's stream once it has been read.
    try (InputStream input = in) {
      return input.readAllBytes();
    }
  }

  public static String asString(byte[] bytes) {
    return new String(bytes, StandardCharsets.UTF_8);
  }
}
