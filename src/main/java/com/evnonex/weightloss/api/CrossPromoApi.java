/*
 * Retrofit endpoints, relative to the configured base URL, that fetch a version JSON and a fitness
 * cross-promotion JSON as model objects.
 */
package com.evnonex.weightloss.api;

import com.evnonex.weightloss.model.PromoResponse;
import com.evnonex.weightloss.model.VersionResponse;

import retrofit2.Call;
import retrofit2.http.GET;

public interface CrossPromoApi {
    @GET("mobilestores/https/cross_promo_photoapps/verison.json")
    Call<VersionResponse> getAppVersion();

    @GET("mobilestores/https/cross_promo_fitness/cross_promo_health_fitness_firstscreen.json")
    Call<PromoResponse> getFitnessPromo();
}
