/*
 * Resolves each callback's URL against EnviromentConfig.serviceUrl() before handing it to AQuery's
 * own ajax.
 */
package brarilia;

import android.content.Context;

import app.EnviromentConfig;

import foundation.network.vender.androidquery.AQuery;

/**
 * The app's query: relative api paths go to the configured server, absolute URLs pass unchanged.
 * Once sent, the callback's getUrl() is the full URL.
 */
public class ElephantQuery extends AQuery {

    public ElephantQuery(Context context) {
        super(context);
    }

    @Override
    public <K> AQuery ajax(com.androidquery.callback.AjaxCallback<K> callback) {
        // Any URL beginning with "http", which also covers "https", is left alone. Anything else
        // is joined by plain string concatenation, so the slash between base and path has to come
        // from one of the two parts.
        if (!callback.getUrl().startsWith("http")) {
            callback.url(EnviromentConfig.serviceUrl() + callback.getUrl());
        }
        return super.ajax(callback);
    }
}
