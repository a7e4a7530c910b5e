/*
 * Performs one attempt of an XML-RPC call for a RetryCall. It logs the method and parameters, runs
 * the call once through the owning client without retrying, and logs the result.
 */
package rpc.retry;

import java.util.Arrays;
import java.util.concurrent.Callable;

import org.apache.xmlrpc.XmlRpcException;

public final class XmlRpcCall implements Callable<Object>
{
    public final RetryingRpcClient.RetryCall retryCall;
    public final String    method;
    public final Object[]  params;

    public XmlRpcCall(final RetryingRpcClient.RetryCall retryCall,
                      final String method,
                      final Object[] params)
    {
        this.retryCall = retryCall;
        this.method = method;
        this.params = params;
    }

    @Override
    public Object call() throws XmlRpcException
    {
        // deepToString also prints nested arrays element by element, and it runs even when debug
        // logging is off.
        RetryingRpcClient.LOG.debug("Calling method: {}, with params: {}", method, Arrays.deepToString(params));
        final Object result = RetryingRpcClient.executeOnce(retryCall.client, method, params);
        RetryingRpcClient.LOG.debug("Response: {}", result);
        return result;
    }
}
