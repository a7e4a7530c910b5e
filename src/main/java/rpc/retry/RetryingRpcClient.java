/*
 * Extends the XML-RPC client so that execute retries failed calls. It builds a RetryCall with 5
 * attempts and a 1000 ms pause; RetryCall drives an XmlRpcCall, which returns through executeOnce
 * to the superclass execute. Routing through superExecute keeps each attempt from re-entering the
 * overridden execute and starting a nested retry loop. Whatever escapes the loop is wrapped in a
 * new XmlRpcException.
 */
package rpc.retry;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.concurrent.Callable;

import org.apache.xmlrpc.XmlRpcException;
import org.apache.xmlrpc.client.XmlRpcClient;
import org.apache.xmlrpc.client.XmlRpcClientConfig;

public final class RetryingRpcClient extends XmlRpcClient
{
    public static final Logger LOG;

    /**
     * Counts total attempts, not extra ones: with 5 the call runs at most 5 times with 4 pauses,
     * about 4 seconds of waiting.
     */
    public final int  maxRetries   = 5;
    public final long retryDelayMs = 1000L;

    static {
        LOG = LoggerFactory.getLogger(RetryingRpcClient.class);
    }

    public RetryingRpcClient(final XmlRpcClientConfig config)
    {
        super();
        this.setConfig(config);
    }

    @Override
    public Object execute(final String method, final Object[] args)
            throws XmlRpcException {
        final RetryCall call = new RetryCall(
                maxRetries, retryDelayMs, method, args);
        try {
            return call.call();
        }
        catch (Exception e) {
            // The last XmlRpcException, an InterruptedException from the pause, or any other
            // exception from the call all end up wrapped here.
            throw new XmlRpcException(
                    "Exception occurred during XML-RPC call", e);
        }
    }

    // Runs a single call through the plain XmlRpcClient, bypassing the retry loop.
    public static Object executeOnce(final RetryingRpcClient client,
                                     final String method, final Object[] params)
            throws XmlRpcException {
        return client.superExecute(method, params);
    }

    public final class RetryCall implements Callable<Object>
    {
        final RetryingRpcClient client = RetryingRpcClient.this;
        public final XmlRpcCall xmlRpcCall;

        public final int remainingRetries;
        public final long delayMs;

        public RetryCall(final int maxRetries, final long retryDelayMs,
                         final String method, final Object[] params)
        {
            this.remainingRetries = maxRetries;
            this.delayMs = retryDelayMs;
            this.xmlRpcCall = new XmlRpcCall(this, method, params);
        }

        @Override
        public Object call() throws Exception {
            int remaining = remainingRetries;
            while (true) {
                remaining -= 1;
                try {
                    return xmlRpcCall.call();
                }
                catch (XmlRpcException e) {
                    // Only XmlRpcException is retried; any other exception leaves the loop at
                    // once.
                    if (remaining > 0) {
                        Thread.sleep(delayMs);
                    } else {
                        throw e;
                    }
                }
            }
        }
    }

    private Object superExecute(final String method, final Object[] params)
            throws XmlRpcException {
        return super.execute(method, params);
    }
}
