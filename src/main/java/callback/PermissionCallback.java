/*
 * Receives the outcome of a permission request as one int code.
 */
package callback;

public interface PermissionCallback {
    /** 1 granted, 0 denied. */
    void onResult(int result);
}
