/*
 * Declares the Retrofit endpoints of the image-upload service: sign-in, customer lookup and two
 * multipart forms of the same AddCustomerData upload. Sign-in and lookup send their codes as URL
 * query parameters on a POST. The uploads send files as parts next to text fields. A caller gets
 * the interface from ApiClient.createClient().create(CustomerApi.class) and enqueues the returned
 * Call. The upload replies arrive as a raw Gson JsonObject, so the caller reads fields such as
 * message itself.
 */
package aditya.swami.lactalisfarmers.api;

import aditya.swami.lactalisfarmers.model.CustomerRecord;
import aditya.swami.lactalisfarmers.model.LoginCredentials;

import com.google.gson.JsonObject;

import okhttp3.RequestBody;
import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface CustomerApi {
    /**
     * User code and password go in the query string of the request URL, not in a body; the Gson
     * converter maps the reply to LoginCredentials.
     */
    @POST("api/ImageUpload/AuthenticateUser")
    Call<LoginCredentials> authenticateUser(@Query("UserCode") String username, @Query("Password") String password);

    /**
     * Looks up one customer by user, customer and company code; the Gson converter maps the reply
     * body to CustomerRecord.
     */
    @POST("api/ImageUpload/GetCustomerDetails")
    Call<CustomerRecord> getCustomerDetails(@Query("UserCode")String UserCode
                                ,@Query("CustomerCode")String CustomerCode
                                ,@Query("CompanyCode")String CompanyCode);


    /**
     * Two-file form of the upload. The registration screen fills extAdharCard and extPanCard with
     * the farmer code, a suffix (_adhar or _pan) and the picture's extension, and sends the farmer
     * code as CustomerCode.
     */
    @Multipart
    @POST("api/ImageUpload/AddCustomerData")
    Call<JsonObject> addCustomerFiles(
            @Part MultipartBody.Part file1,
            @Part MultipartBody.Part file2,
            @Part("extAdharCard") RequestBody extAdharCard,
            @Part("extPanCard") RequestBody extPanCard,
            @Part("CustomerCode") RequestBody CustomerCode
    );

    /**
     * Full form of the same path: six file parts, each with an ext name part, plus the customer's
     * document numbers, an int status and a ...File text part for each document. Company, user and
     * customer codes and the customer type are sent as further parts. The int parts go through the
     * registered Gson converter like the other non-file values.
     */
    @Multipart
    @POST("api/ImageUpload/AddCustomerData")
    Call<JsonObject> addCustomerData(
            @Part MultipartBody.Part file1,
            @Part MultipartBody.Part file2,
            @Part MultipartBody.Part file3,
            @Part MultipartBody.Part file4,
            @Part MultipartBody.Part file5,
            @Part MultipartBody.Part file6,
            @Part("extAdharCard") RequestBody extAdharCard,
            @Part("extPanCard") RequestBody extPanCard,
            @Part("extBank") RequestBody extBank,
            @Part("extFSSI") RequestBody extFSSI,
            @Part("extGST") RequestBody extGST,
            @Part("extOther") RequestBody extOther,

            @Part("CompanyCode") RequestBody CompanyCode,
            @Part("PanCard") RequestBody PanCard,
            @Part("AdharCard") RequestBody AdharCard,
            @Part("FassiNumber") RequestBody FassiNumber,
            @Part("GstNumber") RequestBody GstNumber,
            @Part("BankDetails") RequestBody BankDetails,
            @Part("OtherDetails") RequestBody OtherDetails,
            @Part("UserCode") RequestBody UserCode,
            @Part("CustomerCode") RequestBody CustomerCode,
            @Part("AdharCardStatus") int AdharCardStatus,
            @Part("PanCardStatus") int PanCardStatus,
            @Part("BankDetailsStatus") int BankDetailsStatus,
            @Part("FassiNumberStatus") int FassiNumberStatus,
            @Part("GstNumberStatus") int GstNumberStatus,
            @Part("OtherDetailsStatus") int OtherDetailsStatus,

            @Part("PanCardFile") RequestBody PanCardFile,
            @Part("AdharCardFile") RequestBody AdharCardFile,
            @Part("FassiNumberFile") RequestBody FassiNumberFile,
            @Part("GstNumberFile") RequestBody GstNumberFile,
            @Part("BankDetailsFile") RequestBody BankDetailsFile,
            @Part("OtherDetailsFile") RequestBody OtherDetailsFile,
            @Part("CustomerType") RequestBody CustomerType
    );
}
