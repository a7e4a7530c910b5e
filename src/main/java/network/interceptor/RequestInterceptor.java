package network.interceptor;

import androidx.annotation.NonNull;

import connection.Response;

import chain.Chain;

import interceptor.Interceptor;

import java.io.IOException;

import app.AppContext;

/**
 * {@link Interceptor} that runs the request and network checks before executing
 * the chain's connection.
 */
public final class RequestInterceptor implements Interceptor {

    @NonNull
    @Override
    public final Response.Body intercept(@NonNull Chain chain) throws IOException {
        // Request check runs before the network check; if either throws, the connection never
        // executes.
        AppContext.get().requestChecker.checkRequest(chain.request);
        AppContext.get().requestChecker.checkNetwork();
        return chain.connection().execute();
    }

}
