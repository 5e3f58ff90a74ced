/*
 * Pairs the apply-photo-delete path with a request naming a demand and a photo, and a response
 * holding apply info.
 */
package brarilia.protocol;

import foundation.network.wrapper.HttpApi;

public class EcapiApplyPhotoDeleteApi extends HttpApi {
    public static String apiURI = "/v2/ecapi.apply.photo.delete";

    public EcapiApplyPhotoDeleteRequest request = new EcapiApplyPhotoDeleteRequest();

    public EcapiApplyPhotoDeleteResponse response = new EcapiApplyPhotoDeleteResponse();
}
