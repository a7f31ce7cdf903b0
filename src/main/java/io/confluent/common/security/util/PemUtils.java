package io.confluent.common.security.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

/**
 * Reads PEM encoded RSA keys: a public key ("PUBLIC KEY", X.509), and a key pair from its private
 * key ("PRIVATE KEY", PKCS#8, or "RSA PRIVATE KEY", PKCS#1, as openssl genrsa writes them).
 */
public final class PemUtils {

  /** The DER prefix of a PKCS#8 AlgorithmIdentifier for rsaEncryption, with NULL parameters. */
  private static final byte[] RSA_ALGORITHM_ID = {0x30, 0x0d, 0x06, 0x09, 0x2a, (byte) 0x86, 0x48,
      (byte) 0x86, (byte) 0xf7, 0x0d, 0x01, 0x01, 0x01, 0x05, 0x00};

  private PemUtils() {
  }

  public static PublicKey loadPublicKey(InputStream in) throws IOException,
      GeneralSecurityException {
    byte[] der = decode(read(in), "PUBLIC KEY");
    if (der == null) {
      throw new IOException("No PEM public key found");
    }
    return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(der));
  }

  public static KeyPair loadKeyPair(InputStream in) throws IOException, GeneralSecurityException {
    String pem = read(in);
    byte[] pkcs8 = decode(pem, "PRIVATE KEY");
    if (pkcs8 == null) {
      byte[] pkcs1 = decode(pem, "RSA PRIVATE KEY");
      if (pkcs1 == null) {
        throw new IOException("No PEM private key found");
      }
      pkcs8 = wrapPkcs1(pkcs1);
    }
    KeyFactory factory = KeyFactory.getInstance("RSA");
    PrivateKey privateKey = factory.generatePrivate(new PKCS8EncodedKeySpec(pkcs8));
    RSAPrivateCrtKey crtKey = (RSAPrivateCrtKey) privateKey;
    PublicKey publicKey = factory.generatePublic(
        new RSAPublicKeySpec(crtKey.getModulus(), crtKey.getPublicExponent()));
    return new KeyPair(publicKey, privateKey);
  }

  private static String read(InputStream in) throws IOException {
    try (InputStream input = in) {
      return new String(input.readAllBytes(), StandardCharsets.US_ASCII);
    }
  }

  /** The DER bytes of the first PEM block of this type, or null. */
  private static byte[] decode(String pem, String type) {
    String begin = "-----BEGIN " + type + "-----";
    int start = pem.indexOf(begin);
    int end = pem.indexOf("-----END " + type + "-----");
    if (start < 0 || end < start) {
      return null;
    }
    return Base64.getMimeDecoder().decode(pem.substring(start + begin.length(), end).trim());
  }

  /** A PKCS#8 PrivateKeyInfo around a PKCS#1 RSAPrivateKey. */
  private static byte[] wrapPkcs1(byte[] pkcs1) {
    ByteArrayOutputStream body = new ByteArrayOutputStream();
    body.writeBytes(new byte[] {0x02, 0x01, 0x00});
    body.writeBytes(RSA_ALGORITHM_ID);
    body.write(0x04);
    body.writeBytes(derLength(pkcs1.length));
    body.writeBytes(pkcs1);
    ByteArrayOutputStream info = new ByteArrayOutputStream();
    info.write(0x30);
    info.writeBytes(derLength(body.size()));
    info.writeBytes(body.toByteArray());
    return info.toByteArray();
  }

  private static byte[] derLength(int length) {
    if (length < 0x80) {
      return new byte[] {(byte) length};
    }
    if (length < 0x100) {
      return new byte[] {(byte) 0x81, (byte) length};
    }
    return new byte[] {(byte) 0x82, (byte) (length >> 8), (byte) length};
  }
}
