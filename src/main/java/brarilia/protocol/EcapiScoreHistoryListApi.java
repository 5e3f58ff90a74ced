/*
 * Pairs the points history path with the balance history request and response. Both are created
 * when the fields are initialized, so both exist as soon as the object does.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

/**
 * The points history. Same request and response shape as the balance history (page, per_page,
 * status; paged and SCORE_HISTORY rows), so those types are reused; only the path differs.
 */
public class EcapiScoreHistoryListApi extends HttpApi {
    public static String apiURI = "/v2/ecapi.score.history.list";

    public EcapiBalanceHistoryListRequest request = new EcapiBalanceHistoryListRequest();

    public EcapiBalanceHistoryListResponse response = new EcapiBalanceHistoryListResponse();
}
