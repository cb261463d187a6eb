package com.valrivex.app;

/**
 * Overrides q to return a C built from one a_2 entry and two b_2 entries, each with a drawable and
 * Persian texts.
 */
public class Welcome extends com.stephentuso.welcome.z {
    @Override
    protected com.stephentuso.welcome.C q() {
        com.stephentuso.welcome.C.b_2 builder = new com.stephentuso.welcome.C.b_2(this);
        builder.a(new com.stephentuso.welcome.a_2(0xFFB39DDB));
        builder.a(new com.stephentuso.welcome.b_2(R.drawable.ic_shop_open, "برنامه ساز", "برای خود بدون هیچ کدنویسی برنامه بسازید و 24 ساعته با مشتریان خود در ارتباط باشید"));
        builder.a(new com.stephentuso.welcome.b_2(R.drawable.ic_coin, "کاوش", "در میان گروه ها، کانال ها و فروشگاه ها کاوش کنید."));
        builder.a(true);
        return builder.a();
    }
}
