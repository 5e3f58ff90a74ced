/*
 * Describes one routable link pattern and builds the Intent for a link that fits it. UIRouter asks
 * each entry in turn through intentFor and uses the first non-null answer.
 */
package bootstrap.router.deepLinking;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.List;

/**
 * One link pattern of UIRouter and the screen it opens. A "{id}" path segment matches any value,
 * which the screen receives in the extra named idKey.
 */
public class RouterEntry {

    private String mUri;
    private Class<? extends Activity> mTarget;
    private String mIdKey;
    private int mFlags;

    public RouterEntry(String uri, Class<? extends Activity> target, String idKey, int flags) {
        this.mUri = uri;
        this.mTarget = target;
        this.mIdKey = idKey;
        this.mFlags = flags;
    }

    public String getmUri() {
        return mUri;
    }

    /**
     * The intent that opens this entry's screen for link, or null when link does not match. The
     * scheme and the query are not compared: the app's links are told apart by "://goto/..." alone.
     */
    Intent intentFor(Context context, String link) {
        Uri pattern = Uri.parse(mUri);
        Uri uri = Uri.parse(link);
        if (uri.getHost() == null || !uri.getHost().equalsIgnoreCase(pattern.getHost())) {
            return null;
        }
        List<String> want = pattern.getPathSegments();
        List<String> got = uri.getPathSegments();
        // Segment counts must be equal, so goto/home/extra does not match the goto/home pattern.
        if (want.size() != got.size()) {
            return null;
        }
        String id = null;
        for (int i = 0; i < want.size(); i++) {
            // A {id} segment captures whatever sits at that position: pattern goto/goods/{id} with
            // link goto/goods/42 gives id "42". Other segments must match exactly, case included.
            // With two {id} segments, the later one wins.
            if ("{id}".equals(want.get(i))) {
                id = got.get(i);
            } else if (!want.get(i).equals(got.get(i))) {
                return null;
            }
        }
        Intent intent = new Intent(context, mTarget);
        // setFlags replaces any flags already set; UIRouter may still add FLAG_ACTIVITY_NEW_TASK
        // afterwards.
        intent.setFlags(mFlags);
        // If an idKey is set but the pattern has no {id} segment, the extra is put with a null
        // value.
        if (mIdKey != null) {
            intent.putExtra(mIdKey, id);
        }
        return intent;
    }
}
