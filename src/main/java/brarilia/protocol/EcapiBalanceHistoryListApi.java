/*
 * Pairs the balance-history path with a paging request and a response holding one page of history
 * entries.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

public class EcapiBalanceHistoryListApi extends HttpApi {
    public static String apiURI = "/v2/ecapi.balance.history.list";

    public EcapiBalanceHistoryListRequest request = new EcapiBalanceHistoryListRequest();

    public EcapiBalanceHistoryListResponse response = new EcapiBalanceHistoryListResponse();
}
