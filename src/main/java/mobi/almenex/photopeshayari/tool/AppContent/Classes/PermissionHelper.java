/*
 * Checks runtime permissions and, if any are missing, either shows an explanation dialog or
 * requests them directly. On versions before M it returns true at once. When it returns false, the
 * request's outcome comes back through the activity's permission-result callback under the code
 * requestpermissions.
 */
package mobi.almenex.photopeshayari.tool.AppContent.Classes;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionHelper {
    // Returns true when every permission is already granted; otherwise requests the missing ones.
    public static boolean checkAndRequestPermissions(final Activity activity , final String[] permissions , final int requestpermissions){
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.M){
            return true;
        }
        // The Integers act as flags. permissionIsgranted becomes null once any permission is
        // missing. allowPermission becomes 1 once any permission calls for a rationale, and that
        // check runs whether or not the permission is granted.
        Integer permissionIsgranted=1;
        Integer allowPermission=null;
        final List<String> permissionsNeeded=new ArrayList<>();
        for(int z=0;z<permissions.length;z++) {
            if (ContextCompat.checkSelfPermission(activity, permissions[z]) != PackageManager.PERMISSION_GRANTED) {
                permissionsNeeded.add(permissions[z]);
                permissionIsgranted=null;
            }
            if(ActivityCompat.shouldShowRequestPermissionRationale(activity,permissions[z])){
                allowPermission=1 ;
            }
        }
        if(permissionIsgranted!=null){
            return true;
        }
        // A rationale for any permission shows the dialog. Yes requests only the missing
        // permissions and No does nothing. The method returns false right away, because the dialog
        // answers later.
        if(allowPermission!=null){
            AlertDialog.Builder builder;
            if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                builder = new AlertDialog.Builder(activity, android.R.style.Theme_Material_Dialog_Alert);
            } else {
                builder = new AlertDialog.Builder(activity);
            }
            builder.setTitle("Permission Required")
                    .setMessage("Allow access to camera and storage to capture and store photos")
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(activity, permissionsNeeded.toArray(new String[permissionsNeeded.size()]), requestpermissions);
                        }
                    }).setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                }
            }).setIcon(android.R.drawable.ic_dialog_alert).show();
            return false;
        }
        // With no rationale due, only the missing permissions are requested. For example, with
        // camera granted and storage denied, only storage is asked for.
        ActivityCompat.requestPermissions(activity, permissionsNeeded.toArray(new String[permissionsNeeded.size()]), requestpermissions);
        return false;
    }
}
