package app.api;

import java.util.ArrayList;
import java.util.Map;

import okhttp3.RequestBody;

import nl.galnolix.galnolix.app.model.gson.startup.StartupResponse;
import nl.galnolix.galnolix.app.model.gson.usermanagement.ResetPasswordResponse;
import nl.galnolix.galnolix.app.model.gson.usermanagement.UserData;
import nl.galnolix.galnolix.app.model.gson.usermanagement.Order;
import nl.galnolix.galnolix.app.model.gson.usermanagement.OrderSummary;
import nl.galnolix.galnolix.app.model.gson.usermanagement.RegisterResponse;

import app.model.catalog.Lookbook;
import app.model.catalog.Page;
import app.model.catalog.ProductVariant;
import app.model.catalog.ShoppingCart;

import app.model.product.Product;
import app.model.product.ProductFiltersResponse;
import app.model.product.ProductFilterValue;
import app.model.product.ProductReview;
import app.model.product.ProductList;
import app.model.product.Recommendation;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import retrofit2.Call;

import app.model.order.DeliveryMethodResponse;
import app.model.order.DiscountCodeResponse;
import app.model.order.OrderResponse;
import app.model.order.PaymentMethods;
import app.model.order.PaymentStatusResponse;
import app.model.order.PurchaseOrder;
import app.model.order.RemoveDiscountCodeResponse;
import app.model.order.UpdateOrderResponse;

import app.model.wishlist.ShareUrl;

/**
 * Declarative endpoint definitions. Each method maps to one path, and its parameters become query
 * values or a JSON body.
 */
public interface ApiService {

    // Usermanagement endpoints

    @Headers("Accept: application/json")
    @GET("usermanagement/account")
    Call<UserData> getAccount(@Query("customerid") String customerId,
                                 @Query("customeridentifier") String customerIdentifier);

    /**
     * Calls that carry a body declare JSON for both Accept and Content-Type.
     */
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @PUT("usermanagement/account")
    Call<nl.galnolix.galnolix.app.model.gson.usermanagement.PersonalDetails> updateAccount(@Body RequestBody body);

    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @POST("usermanagement/register")
    Call<RegisterResponse> register(@Body RequestBody body);

    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @POST("usermanagement/login")
    Call<nl.galnolix.galnolix.app.model.gson.usermanagement.LoginResponse> login(@Body RequestBody body);

    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @POST("usermanagement/resetpassword")
    Call<ResetPasswordResponse> resetPassword(@Body RequestBody body);

    /**
     * Customer-scoped reads need both customerid and customeridentifier. The id alone is not sent.
     */
    @GET("usermanagement/orders")
    @Headers("Accept: application/json")
    Call<ArrayList<OrderSummary>> getOrders(@Query("customerid") String customerId,
                                                @Query("customeridentifier") String customerIdentifier);

    @Headers("Accept: application/json")
    @GET("usermanagement/order")
    Call<Order> getOrder(@Query("id") String orderId,
                            @Query("customerid") String customerId,
                            @Query("customeridentifier") String customerIdentifier);

    /**
     * Sent as a GET, and the response body is ignored through Void.
     */
    @GET("usermanagement/removalrequest")
    @Headers("Accept: application/json")
    Call<Void> requestAccountRemoval(@Query("customerid") String customerId,
                                        @Query("customeridentifier") String customerIdentifier);

    /**
     * offset and quantity page through the results. sorting is passed through as given.
     */
    @Headers("Accept: application/json")
    @GET("products")
    Call<ProductList> getProducts(@Query("categoryid") long categoryId,
                                     @Query("offset") int offset,
                                     @Query("quantity") int quantity,
                                     @Query("sorting") String sorting);

    /**
     * Uses the same path as getProducts but filters by brandid instead of categoryid.
     */
    @Headers("Accept: application/json")
    @GET("products")
    Call<ProductList> getProductsByBrand(@Query("brandid") long brandId,
                                            @Query("offset") int offset,
                                            @Query("quantity") int quantity,
                                            @Query("sorting") String sorting);

    /**
     * The product ids travel in the POST body rather than in the query.
     */
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @POST("products/productbyids")
    Call<ArrayList<Recommendation>> getProductsByIds(@Body RequestBody body);

    @Headers("Accept: application/json")
    @GET("featuredproducts")
    Call<ArrayList<app.model.catalog.FeaturedProduct>> getFeaturedProducts();

    @Headers("Accept: application/json")
    @GET("lookbooks")
    Call<ArrayList<Lookbook>> getLookbooks();

    @Headers("Accept: application/json")
    @GET("lookbook")
    Call<Lookbook> getLookbook(@Query("id") long lookbookId);

    @Headers("Accept: application/json")
    @GET("pages")
    Call<Page> getPages(@Query("id") long pageId);

    @Headers("Accept: application/json")
    @GET("startup")
    Call<StartupResponse> getStartup(@Query("version") String versionCode);

    @Headers("Accept: application/json")
    @GET("productfiltervalues")
    Call<ArrayList<ProductFilterValue>> getProductFilterValues();

    /**
     * getProduct, getProductByUrl and getProductByEan share one path. Each sends a single query
     * parameter to select the lookup key.
     */
    @Headers("Accept: application/json")
    @GET("product")
    Call<Product> getProduct(@Query("id") long productId);

    @Headers("Accept: application/json")
    @GET("product")
    Call<Product> getProductByUrl(@Query("producturl") String productUrl);

    @Headers("Accept: application/json")
    @GET("product")
    Call<Product> getProductByEan(@Query("ean") String eanCode);

    @GET("products/autocomplete")
    @Headers("Accept: application/json")
    Call<ArrayList<String>> getAutocompleteProducts(@Query("input") String searchWord);

    /**
     * Every map entry becomes a query parameter, so search filters can vary per call without new
     * methods.
     */
    @GET("products/search")
    @Headers("Accept: application/json")
    Call<ProductList> searchProducts(@QueryMap Map<String, String> queryParameters);

    /**
     * Takes the id as a String here, while other product calls take a long.
     */
    @GET("product/variants")
    @Headers("Accept: application/json")
    Call<ArrayList<ProductVariant>> getProductVariants(@Query("id") String productId);

    @Headers("Accept: application/json")
    @GET("shoppingcart/check")
    Call<ShoppingCart> checkShoppingCart(@Query ("id") String shoppingCartId);

    /**
     * A purchase order is created with a POST. Every later change to it uses a PUT.
     */
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @POST("purchaseorder/create")
    Call<PurchaseOrder> createPurchaseOrder(@Body RequestBody body);

    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @PUT("purchaseorder/discountcode")
    Call<DiscountCodeResponse> applyDiscountCode(@Body RequestBody body);

    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @PUT("purchaseorder/removediscountcode")
    Call<RemoveDiscountCodeResponse> removeDiscountCode(@Body RequestBody body);

    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @PUT("purchaseorder/deliverymethod")
    Call<DeliveryMethodResponse> setDeliveryMethod(@Body RequestBody body);

    /**
     * The response shape is left untyped, so callers receive a plain Object.
     */
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @PUT("purchaseorder/paymentmethod")
    Call<Object> setPaymentMethod(@Body RequestBody body);

    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @PUT("purchaseorder/update")
    Call<UpdateOrderResponse> updatePurchaseOrder(@Body RequestBody body);

    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @PUT("purchaseorder/submit")
    Call<OrderResponse> submitPurchaseOrder(@Body RequestBody body);

    /**
     * Payment status and methods both need the order id together with its identifier.
     */
    @Headers("Accept: application/json")
    @GET("purchaseorder/paymentstatus")
    Call<PaymentStatusResponse> getPaymentStatus(
            @Query("purchaseorderid") String purchaseOrderId,
            @Query("purchaseorderidentifier") String purchaseOrderIdentifier);

    @GET("purchaseorder/paymentmethods")
    @Headers("Accept: application/json")
    Call<PaymentMethods> getPaymentMethods(
            @Query("purchaseorderid") String purchaseOrderId,
            @Query("purchaseorderidentifier") String purchaseOrderIdentifier);

    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @POST("wishlist/shareurl")
    Call<ShareUrl> createShareUrl(@Body RequestBody body);

    @Headers("Accept: application/json")
    @GET("products/filters")
    Call<ProductFiltersResponse> getProductFilters(@Query("categoryid") long categoryId);

    /**
     * The response body is ignored through Void.
     */
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @POST("reviews/create")
    Call<Void> createReview(@Body RequestBody body);

    @GET("product/reviews")
    @Headers("Accept: application/json")
    Call<ArrayList<ProductReview>> getProductReviews(@Query("productid") long productId);
}
