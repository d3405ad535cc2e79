/*
 * Process-wide Application class: attachBaseContext installs MultiDex, then onCreate sets up the
 * bundled SDK, the language settings and the theme manager. Below API 23 it also tries to enable
 * TLS 1.2, and the class annotation configures crash reporting.
 */
package com.mivanix.AppSetting;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;
import com.mivanix.AppSetting.pref.Pref;
import com.mivanix.FeaturesZone.Language.Helper.LangSetting;
import com.seldanix.sdk.SeldaNix;
import com.rey.material.app.ThemeManager;

import java.lang.reflect.Field;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;

import org.acra.annotation.ReportsCrashes;
import org.acra.sender.HttpSender;

/**
 * Crash reports are posted as JSON to formUri and are not sent while the app is shutting down.
 */
@ReportsCrashes(
        formUri = "http://crash-reports.example/acra/acra.php",
        reportType = HttpSender.Type.JSON,
        sendReportsAtShutdown = false
)

public class Application extends android.app.Application {

    public static final String Base_Url = "https://shop-backend.example/";
    /**
     * Names of distribution channels; BUILD_FOR is a mutable static holding one of them, DIRECT
     * unless other code assigns it.
     */
    public static final String GOOGLEPALY="gplay";
    public static final String MYKET="myket";
    public static final String BAZAR ="bazar" ;
    public static final String DIRECT ="direct" ;
    public static final int RequestComment=2;
    public static String BUILD_FOR = DIRECT;

    private Context context;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // This must run here, before onCreate, so that classes in secondary dex files can be
        // loaded when startup code first uses them.
        MultiDex.install(this);
    }


    @Override
    public void onCreate() {
        super.onCreate();

        context=this;
        Pref prf=new Pref(context);

        // initialize seldanix sdk
        SeldaNix.initialize(Application.this, true);
        new LangSetting(Application.this).prepareOnAppLunch();

        ThemeManager.init(this, 2, 0, null);




        // ProviderInstaller updates the security provider through Google Play services, then a
        // TLSv1.2 context is created and initialised with default managers. Any failure is only
        // logged, so startup continues.
        if (Build.VERSION.SDK_INT < 23) {
              try {
                ProviderInstaller.installIfNeeded(getApplicationContext());
                SSLContext sslContext;
                sslContext = SSLContext.getInstance("TLSv1.2");
                sslContext.init(null, null, null);
                sslContext.createSSLEngine();
            } catch (GooglePlayServicesRepairableException e) {
                e.printStackTrace();
            } catch (GooglePlayServicesNotAvailableException e) {
                e.printStackTrace();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (KeyManagementException e) {
                e.printStackTrace();
            }
        }
    }

        private class TypefaceUtil {
        public  void overrideFont(Context context, String newFont, String customFont) {
            try {
                final Typeface newFontTypeface = Typeface.createFromAsset(context.getAssets(), customFont);
                // newFont names a static Typeface field, such as SERIF, whose value is replaced by
                // reflection with the asset font; any failure is logged, and the field keeps its
                // old value.
                final Field staticField = Typeface.class.getDeclaredField(newFont);
                staticField.setAccessible(true);
                staticField.set(null, newFontTypeface);
            } catch (Exception e) {
                Log.i("Place", "Can not set custom font " + customFont + " instead of " + newFont);
            }
        }

    }


}
