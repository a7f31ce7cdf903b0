/*
 * Replaces the body Jetty writes for errors it raises itself with a JSON ErrorMessage, and turns
 * off the stack trace and servlet name that Jetty's default error pages can carry.
 */
package io.confluent.rbacapi.errorhandlers;

import com.fasterxml.jackson.databind.ObjectMapper;

import io.confluent.rbacapi.entities.ErrorMessage;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.http.HttpStatus;
import org.eclipse.jetty.http.MimeTypes;
import org.eclipse.jetty.server.Request;
import org.eclipse.jetty.server.handler.ErrorHandler;

/**
 * Errors that Jetty answers itself (such as a failed authentication) come back as the service's
 * JSON error instead of Jetty's HTML page, and never with a stack trace.
 */
public class NoJettyDefaultStackTraceErrorHandler extends ErrorHandler {

  private static final ObjectMapper MAPPER = new ObjectMapper();

  public NoJettyDefaultStackTraceErrorHandler() {
    setShowStacks(false);
    setShowServlet(false);
  }

  @Override
  protected void generateAcceptableResponse(Request baseRequest, HttpServletRequest request,
                                            HttpServletResponse response, int code,
                                            String message) throws IOException {
    // Marks the request handled so no other handler writes a body after this one.
    baseRequest.setHandled(true);
    response.setContentType(MimeTypes.Type.APPLICATION_JSON.asString());
    // Without a message the standard reason phrase for the code is used, such as "Unauthorized"
    // for 401.
    String text = message == null ? HttpStatus.getMessage(code) : message;
    // The status code fills both numeric fields of the ErrorMessage.
    response.getWriter().write(MAPPER.writeValueAsString(new ErrorMessage(code, code, text)));
  }
}
