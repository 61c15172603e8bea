/*
 * Immutable value for one permission result: the permission name, whether it was granted, and
 * whether a rationale should be shown.
 */
package permission.request;

public class Permission {
    public final String permissionName;
    public final boolean granted;
    public final boolean shouldShowRationale;
 
 
    public Permission(String permissionName, boolean granted, boolean shouldShowRationale) {
        this.permissionName = permissionName;
        this.granted = granted;
        this.shouldShowRationale = shouldShowRationale;
    }
 
    @Override public boolean equals(Object o) {
        if (this == o) return true;
        // Compares exact classes, so an instance of a subclass never equals a Permission.
        if (o == null || Permission.class != o.getClass()) return false;
 
        Permission that = (Permission) o;
 
        if (granted != that.granted) return false;
        if (shouldShowRationale != that.shouldShowRationale) return false;
        // The name is dereferenced here and in hashCode, so permissionName must be non-null.
        return permissionName.equals(that.permissionName);
    }
 
    @Override public int hashCode() {
        // Combines the same three fields that equals compares, with multiplier 31. For example,
        // name hash h, granted, no rationale: h → 31h+1 → 961h+31.
        int result = permissionName.hashCode();
        result = 31 * result + (granted ? 1 : 0);
        result = 31 * result + (shouldShowRationale ? 1 : 0);
        return result;
    }
 
    @Override public String toString() {
        return "Permission{" +
                "name='" + permissionName + '\'' +
                ", granted=" + granted +
                ", shouldShowRequestPermissionRationale=" + shouldShowRationale +
                '}';
    }
}
