/*
 * Loads RSA key material from a configured path and uses it both to sign JWT claims into compact
 * JWS strings and to supply a resolver that verifies incoming tokens against every loaded public
 * key. configure picks one of three set-ups from the user store and signature algorithm settings.
 * It fills publicKey, jws and jwksResolver, which signClaims, getPublicKey and the resolver's
 * users then read, so configure must run before any of them. One JsonWebSignature is reused for
 * every token, so signing is serialized.
 */
package io.confluent.tokenapi.jwt;

import io.confluent.common.security.util.PemUtils;
import io.confluent.security.auth.common.TokenUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyPair;
import java.security.PublicKey;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.kafka.common.Configurable;
import org.apache.kafka.common.config.ConfigException;
import org.jose4j.jwk.JsonWebKey;
import org.jose4j.jwk.PublicJsonWebKey;
import org.jose4j.jws.JsonWebSignature;
import org.jose4j.jwt.JwtClaims;
import org.jose4j.keys.resolvers.JwksVerificationKeyResolver;
import org.jose4j.keys.resolvers.VerificationKeyResolver;
import org.jose4j.lang.JoseException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Provides point of access to JWS objects. Both to create and consume JWS.
 */
public class JwsProvider implements Configurable {

    private static final Logger log = LoggerFactory.getLogger(JwsProvider.class);

    /**
     * Reused signer that holds the algorithm header, private key and key id; only its payload
     * changes per call, and it stays null when only a public key is loaded.
     */
    private JsonWebSignature jws;

    private PublicKey publicKey;

    /**
     * Package-visible so token consumers in this package can verify signatures; it holds the
     * public JWKs of every loaded key pair, or an empty list in unsigned mode.
     */
    VerificationKeyResolver jwksResolver;

    public enum Algorithm {
        RS256, //public/private key signature
        NONE //not signed
    }

    @Override
    public void configure(Map<String, ?> props) {
        JwsConfig config = new JwsConfig(props);
        String tokenKeyPath = config.getString("token.key.path");

        String userStore = config.getString("user.store");
        // With no user store this instance only verifies: it loads a bare public key and leaves
        // jws and jwksResolver unset.
        if ("NONE".equals(userStore)) {
            loadPublicKey(Paths.get(tokenKeyPath));
        } else {
            String signatureAlgorithm = config.getString("token.signature.algorithm");
            // Unsigned mode needs no key file, and its resolver has no keys to check a signature
            // with.
            if (Algorithm.NONE.name().equals(signatureAlgorithm)) {
                jws = newJwsSignatory(null, Algorithm.NONE);
                jwksResolver = new JwksVerificationKeyResolver(new ArrayList<>());
            } else {
                // The path is checked only here because signing needs a private key; an empty
                // value fails fast with a config error.
                if (tokenKeyPath.isEmpty()) {
                    throw new ConfigException(String.format("Missing required configuration %s which has no default value.",
                            JwsConfig.TOKEN_KEY_PATH_CONFIG));
                }

                // valueOf throws IllegalArgumentException for any name other than RS256 or NONE.
                loadKeys(Paths.get(tokenKeyPath), Algorithm.valueOf(signatureAlgorithm));
            }
        }

    }

    public PublicKey getPublicKey() {
        return publicKey;
    }

    private JsonWebSignature newJwsSignatory(KeyPair keyPair, Algorithm signatureAlgorithm) {
        JsonWebSignature jws = new JsonWebSignature();
        // For none no key or key id is set and keyPair is never read, which is why configure can
        // pass null.
        if(signatureAlgorithm.equals(Algorithm.NONE)){
            jws.setAlgorithmHeaderValue("none");
            return jws;
        }

        PublicJsonWebKey jwk = buildPublicJsonWebKey(keyPair);
        // The SigningKey must be RSA based to be used with the RS256 algorithm
        jws.setAlgorithmHeaderValue(signatureAlgorithm.name());
        jws.setKey(jwk.getPrivateKey());
        jws.setKeyIdHeaderValue(jwk.getKeyId());
        return jws;
    }

    /**
     * Synchronized because setting the payload and then serializing both mutate the shared jws;
     * without the lock, two concurrent calls could each emit a token carrying the other's claims.
     */
    synchronized String signClaims(JwtClaims claims) throws JoseException {
        jws.setPayload(claims.toJson());
        return jws.getCompactSerialization();
    }

    private void loadPublicKey(Path tokenKeyPath) {
        try {
            // Any failure, such as a missing file or an unparsable key, becomes the same
            // IllegalStateException naming the config and path.
            publicKey = TokenUtils.loadPublicKey(new FileInputStream(tokenKeyPath.toString()));
            log.info(String.format("Loaded %s as a public key", tokenKeyPath));
        } catch (Throwable t) {
            throw new IllegalStateException(String.format("No token key file(s) could be loaded"
                            + " from config %s with path:%s", JwsConfig.TOKEN_KEY_PATH_CONFIG,
                    tokenKeyPath));
        }
    }

    private void loadKeys(Path keyPairPath, Algorithm signatureAlgorithm) {
        try {
            final List<Path> keys = getKeyPairPaths(keyPairPath);
            // Files that fail to load are logged and dropped, so one bad .pem in a directory does
            // not stop the others.
            final List<KeyPair> keyPairs = keys.stream().map(JwsProvider::tryLoadKeyPair).filter(
                    Optional::isPresent).map(Optional::get).collect(Collectors.toList());

            // Reached for an empty directory, or when every file failed to load.
            if (keyPairs.isEmpty()) {
                throw new IllegalStateException(String.format("No keypair(s) could be loaded"
                                + " from config %s with path:%s", JwsConfig.TOKEN_KEY_PATH_CONFIG,
                        keyPairPath));
            }
            // The first loaded pair signs new tokens and sets publicKey; for a directory, which
            // pair comes first follows the unsorted directory listing order.
            final KeyPair firstKeyPair = keyPairs.get(0);
            publicKey = firstKeyPair.getPublic();

            jws = newJwsSignatory(firstKeyPair, signatureAlgorithm);

            // Every loaded pair is published for verification, so tokens signed with any of these
            // keys still validate.
            List<JsonWebKey> jwkList = keyPairs.stream().map(JwsProvider::buildPublicJsonWebKey)
                    .collect(Collectors.toList());

            JwksVerificationKeyResolver keyResolver = new JwksVerificationKeyResolver(jwkList);
            // When more than one key could match a token, the resolver tries each against the
            // signature instead of failing as ambiguous.
            keyResolver.setDisambiguateWithVerifySignature(true);
            jwksResolver = keyResolver;
        } catch (IOException e) {
            String errorMsg = String.format("Unable to load token keyPair(s) from config %s"
                            + " with path:%s", JwsConfig.TOKEN_KEY_PATH_CONFIG,
                    keyPairPath);
            log.error(errorMsg, e);
            throw new IllegalStateException(errorMsg, e);
        }
    }

    private List<Path> getKeyPairPaths(Path keyPairPath) throws IOException {
        // A regular file is used as is, whatever its extension; otherwise the path is opened as a
        // directory and only entries matching *.pem are taken.
        if (Files.isRegularFile(keyPairPath)) {
            return Collections.singletonList(keyPairPath);
        } else {
            List<Path> keys = new ArrayList<>();
            try (DirectoryStream<Path> pems = Files.newDirectoryStream(keyPairPath, "*.pem")) {
                pems.forEach(keys::add);
            }
            return keys;
        }
    }

    private static PublicJsonWebKey buildPublicJsonWebKey(KeyPair keyPair) {
        try {
            PublicJsonWebKey jwk = PublicJsonWebKey.Factory.newPublicJwk(keyPair.getPublic());
            // The private key is attached so newJwsSignatory can sign with it.
            jwk.setPrivateKey(keyPair.getPrivate());
            return jwk;
        } catch (JoseException je) {
            String errorMsg = "Unable to convert keyPair into a PublicJsonWebKey";
            log.error(errorMsg, je);
            throw new IllegalStateException("Unable to create PublicJsonWebKey key", je);
        }
    }

    /**
     * Returns empty instead of throwing so loadKeys can skip unreadable files.
     */
    private static Optional<KeyPair> tryLoadKeyPair(Path path) {
        try (InputStream is = Files.newInputStream(path)) {
            KeyPair keyPair = PemUtils.loadKeyPair(is);
            return Optional.of(keyPair);
        } catch (Exception e) {
            String errorMsg = String.format("Unable to load token keyPair from config %s"
                            + " with path:%s", JwsConfig.TOKEN_KEY_PATH_CONFIG,
                    path);
            log.error(errorMsg, e);
            return Optional.empty();
        }
    }
}
