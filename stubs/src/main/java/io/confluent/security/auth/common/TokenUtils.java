/*
 * Stand-in for the security plug-in's token utilities (not to be had): reads the PEM encoded RSA
 * public key ("-----BEGIN PUBLIC KEY-----", X.509) that verifies the metadata service's tokens.
 */
package io.confluent.security.auth.common;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

public final class TokenUtils {

  private TokenUtils() {
  }

  public static PublicKey loadPublicKey(InputStream in)
      throws IOException, GeneralSecurityException {
    try (InputStream input = in) {
      String pem = new String(input.readAllBytes(), StandardCharsets.US_ASCII);
      int begin = pem.indexOf("-----BEGIN PUBLIC KEY-----");
      int end = pem.indexOf("-----END PUBLIC KEY-----");
      if (begin < 0 || end < begin) {
        throw new IOException("No PEM public key found");
      }
      String base64 = pem.substring(begin + "-----BEGIN PUBLIC KEY-----".length(), end)
          .replaceAll("\\s", "");
      return KeyFactory.getInstance("RSA")
          .generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(base64)));
    }
  }
}
