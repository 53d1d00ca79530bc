package com.evnonex.weightloss.api;

import com.evnonex.weightloss.model.PromoResponse;
import com.evnonex.weightloss.model.VersionResponse;

import g.b_2;
import g.q.d_2;

public interface CrossPromoApi {
    @d_2("mobilestores/https/cross_promo_photoapps/verison.json")
    b_2<VersionResponse> getAppVersion();

    @d_2("mobilestores/https/cross_promo_fitness/cross_promo_health_fitness_firstscreen.json")
    b_2<PromoResponse> getFitnessPromo();
}
