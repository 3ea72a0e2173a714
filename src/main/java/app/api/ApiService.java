package app.api;

import java.util.ArrayList;
import java.util.Map;

import app.http.RequestBodies;

import nl.galnolix.galnolix.app.model.gson.startup.StartupResponse;
import nl.galnolix.galnolix.app.model.gson.usermanagement.ResetPasswordResponse;
import nl.galnolix.galnolix.app.model.gson.usermanagement.UserData;
import nl.galnolix.galnolix.app.model.gson.usermanagement.Order;
import nl.galnolix.galnolix.app.model.gson.usermanagement.OrderOverview;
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

import app.http.annotation.Body;
import app.http.annotation.GET;
import app.http.annotation.Headers;
import app.http.annotation.POST;
import app.http.annotation.PUT;
import app.http.annotation.Query;
import app.http.annotation.QueryMap;

import app.http.call.ApiCall;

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
    ApiCall<UserData> getAccount(@Query("customerid") String customerId,
                                 @Query("customeridentifier") String customerIdentifier);

    /**
     * Calls that carry a body declare JSON for both Accept and Content-Type.
     */
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @PUT("usermanagement/account")
    ApiCall<nl.galnolix.galnolix.app.model.gson.usermanagement.PersonalDetails> updateAccount(@Body RequestBodies body);

    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @POST("usermanagement/register")
    ApiCall<RegisterResponse> register(@Body RequestBodies body);

    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @POST("usermanagement/login")
    ApiCall<nl.galnolix.galnolix.app.model.gson.usermanagement.LoginResponse> login(@Body RequestBodies body);

    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @POST("usermanagement/resetpassword")
    ApiCall<ResetPasswordResponse> resetPassword(@Body RequestBodies body);

    /**
     * Customer-scoped reads need both customerid and customeridentifier. The id alone is not sent.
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
     * Sent as a GET, and the response body is ignored through Void.
     */
    @GET("usermanagement/removalrequest")
    @Headers("Accept: application/json")
    ApiCall<Void> requestAccountRemoval(@Query("customerid") String customerId,
                                        @Query("customeridentifier") String customerIdentifier);

    /**
     * offset and quantity page through the results. sorting is passed through as given.
     */
    @Headers("Accept: application/json")
    @GET("products")
    ApiCall<ProductList> getProducts(@Query("categoryid") long categoryId,
                                     @Query("offset") int offset,
                                     @Query("quantity") int quantity,
                                     @Query("sorting") String sorting);

    /**
     * Uses the same path as getProducts but filters by brandid instead of categoryid.
     */
    @Headers("Accept: application/json")
    @GET("products")
    ApiCall<ProductList> getProductsByBrand(@Query("brandid") long brandId,
                                            @Query("offset") int offset,
                                            @Query("quantity") int quantity,
                                            @Query("sorting") String sorting);

    /**
     * The product ids travel in the POST body rather than in the query.
     */
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @POST("products/productbyids")
    ApiCall<ArrayList<Recommendation>> getProductsByIds(@Body RequestBodies body);

    @Headers("Accept: application/json")
    @GET("featuredproducts")
    ApiCall<ArrayList<app.model.catalog.FeaturedProduct>> getFeaturedProducts();

    @Headers("Accept: application/json")
    @GET("lookbooks")
    ApiCall<ArrayList<Lookbook>> getLookbooks();

    @Headers("Accept: application/json")
    @GET("lookbook")
    ApiCall<Lookbook> getLookbook(@Query("id") long lookbookId);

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
     * getProduct, getProductByUrl and getProductByEan share one path. Each sends a single query
     * parameter to select the lookup key.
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
     * Every map entry becomes a query parameter, so search filters can vary per call without new
     * methods.
     */
    @GET("products/search")
    @Headers("Accept: application/json")
    ApiCall<ProductList> searchProducts(@QueryMap Map<String, String> queryParameters);

    /**
     * Takes the id as a String here, while other product calls take a long.
     */
    @GET("product/variants")
    @Headers("Accept: application/json")
    ApiCall<ArrayList<ProductVariant>> getProductVariants(@Query("id") String productId);

    @Headers("Accept: application/json")
    @GET("shoppingcart/check")
    ApiCall<ShoppingCart> checkShoppingCart(@Query ("id") String shoppingCartId);

    /**
     * A purchase order is created with a POST. Every later change to it uses a PUT.
     */
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @POST("purchaseorder/create")
    ApiCall<PurchaseOrder> createPurchaseOrder(@Body RequestBodies body);

    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @PUT("purchaseorder/discountcode")
    ApiCall<DiscountCodeResponse> applyDiscountCode(@Body RequestBodies body);

    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @PUT("purchaseorder/removediscountcode")
    ApiCall<RemoveDiscountCodeResponse> removeDiscountCode(@Body RequestBodies body);

    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @PUT("purchaseorder/deliverymethod")
    ApiCall<DeliveryMethodResponse> setDeliveryMethod(@Body RequestBodies body);

    /**
     * The response shape is left untyped, so callers receive a plain Object.
     */
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @PUT("purchaseorder/paymentmethod")
    ApiCall<Object> setPaymentMethod(@Body RequestBodies body);

    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @PUT("purchaseorder/update")
    ApiCall<UpdateOrderResponse> updatePurchaseOrder(@Body RequestBodies body);

    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @PUT("purchaseorder/submit")
    ApiCall<OrderResponse> submitPurchaseOrder(@Body RequestBodies body);

    /**
     * Payment status and methods both need the order id together with its identifier.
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
    ApiCall<ShareUrl> createShareUrl(@Body RequestBodies body);

    @Headers("Accept: application/json")
    @GET("products/filters")
    ApiCall<ProductFiltersResponse> getProductFilters(@Query("categoryid") long categoryId);

    /**
     * The response body is ignored through Void.
     */
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @POST("reviews/create")
    ApiCall<Void> createReview(@Body RequestBodies body);

    @GET("product/reviews")
    @Headers("Accept: application/json")
    ApiCall<ArrayList<ProductReview>> getProductReviews(@Query("productid") long productId);
}
