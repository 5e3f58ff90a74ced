/*
 * Gives the project a concrete AQuery whose chained calls return this subclass, built from a
 * Context.
 */
package foundation.network.vender.androidquery;

import android.content.Context;

import com.androidquery.AbstractAQuery;

/**
 * android-query's AQuery under the project's package, so that ajax and progress return this type.
 */
public class AQuery extends AbstractAQuery<AQuery> {

    public AQuery(Context context) {
        super(context);
    }
}
