// Stand-in for the runtime-permission helper's callback: told whether the asked permissions were
// all granted.
package permission.auron.com.marshmallowpermissionhelper;

public interface PermissionResult {

    void permissionGranted();

    void permissionDenied();
}
