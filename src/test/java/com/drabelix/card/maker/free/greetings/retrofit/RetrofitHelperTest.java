/*
 * Robolectric tests of RetrofitHelper against TestServer: a request is built from buildParams plus
 * query values, sent with enqueueCall, and its outcome lands in the shared result through the
 * callback. Success holds the parsed AllCardResponse (or the exception if parsing fails); failure
 * holds the HTTP code.
 */
package com.drabelix.card.maker.free.greetings.retrofit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.drabelix.card.maker.free.greetings.TestServer;
import com.drabelix.card.maker.free.greetings.model.AllCardResponse;
import com.google.gson.Gson;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;
import okhttp3.ResponseBody;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class RetrofitHelperTest {
    /**
     * Written by the callback and polled by the test, so a value set in one is seen by the other;
     * it holds a response, an exception, or an Integer code.
     */
    private final AtomicReference<Object> result = new AtomicReference<>();

    private final RetrofitHelper.ResponseCallback callback = new RetrofitHelper.ResponseCallback() {
        @Override
        public void onSuccess(Response<ResponseBody> body) {
            try {
                // The body is read once as a string and parsed with Gson; any exception is stored
                // so the test fails on the cast rather than timing out.
                result.set(new Gson().fromJson(body.body().string(), AllCardResponse.class));
            } catch (Exception e) {
                result.set(e);
            }
        }

        @Override
        public void onFailure(int code, String message) {
            result.set(code);
        }
    };

    @Test
    public void fetchesTheServersCategoriesWithTheirSubcategories() throws Exception {
        TestServer.start();
        RetrofitHelper helper = new RetrofitHelper();
        HashMap<String, String> params = helper.buildParams();
        // With limit 2 on page 1 the answer holds exactly two categories, in the order given by
        // order_by sort.
        params.put("limit", "2");
        params.put("page", "1");
        params.put("order_by", "sort");
        params.put("with_child", "subcategories");
        params.put("filter", "active");
        helper.enqueueCall(helper.getApi().fetchByPath("categories", params), callback);
        TestServer.waitFor(() -> result.get() != null, 10000);

        AllCardResponse categories = (AllCardResponse) result.get();
        assertEquals(2, categories.getData().size());
        assertEquals("Birthday", categories.getData().get(0).getName());
        assertEquals("Love", categories.getData().get(1).getName());
        assertFalse(categories.getData().get(0).getSubcategories().isEmpty());
    }

    @Test
    public void anAnswerOtherThan200GoesToOnFailureWithItsCode() throws Exception {
        TestServer.start();
        RetrofitHelper helper = new RetrofitHelper();
        helper.enqueueCall(helper.getApi().fetchByPath("categories/999", helper.buildParams()), callback);
        TestServer.waitFor(() -> result.get() != null, 10000);
        // 404 is boxed to an Integer, which equals the Integer stored by onFailure.
        assertEquals(404, result.get());
    }
}
