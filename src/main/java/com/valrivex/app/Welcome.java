package com.valrivex.app;

/**
 * Overrides configuration to return a WelcomeConfiguration built from one BackgroundColor entry and
 * two BasicPage entries, each with a drawable and Persian texts.
 */
public class Welcome extends com.stephentuso.welcome.WelcomeActivity {
    @Override
    protected com.stephentuso.welcome.WelcomeConfiguration configuration() {
        com.stephentuso.welcome.WelcomeConfiguration.Builder builder = new com.stephentuso.welcome.WelcomeConfiguration.Builder(this);
        builder.defaultBackgroundColor(new com.stephentuso.welcome.BackgroundColor(0xFFB39DDB));
        builder.page(new com.stephentuso.welcome.BasicPage(R.drawable.ic_shop_open, "برنامه ساز", "برای خود بدون هیچ کدنویسی برنامه بسازید و 24 ساعته با مشتریان خود در ارتباط باشید"));
        builder.page(new com.stephentuso.welcome.BasicPage(R.drawable.ic_coin, "کاوش", "در میان گروه ها، کانال ها و فروشگاه ها کاوش کنید."));
        builder.swipeToDismiss(true);
        return builder.build();
    }
}
