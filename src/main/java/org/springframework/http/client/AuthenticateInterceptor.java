package org.springframework.http.client;

import java.io.IOException;

import org.springframework.http.HttpRequest;

/**
 * Identifies the app's client on every request; the server refuses requests without it.
 */
public class AuthenticateInterceptor implements ClientHttpRequestInterceptor {

	public static final String HEADER = "X-Photoping-Client";
	public static final String CLIENT = "photopingscreen-android";

	@Override
	public ClientHttpResponse intercept(HttpRequest request, byte[] body, ClientHttpRequestExecution execution)
			throws IOException {
		request.getHeaders().set(HEADER, CLIENT);
		return execution.execute(request, body);
	}
}
