package rpc.retry;

import h7.b_2;
import h7.c_2;

import j7.g_2;

import java.util.concurrent.Callable;

import org.apache.xmlrpc.XmlRpcException;
import org.apache.xmlrpc.client.XmlRpcClient;
import org.apache.xmlrpc.client.XmlRpcClientConfig;

/**
 * An XmlRpcClient whose execute retries failed calls. Every execute builds a fresh RetryCall with
 * the budget below.
 */
public final class RetryingRpcClient extends XmlRpcClient
{
    public static final b_2 LOG;

    /**
     * With 5 and 1000 ms, a call that keeps failing makes 5 attempts and sleeps 4 times, about 4 s
     * of waiting in total.
     */
    public final int  maxRetries   = 5;
    public final long retryDelayMs = 1000L;

    static {
        int initState = c_2.a;
        b_2 logger = c_2.b(RetryingRpcClient.class.getName());
        // When c_2.d is set, the class two frames past g_2 in the class context is compared with
        // this class, and a mismatch is reported through g_2.a.
        if (c_2.d) {
            g_2.a_2 securityManager = g_2.a;
            Class callerClass = null;
            if (securityManager == null) {
                if (g_2.b) {
                    securityManager = null;
                } else {
                    securityManager = null;
                    try {
                        securityManager = new g_2.a_2();
                    } catch (SecurityException e) {
                        // no security manager available, caller stays unknown
                    }
                    // Stored together with the flag so later lookups reuse the result, including a
                    // null one after a SecurityException.
                    g_2.a = securityManager;
                    g_2.b = true;
                }
            }
            if (securityManager != null) {
                Class[] classContext = securityManager.getClassContext();
                String name = g_2.class.getName();
                int index;
                for (index = 0; index < classContext.length && !name.equals(classContext[index].getName()); index++) {}
                int callerIndex;
                if (index >= classContext.length || (callerIndex = index + 2) >= classContext.length) {
                    throw new IllegalStateException("Failed to find org.slf4j.helpers.Util or its caller in the stack; this should not happen");
                }
                callerClass = classContext[callerIndex];
            }
            if (callerClass != null && !callerClass.isAssignableFrom(RetryingRpcClient.class)) {
                g_2.a(String.format("Detected logger name mismatch. Given name: \"%s\"; computed name: \"%s\".",
                        logger.getName(), callerClass.getName()));
                g_2.a("See http://www.slf4j.org/codes.html#loggerNameMismatch for an explanation");
            }
        }
        LOG = logger;
    }

    public RetryingRpcClient(final XmlRpcClientConfig config)
    {
        super();
        this.setConfig(config);
    }

    /**
     * Every failure leaves as an XmlRpcException with the cause kept. That covers the last
     * attempt's error, any non-XML-RPC exception and an interrupt during the delay.
     */
    @Override
    public Object execute(final String method, final Object[] args)
            throws XmlRpcException {
        final RetryCall call = new RetryCall(
                maxRetries, retryDelayMs, method, args);
        try {
            return call.call();
        }
        catch (Exception e) {
            throw new XmlRpcException(
                    "Exception occurred during XML-RPC call", e);
        }
    }

    // Runs a single call through the plain XmlRpcClient, bypassing the retry loop.
    public static Object executeOnce(final RetryingRpcClient client,
                                     final String method, final Object[] params)
            throws XmlRpcException {
        // Must reach XmlRpcClient.execute, not this class's override, or each attempt would start
        // a nested retry loop.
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

        /**
         * The budget is copied to a local, so calling this again starts from the full count. Only
         * XmlRpcException triggers a retry; anything else propagates at once. A budget of 0 or 1
         * still makes exactly one attempt with no sleep.
         */
        @Override
        public Object call() throws Exception {
            int remaining = remainingRetries;
            while (true) {
                remaining -= 1;
                try {
                    return xmlRpcCall.call();
                }
                catch (XmlRpcException e) {
                    if (remaining > 0) {
                        Thread.sleep(delayMs);
                    } else {
                        throw e;
                    }
                }
            }
        }
    }

    /**
     * Lets the static executeOnce reach the superclass execute, which a plain call through the
     * instance would route to the override.
     */
    private Object superExecute(final String method, final Object[] params)
            throws XmlRpcException {
        return super.execute(method, params);
    }
}
