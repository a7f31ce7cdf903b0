/*
 * Wraps an AsyncHttpClient so that each request becomes a lazy RxJava Single. Nothing is sent
 * until a subscriber arrives, every subscription executes the request again, and disposing a
 * subscription cancels its in-flight future. close shuts down the wrapped client that all prepared
 * Singles share.
 */
package io.confluent.telemetry.client;

import io.confluent.shaded.io.reactivex.Single;
import io.confluent.shaded.org.asynchttpclient.AsyncHttpClient;
import io.confluent.shaded.org.asynchttpclient.ListenableFuture;
import io.confluent.shaded.org.asynchttpclient.Request;
import io.confluent.shaded.org.asynchttpclient.Response;

import java.io.Closeable;
import java.io.IOException;

/**
 * An async HTTP client whose requests are {@link Single}s: each subscription sends the request
 * once, and disposing it cancels the request.
 */
public class CloseableRxHttpClient implements Closeable {

  private final AsyncHttpClient client;

  public CloseableRxHttpClient(AsyncHttpClient client) {
    this.client = client;
  }

  public Single<Response> prepare(Request request) {
    return Single.create(emitter -> {
      ListenableFuture<Response> future = client.executeRequest(request);
      // The cancel hook is registered before the completion callback is attached, so a dispose
      // that races with a fast response still reaches the future.
      emitter.setCancellable(() -> future.cancel(true));
      future.toCompletableFuture().whenComplete((response, error) -> {
        if (error != null) {
          // tryOnError is used because a cancelled future still completes with an error after the
          // subscriber has disposed. Plain onError would then route that error to RxJava's global
          // error handler.
          emitter.tryOnError(error);
        } else {
          emitter.onSuccess(response);
        }
      });
    });
  }

  @Override
  public void close() throws IOException {
    client.close();
  }
}
