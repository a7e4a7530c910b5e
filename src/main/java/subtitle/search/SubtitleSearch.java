/*
 * Base for SearchSubtitles requests: subclasses supply the positional parameters, and
 * searchSubtitles executes the call and maps the result's data array into SubtitleInfo objects.
 */
package subtitle.search;

import androidx.annotation.NonNull;

import subtitle.models.SubtitleInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.xmlrpc.XmlRpcException;
import org.apache.xmlrpc.client.XmlRpcClient;

public abstract class SubtitleSearch {

    @NonNull
    public final List<SubtitleInfo> searchSubtitles(@NonNull XmlRpcClient client,
                                                    @NonNull XmlRpcMapper mapper) throws XmlRpcException {
        final Object result = client.execute("SearchSubtitles", createParams());
        try {
            //noinspection unchecked
            return mapper.mapList(SubtitleInfo.class, (Map<String, Object>) result);
        } catch (InstantiationException | IllegalAccessException ignore) {}
        return new ArrayList<>();
    }

    public abstract Object[] createParams();

}
