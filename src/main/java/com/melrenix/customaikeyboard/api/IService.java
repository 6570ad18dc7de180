package com.melrenix.customaikeyboard.api;

import com.melrenix.customaikeyboard.model.RequestData;
import com.melrenix.customaikeyboard.model.RequestInput;
import com.melrenix.customaikeyboard.model.ResponseOutput;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.PATCH;
import retrofit2.http.POST;

/**
 * Retrofit builds the implementation. Each Call sends nothing until the caller executes or
 * enqueues it.
 */
public interface IService {
    @POST("user/")
    Call<ResponseOutput> sendRequest3(@Body RequestInput requestModel1);
    /**
     * POST to user/config/ with no request body.
     */
    @POST("user/config/")
    Call<ResponseOutput> sendRequest1(); // Define the API endpoint and request type

    @PATCH("user/config/")
    Call<ResponseOutput> sendRequest2(@Body RequestData requestData); // Define the second API endpoint and request type

}
