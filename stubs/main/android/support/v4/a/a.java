// Stand-in for the support library's permission check (outside code, see README): asks the
// framework's own Context.
package android.support.v4.a;

import android.content.Context;
import android.os.Process;

public class a {
    public static int a(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
