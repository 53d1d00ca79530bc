package com.evnonex.weightloss.api;

import e.x;

import g.m;

import java.util.concurrent.TimeUnit;

public class ApiClient {

    public static CrossPromoApi createService(){
        return buildRetrofit().a(CrossPromoApi.class);
    }
    private static m buildRetrofit(){
        m.b_2 retrofit = new m.b_2();
        retrofit.a("https://crosspromo.example/");
        retrofit.a(buildHttpClient());
        retrofit.a(g.p.a.a_2.a());
        return retrofit.a();
    }
    private static x buildHttpClient(){
        x.b_2 builder = new x.b_2();
        builder.a(1, TimeUnit.MINUTES);
        builder.b(1, TimeUnit.MINUTES);
        return builder.a();
    }
}
