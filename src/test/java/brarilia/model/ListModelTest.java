/*
 * Sends two requests on one list model before either answers and checks where each answer goes. On
 * a ShopSearchListModel, a recommended-shops load and a search each reach their own listener with
 * their own shops. On a ProductListModel, a second request sent while the first is in flight gets
 * no answer at all. answers holds what each listener received: slot 0 for the first call and slot
 * 1 for the second.
 */
package brarilia.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import app.AppTestCase;

import brarilia.protocol.ENUM_SALE_STATUS;
import brarilia.protocol.ENUM_SORT_KEY;
import brarilia.protocol.ENUM_SORT_VALUE;
import brarilia.protocol.EcapiProductListApi;
import brarilia.protocol.EcapiShopListApi;

import foundation.network.wrapper.HttpApi;

import org.junit.Test;

public class ListModelTest extends AppTestCase {
    private final HttpApi[] answers = new HttpApi[2];

    @Test
    public void aSearchSentWhileTheRecommendedShopsLoadLeavesEachCallerItsOwnShops() {
        ShopSearchListModel model = new ShopSearchListModel(context);
        model.getRecommendShops(api -> answers[0] = api);
        // Sent before the first request answers, so both are in flight at once.
        model.getSearchShops(api -> answers[1] = api, ENUM_SORT_KEY.POPULAR.value(), ENUM_SORT_VALUE.DESC.value(),
                null, null, "cement");
        waitFor(() -> answers[0] != null && answers[1] != null);

        assertNotNull(answers[0]);
        // Three recommended shops and one match for the cement search are what the server returns
        // for these two calls.
        assertEquals(3, ((EcapiShopListApi) answers[0]).response.suppliers.size());
        assertEquals(1, ((EcapiShopListApi) answers[1]).response.suppliers.size());
    }

    @Test
    public void aSecondLoadWhileTheFirstIsInFlightLeavesTheAnswerToTheFirstCaller() {
        ProductListModel model = new ProductListModel(context);
        model.getSortProducts(api -> answers[0] = api, ENUM_SORT_KEY.DEFAULT.value(), ENUM_SORT_VALUE.DESC.value(),
                null, "1", null, null, ENUM_SALE_STATUS.ONSALE.value());
        model.getSortProducts(api -> answers[1] = api, ENUM_SORT_KEY.DEFAULT.value(), ENUM_SORT_VALUE.DESC.value(),
                null, "2", null, null, ENUM_SALE_STATUS.ONSALE.value());
        // Waits only for the first answer; settle then gives the second one time to arrive if it
        // was going to.
        waitFor(() -> answers[0] != null);
        settle();

        assertNotNull(answers[0]);
        // The answer carries the first call's request, with shop "1", not the second call's "2".
        assertEquals("1", ((EcapiProductListApi) answers[0]).request.shop);
        assertNull(answers[1]);
        // The model holds the four products of the first call's answer.
        assertEquals(4, model.products.size());
    }
}
