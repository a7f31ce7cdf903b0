package io.confluent.tokenapi.jwt;

import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;

import java.security.Principal;
import java.security.PublicKey;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import org.apache.kafka.common.Configurable;
import org.jose4j.jwt.JwtClaims;
import org.jose4j.jwt.NumericDate;
import org.jose4j.jwt.consumer.InvalidJwtException;
import org.jose4j.jwt.consumer.JwtConsumer;
import org.jose4j.jwt.consumer.JwtConsumerBuilder;
import org.jose4j.lang.JoseException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Provides point of access to JWT objects. Both to create and consume JWT.
 */
public class JwtProvider implements Configurable {

    private static final Logger log = LoggerFactory.getLogger(JwtProvider.class);

    private JwsProvider jws;

    public String issuer;

    private long maxTokenLifetime;

    private LoadingCache<String, JwtConsumer> jwtConsumerCache;


    @Override
    public void configure(Map<String, ?> props) {
        JwtConfig config = new JwtConfig(props);
        issuer = config.getString("token.issuer");
        // The max token lifetime is kept in seconds, the unit used by NumericDate.
        maxTokenLifetime = config.getLong("token.max.lifetime.ms") / 1000L;
        // Consumers are cached per expected subject, up to 100 entries, so repeated refreshes
        // reuse the built consumer.
        initializeJwtConsumerCache(100);

        jws = new JwsProvider();
        jws.configure(props);
    }


    private void initializeJwtConsumerCache(long maxSize) {
        CacheLoader<String, JwtConsumer> loader = new CacheLoader<String, JwtConsumer>() {
            @Override
            public JwtConsumer load(String subject) {
                return newJwtConsumer(subject);
            }
        };
        jwtConsumerCache = CacheBuilder.newBuilder().maximumSize(maxSize).build(loader);
    }

    public PublicKey getPublicKey() {
        return jws.getPublicKey();
    }

    /**
     * Token is valid for token.max.lifetime.ms milliseconds.
     *
     * @param requester - Requester of the new token.
     * @param audience  - Audience parameter for resource server.
     * @return the claims of the new token
     */
    private JwtClaims newJwtToken(Principal requester, String... audience) {
        JwtClaims claims = new JwtClaims();
        //jti
        claims.setGeneratedJwtId();
        //iss
        claims.setIssuer(issuer);
        //sub
        claims.setSubject(requester.getName());
        //exp
        claims.setExpirationTimeMinutesInTheFuture(maxTokenLifetime / 60f);
        //iat
        claims.setIssuedAtToNow();
        //nbf
        claims.setNotBeforeMinutesInThePast(1);
        //aud
        if (audience.length > 0) {
            claims.setAudience(audience);
        }
        //azp
        claims.setClaim("azp", requester.getName());
        //auth_time
        claims.setNumericDateClaim("auth_time", NumericDate.now());
        return claims;
    }

    public String newJwsToken(Principal principal, String... audience) throws JoseException {
        return signClaims(newJwtToken(principal, audience));
    }

    public String refreshToken(Principal requester, String jwt) throws JoseException {
        try {
            // The cache key is the requester's name, which the consumer then requires as the
            // token's subject, so only the token's own subject can refresh it.
            JwtConsumer jwtConsumer = jwtConsumerCache.get(requester.getName());
            JwtClaims claims = jwtConsumer.processToClaims(jwt);
            //exp
            claims.setExpirationTimeMinutesInTheFuture(maxTokenLifetime / 60f);
            //iat
            claims.setIssuedAtToNow();
            //azp
            claims.setClaim("azp", requester.getName());

            return signClaims(claims);
        } catch (InvalidJwtException | ExecutionException e) {
            throw new JoseException("Unable to refresh invalid token", e);
        }
    }

    /**
     * Returns the token lifetime in seconds. This is the same value that is expected by the JWT
     * {@code exp} claim.
     */
    public long tokenLifetime() {
        return maxTokenLifetime;
    }

    private String signClaims(JwtClaims claims) throws JoseException {
        return jws.signClaims(claims);
    }

    private JwtConsumer newJwtConsumer(String subject) {
        return new JwtConsumerBuilder()
                .setRequireJwtId()
                .setExpectedIssuer(true, issuer)
                .setSkipDefaultAudienceValidation()
                .setRequireSubject()
                .setExpectedSubject(subject)
                .setRequireExpirationTime()
                .setAllowedClockSkewInSeconds(30)
                .setVerificationKeyResolver(jws.jwksResolver)
                .build();
    }
}
