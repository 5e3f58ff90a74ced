/*
 * Pairs the balance-get path with a parameterless request and a response holding the balance and
 * its rule text.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

public class EcapiBalanceGetApi extends HttpApi {
    public static String apiURI = "/v2/ecapi.balance.get";

    public EcapiBalanceGetRequest request = new EcapiBalanceGetRequest();

    public EcapiBalanceGetResponse response = new EcapiBalanceGetResponse();
}
