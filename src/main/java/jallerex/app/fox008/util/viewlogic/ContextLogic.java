/*
 * Shortcuts for starting activities by class, with optional intent flags, and a check of whether
 * the installed app is marked debuggable.
 */
package jallerex.app.fox008.util.viewlogic;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class ContextLogic {

    public static void startActivity(Context context, Class<?> cls, int flag) {
        context.startActivity(buildIntent(context, cls, flag));
    }

    public static void startActivity(Context context, Class<?> cls) {
        context.startActivity(buildIntent(context, cls));
    }

    public static void startActivity(Context context, Intent intent) {
        context.startActivity(intent);
    }

    public static Intent buildIntent(Context context, Class<?> cls, int flag) {
        Intent intent = new Intent(context, cls);
        // setFlags replaces any flags already on the intent rather than adding to them.
        intent.setFlags(flag);
        return intent;
    }

    public static Intent buildIntent(Context context, Class<?> cls) {
        return new Intent(context, cls);
    }

    public static boolean isDebugMode(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // The debuggable bit comes from the installed package's ApplicationInfo; if the
            // package cannot be found, the method falls through to false.
            int flags = packageInfo.applicationInfo.flags;
            if ((flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }

        return false;
    }
}
