/*
 * Declares the shop's REST endpoints for Retrofit, each returning an ApiCall of the parsed JSON
 * type. They cover account and order lookups, catalogue and product queries, cart checks,
 * purchase-order steps, wishlist sharing and reviews. Every method asks for JSON through an Accept
 * header, and those that send a RequestBody also declare a JSON Content-Type. The default methods
 * at the end add no behaviour of their own: each forwards its arguments unchanged to one declared
 * endpoint. So the endpoint a default method hits is set by the method it forwards to, not by its
 * name.
 */
package app.api;

import nl.galnolix.galnolix.app.model.gson.usermanagement.OrderOverview;
import java.util.ArrayList;
import java.util.Map;

import okhttp3.RequestBody;

import nl.galnolix.galnolix.app.model.gson.startup.StartupResponse;
import nl.galnolix.galnolix.app.model.gson.usermanagement.ResetPasswordResponse;
import nl.galnolix.galnolix.app.model.gson.usermanagement.UserData;
import nl.galnolix.galnolix.app.model.gson.usermanagement.Order;
import nl.galnolix.galnolix.app.model.gson.usermanagement.RegisterResponse;

import app.model.catalog.Lookbook;
import app.model.catalog.Page;
import app.model.ProductVariant;
import app.model.catalog.ShoppingCart;

import app.model.Product;
import app.model.product.ProductFiltersResponse;
import app.model.product.ProductFilterValue;
import app.model.product.ProductReview;
import app.model.ProductList;
import app.model.Recommendation;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import app.network.ApiCall;

import app.model.order.DeliveryMethodResponse;
import app.model.order.DiscountCodeResponse;
import app.model.order.OrderResponse;
import app.model.order.PaymentMethods;
import app.payment.PaymentStatusResponse;
import orders.PurchaseOrder;
import app.model.order.RemoveDiscountCodeResponse;
import app.model.order.UpdateOrderResponse;

import app.model.wishlist.ShareUrl;

public interface ApiService {

    // Usermanagement endpoints

    @Headers("Accept: application/json")
    @GET("usermanagement/account")
    ApiCall<UserData> getAccount(@Query("customerid") String customerId,
                                 @Query("customeridentifier") String customerIdentifier);

    /**
     * Sends the JSON body with PUT and parses the reply as PersonalDetails, not as the full
     * UserData that getAccount returns.
     */
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @PUT("usermanagement/account")
    ApiCall<nl.galnolix.galnolix.app.model.gson.usermanagement.PersonalDetails> updateAccount(@Body RequestBody body);

    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @POST("usermanagement/register")
    ApiCall<RegisterResponse> register(@Body RequestBody body);

    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @POST("usermanagement/login")
    ApiCall<nl.galnolix.galnolix.app.model.gson.usermanagement.LoginResponse> login(@Body RequestBody body);

    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @POST("usermanagement/resetpassword")
    ApiCall<ResetPasswordResponse> resetPassword(@Body RequestBody body);

    /**
     * Retrofit leaves out a query parameter whose value is null, so a null customerIdentifier
     * sends only customerid.
     */
    @GET("usermanagement/orders")
    @Headers("Accept: application/json")
    ApiCall<ArrayList<OrderOverview>> getOrders(@Query("customerid") String customerId,
                                                @Query("customeridentifier") String customerIdentifier);

    @Headers("Accept: application/json")
    @GET("usermanagement/order")
    ApiCall<Order> getOrder(@Query("id") String orderId,
                            @Query("customerid") String customerId,
                            @Query("customeridentifier") String customerIdentifier);

    /**
     * No response body is parsed, since the call is typed ApiCall<Void>.
     */
    @GET("usermanagement/removalrequest")
    @Headers("Accept: application/json")
    ApiCall<Void> requestAccountRemoval(@Query("customerid") String customerId,
                                        @Query("customeridentifier") String customerIdentifier);

    /**
     * categoryid, offset and quantity are primitives and so are always sent. Only sorting can be
     * left out, by passing null.
     */
    @Headers("Accept: application/json")
    @GET("products")
    ApiCall<ProductList> getProducts(@Query("categoryid") long categoryId,
                                     @Query("offset") int offset,
                                     @Query("quantity") int quantity,
                                     @Query("sorting") String sorting);

    /**
     * Uses the same path as getProducts, told apart only by the brandid query parameter in place
     * of categoryid.
     */
    @Headers("Accept: application/json")
    @GET("products")
    ApiCall<ProductList> getProductsByBrand(@Query("brandid") long brandId,
                                            @Query("offset") int offset,
                                            @Query("quantity") int quantity,
                                            @Query("sorting") String sorting);

    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @POST("products/productbyids")
    ApiCall<ArrayList<Product>> getProductsByIds(@Body RequestBody body);

    /**
     * Takes no parameters, so the whole featured list comes back in one reply.
     */
    @Headers("Accept: application/json")
    @GET("featuredproducts")
    ApiCall<ArrayList<app.model.catalog.FeaturedProduct>> getFeaturedProducts();

    @Headers("Accept: application/json")
    @GET("lookbooks")
    ApiCall<ArrayList<Lookbook>> getLookbooks();

    @Headers("Accept: application/json")
    @GET("lookbook")
    ApiCall<Lookbook> getLookbook(@Query("id") long lookbookId);

    /**
     * Despite the plural path, this returns a single Page for one id.
     */
    @Headers("Accept: application/json")
    @GET("pages")
    ApiCall<Page> getPages(@Query("id") long pageId);

    @Headers("Accept: application/json")
    @GET("startup")
    ApiCall<StartupResponse> getStartup(@Query("version") String versionCode);

    @Headers("Accept: application/json")
    @GET("productfiltervalues")
    ApiCall<ArrayList<ProductFilterValue>> getProductFilterValues();

    /**
     * Three lookups share GET product and differ only in which query parameter identifies the
     * product: id, producturl or ean.
     */
    @Headers("Accept: application/json")
    @GET("product")
    ApiCall<Product> getProduct(@Query("id") long productId);

    @Headers("Accept: application/json")
    @GET("product")
    ApiCall<Product> getProductByUrl(@Query("producturl") String productUrl);

    @Headers("Accept: application/json")
    @GET("product")
    ApiCall<Product> getProductByEan(@Query("ean") String eanCode);

    @GET("products/autocomplete")
    @Headers("Accept: application/json")
    ApiCall<ArrayList<String>> getAutocompleteProducts(@Query("input") String searchWord);

    /**
     * Retrofit sends each map entry as a query parameter and rejects a null key or value with
     * IllegalArgumentException.
     */
    @GET("products/search")
    @Headers("Accept: application/json")
    ApiCall<ProductList> searchProducts(@QueryMap Map<String, String> queryParameters);

    /**
     * The product id is a String here, while getProduct takes a long id.
     */
    @GET("product/variants")
    @Headers("Accept: application/json")
    ApiCall<ArrayList<ProductVariant>> getProductVariants(@Query("id") String productId);

    /**
     * Uses GET, so the whole cart id value goes into the URL.
     */
    @Headers("Accept: application/json")
    @GET("shoppingcart/check")
    ApiCall<ShoppingCart> checkShoppingCart(@Query ("id") String shoppingCartId);

    /**
     * This is the only POST among the purchaseorder calls; the others use PUT on sub-paths of the
     * same resource.
     */
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @POST("purchaseorder/create")
    ApiCall<PurchaseOrder> createPurchaseOrder(@Body RequestBody body);

    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @PUT("purchaseorder/discountcode")
    ApiCall<DiscountCodeResponse> applyDiscountCode(@Body RequestBody body);

    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @PUT("purchaseorder/removediscountcode")
    ApiCall<RemoveDiscountCodeResponse> removeDiscountCode(@Body RequestBody body);

    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @PUT("purchaseorder/deliverymethod")
    ApiCall<DeliveryMethodResponse> setDeliveryMethod(@Body RequestBody body);

    /**
     * Typed ApiCall<Object>, so no dedicated response model is used.
     */
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @PUT("purchaseorder/paymentmethod")
    ApiCall<Object> setPaymentMethod(@Body RequestBody body);

    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @PUT("purchaseorder/update")
    ApiCall<UpdateOrderResponse> updatePurchaseOrder(@Body RequestBody body);

    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @PUT("purchaseorder/submit")
    ApiCall<OrderResponse> submitPurchaseOrder(@Body RequestBody body);

    /**
     * Identifies the order through query parameters, unlike the PUT calls above, which send a
     * body.
     */
    @Headers("Accept: application/json")
    @GET("purchaseorder/paymentstatus")
    ApiCall<PaymentStatusResponse> getPaymentStatus(
            @Query("purchaseorderid") String purchaseOrderId,
            @Query("purchaseorderidentifier") String purchaseOrderIdentifier);

    @GET("purchaseorder/paymentmethods")
    @Headers("Accept: application/json")
    ApiCall<PaymentMethods> getPaymentMethods(
            @Query("purchaseorderid") String purchaseOrderId,
            @Query("purchaseorderidentifier") String purchaseOrderIdentifier);

    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @POST("wishlist/shareurl")
    ApiCall<ShareUrl> createShareUrl(@Body RequestBody body);

    /**
     * Filters are scoped to one category by its numeric id.
     */
    @Headers("Accept: application/json")
    @GET("products/filters")
    ApiCall<ProductFiltersResponse> getProductFilters(@Query("categoryid") long categoryId);

    /**
     * No response body is parsed for a new review.
     */
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @POST("reviews/create")
    ApiCall<Void> createReview(@Body RequestBody body);

    /**
     * Reviews are keyed by the long product id, while createReview carries its data in the body.
     */
    @GET("product/reviews")
    @Headers("Accept: application/json")
    ApiCall<ArrayList<ProductReview>> getProductReviews(@Query("productid") long productId);

    // The other names the screens call these endpoints by.

    default ApiCall<UserData> getCustomer(String customerId, String customerIdentifier) {
        // getCustomer, getProfile and fetchAddresses all fetch the same account record through
        // getAccount.
        return getAccount(customerId, customerIdentifier);
    }

    default ApiCall<UserData> getProfile(String customerId, String customerIdentifier) {
        return getAccount(customerId, customerIdentifier);
    }

    default ApiCall<UserData> fetchAddresses(String customerId, String customerIdentifier) {
        return getAccount(customerId, customerIdentifier);
    }

    default ApiCall<nl.galnolix.galnolix.app.model.gson.usermanagement.PersonalDetails> updateCustomer(RequestBody body) {
        // updateCustomer and savePersonalDetails both send the body to PUT usermanagement/account.
        return updateAccount(body);
    }

    default ApiCall<nl.galnolix.galnolix.app.model.gson.usermanagement.PersonalDetails> savePersonalDetails(RequestBody body) {
        return updateAccount(body);
    }

    /** Asks the shop to remove the customer's account. */
    default ApiCall<Void> updateProfile(String customerId, String customerIdentifier) {
        return requestAccountRemoval(customerId, customerIdentifier);
    }

    default ApiCall<ResetPasswordResponse> post(RequestBody body) {
        // Whatever body is passed here goes to POST usermanagement/resetpassword.
        return resetPassword(body);
    }

    default ApiCall<Order> getOrderDetail(String orderId, String customerId, String customerIdentifier) {
        return getOrder(orderId, customerId, customerIdentifier);
    }

    default ApiCall<StartupResponse> withVersion(String versionCode) {
        // The version code becomes the version query parameter of GET startup.
        return getStartup(versionCode);
    }

    default ApiCall<Product> getProductById(long productId) {
        // A named overload for the long id lookup. The String overload of getProduct below looks
        // up by URL instead.
        return getProduct(productId);
    }

    default ApiCall<Product> getProduct(String productUrl) {
        // Overload resolution picks by argument type: a String goes to the producturl lookup and a
        // long goes to the id lookup.
        return getProductByUrl(productUrl);
    }

    default ApiCall<Product> fetchProduct(String productUrl) {
        // fetchProduct, withIdentifier, getProductBySlug, searchByUrl and getPageByUrl all reach
        // the same GET product lookup by producturl.
        return getProductByUrl(productUrl);
    }

    default ApiCall<Product> withIdentifier(String productUrl) {
        return getProductByUrl(productUrl);
    }

    default ApiCall<Product> getProductBySlug(String productUrl) {
        return getProductByUrl(productUrl);
    }

    default ApiCall<Product> searchByUrl(String productUrl) {
        return getProductByUrl(productUrl);
    }

    default ApiCall<Product> getPageByUrl(String productUrl) {
        // Returns a Product, not a Page; pages are read by numeric id through getPage.
        return getProductByUrl(productUrl);
    }

    default ApiCall<Page> getPage(long pageId) {
        return getPages(pageId);
    }

    default ApiCall<ArrayList<String>> search(String searchWord) {
        // Returns autocomplete suggestions as plain strings rather than a ProductList;
        // searchProducts runs the full search.
        return getAutocompleteProducts(searchWord);
    }

    default ApiCall<ProductList> getSearchFilters(Map<String, String> queryParameters) {
        // Runs the full product search with the given map as query parameters.
        return searchProducts(queryParameters);
    }

    default ApiCall<ArrayList<ProductFilterValue>> getCategories() {
        // Returns the ProductFilterValue entries from GET productfiltervalues.
        return getProductFilterValues();
    }

    /** The cart's products, checked by the server; productIds are joined with commas. */
    default ApiCall<ShoppingCart> getProducts(String productIds) {
        // Overloads the paged getProducts by parameter type: a String goes to GET
        // shoppingcart/check, not to the product list.
        return checkShoppingCart(productIds);
    }

    default ApiCall<PurchaseOrder> submitCart(RequestBody body) {
        // submitCart and expressCheckout both create a new purchase order with POST
        // purchaseorder/create.
        return createPurchaseOrder(body);
    }

    default ApiCall<PurchaseOrder> expressCheckout(RequestBody body) {
        return createPurchaseOrder(body);
    }

    default ApiCall<RemoveDiscountCodeResponse> unsetDiscountCode(RequestBody body) {
        return removeDiscountCode(body);
    }

    default ApiCall<Object> createPayment(RequestBody body) {
        // Sends the body to PUT purchaseorder/paymentmethod.
        return setPaymentMethod(body);
    }

    default ApiCall<OrderResponse> getPurchaseOrderStatus(RequestBody body) {
        // getPurchaseOrderStatus and checkPaymentStatus both send PUT purchaseorder/submit, so
        // each call submits the order described in the body.
        return submitPurchaseOrder(body);
    }

    default ApiCall<OrderResponse> checkPaymentStatus(RequestBody body) {
        return submitPurchaseOrder(body);
    }

    default ApiCall<PaymentStatusResponse> fetchPurchaseOrder(String purchaseOrderId, String purchaseOrderIdentifier) {
        // fetchPurchaseOrder and getPurchaseOrder both return the payment status, not the order
        // itself.
        return getPaymentStatus(purchaseOrderId, purchaseOrderIdentifier);
    }

    default ApiCall<PaymentStatusResponse> getPurchaseOrder(String purchaseOrderId, String purchaseOrderIdentifier) {
        return getPaymentStatus(purchaseOrderId, purchaseOrderIdentifier);
    }

    default ApiCall<ShareUrl> createShareLink(RequestBody body) {
        // Posts the wishlist body to wishlist/shareurl and returns the ShareUrl from the reply.
        return createShareUrl(body);
    }

    default ApiCall<Void> addReview(RequestBody body) {
        return createReview(body);
    }
}
