package permissions;

import java.util.Map;

import models.PermissionInfo;

/**
 * What a screen tells its PermissionHelper, and is told by it.
 */
public interface ActivityCallbacks {
    Map<String, PermissionInfo> getRequiredPermissions();

    void onCloseRequested();

    void onPermissionsGranted();
}
