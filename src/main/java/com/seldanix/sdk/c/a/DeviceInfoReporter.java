/*
 * Builds a key-value record of device and app details, then wraps it in a payload that is handed
 * to a background task. a() gathers the OS release, the app's version name and code, the SIM
 * operator name, values from several helpers and the current time. a(h) puts that one record in a
 * list inside a payload and submits a task built from it. Every key comes from Constants.a.
 */
package com.seldanix.sdk.c.a;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.seldanix.sdk.Constants;
import com.seldanix.sdk.b_2;
import com.seldanix.sdk.c.a_2;
import com.seldanix.sdk.f.a.h;
import com.seldanix.sdk.internal.log.f;
import com.seldanix.sdk.util.i;

public final class DeviceInfoReporter implements a_2 {
   private Context context;

   public DeviceInfoReporter(Context context) {
      this.context = context;
   }

   public final i a() {
      // constructed only for its side effects
      new com.seldanix.sdk.d.d(this.context);
      i info = new i();
      info.put(Constants.a(""), Build.VERSION.RELEASE);

      // If the package lookup fails, the two version fields are skipped and only a log call is
      // made; the rest of the record is still built.
      try {
         PackageInfo packageInfo = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0);
         info.put(Constants.a(""), packageInfo.versionName);
         // Integer values go in through b while string values use put.
         info.b(Constants.a(""), packageInfo.versionCode);
      } catch (PackageManager.NameNotFoundException e) {
         f.c("");
      }

      info.put(Constants.a(""), "");
      info.b(Constants.a(""), 10071901);
      info.put(Constants.a(""), b_2.b(this.context));
      info.put(Constants.a(""), ((TelephonyManager)this.context.getSystemService("")).getSimOperatorName());
      String value = com.seldanix.sdk.util.e.a(this.context);
      // This field is added only when the helper returns a non-empty value.
      if (value != null && !value.isEmpty()) {
         info.put(Constants.a(""), com.seldanix.sdk.util.e.a(this.context));
      }

      value = (new com.seldanix.sdk.d.b(this.context)).b();
      // When d.b returns null, a value from Constants is stored instead, so this key is present in
      // every record.
      if (value != null) {
         info.put(Constants.a(""), value);
      } else {
         info.put(Constants.a(""), Constants.a(""));
      }

      String storedValue = "";

      // Any exception here leaves storedValue empty, so the field is left out just as it would be
      // for an empty result.
      try {
         storedValue = com.seldanix.sdk.d.c.c(this.context);
      } catch (Exception e) {
      }

      if (!storedValue.isEmpty()) {
         info.put(Constants.a(""), storedValue);
      }

      // The record is stamped with the current epoch milliseconds as a string.
      info.put(Constants.a(""), String.valueOf(System.currentTimeMillis()));
      return info;
   }

   @Override
   public final void a(h message) {
      // The report list holds exactly one freshly built record.
      com.seldanix.sdk.util.c reports = new com.seldanix.sdk.util.c();
      reports.add(this.a());
      i payload = new i();
      payload.put(Constants.a(""), reports);
      payload.put(Constants.a(Constants.a("")), com.seldanix.sdk.util.a.a(15));
      // The payload goes to a task for the task runner tied to this context, and this method
      // returns without waiting for it.
      com.seldanix.sdk.task.e.a(this.context).a(new u$1(this, payload));
   }
}
