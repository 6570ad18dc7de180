/*
 * Declares the Retrofit endpoints, two POSTs and one PATCH, each returning a Call<ResponseOutput>
 * that sends nothing until the caller executes or enqueues it.
 */
package com.melrenix.customaikeyboard.api;

import com.melrenix.customaikeyboard.model.RequestData;
import com.melrenix.customaikeyboard.model.RequestInput;
import com.melrenix.customaikeyboard.model.ResponseOutput;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.PATCH;
import retrofit2.http.POST;

public interface IService {
    @POST("user/")
    Call<ResponseOutput> sendKeyRequest(@Body RequestInput requestInput);
    @POST("user/config/")
    Call<ResponseOutput> createUser();

    @PATCH("user/config/")
    Call<ResponseOutput> updateSubscription(@Body RequestData requestData);

}
