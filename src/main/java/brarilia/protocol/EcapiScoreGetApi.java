/*
 * Pairs the points path with a request and a response, both created when the fields are
 * initialized, so both exist as soon as the object does.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

/**
 * The signed-in user's points. Carries no parameters, like the balance get request, whose type
 * is reused.
 */
public class EcapiScoreGetApi extends HttpApi {
    public static String apiURI = "/v2/ecapi.score.get";

    public EcapiBalanceGetRequest request = new EcapiBalanceGetRequest();

    public EcapiScoreGetResponse response = new EcapiScoreGetResponse();
}
