/*
 * Runs the download strategy's Wi-Fi and network-availability checks for the chain's task, then
 * executes the chain's connection, creating one if needed, and returns the connected result.
 */
package network.interceptor;

import androidx.annotation.NonNull;

import com.liulishuo.okdownload.OkDownload;
import com.liulishuo.okdownload.core.connection.DownloadConnection;
import com.liulishuo.okdownload.core.download.DownloadChain;
import com.liulishuo.okdownload.core.interceptor.Interceptor;

import java.io.IOException;

/**
 * {@link Interceptor.Connect} that runs the request and network checks before executing
 * the chain's connection.
 */
public final class RequestInterceptor implements Interceptor.Connect {

    @NonNull
    @Override
    public final DownloadConnection.Connected interceptConnect(@NonNull DownloadChain chain) throws IOException {
        // If either check throws, the execute call below is never reached, so no connection is
        // opened.
        OkDownload.with().downloadStrategy().inspectNetworkOnWifi(chain.getTask());
        OkDownload.with().downloadStrategy().inspectNetworkAvailable();
        return chain.getConnectionOrCreate().execute();
    }

}
