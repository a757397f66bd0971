com.selvoro.marketing.Amazon,com.selvoro.marketing.AdMob
