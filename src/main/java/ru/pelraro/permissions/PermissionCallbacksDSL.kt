/*
 * Implements PermissionCallbacks by holding one replaceable lambda per outcome, each a no-op by
 * default. A request block sets only the outcomes it needs, and each override invokes whatever
 * lambda is stored when it is called.
 */
package ru.pelraro.permissions

class PermissionCallbacksDSL :
    PermissionCallbacks {

    private var onGranted: () -> Unit = {}
    private var onDenied: (List<String>) -> Unit = {}
    private var onShowRationale: (PermissionRequest) -> Unit = {}
    /**
     * The default ignores both the view and the permission list.
     */
    private var onNeverAskAgain: (view: PermissionContract.View, permissions: List<String>) -> Unit =
        {_, _ ->}

    /**
     * Calling it again replaces the earlier lambda, so only the last one set runs.
     */
    fun setOnGranted(func: () -> Unit) {
        this.onGranted = func
    }

    /**
     * The form a request block sets it in: onGranted { ... }.
     */
    fun onGranted(func: () -> Unit) = setOnGranted(func)

    fun setOnDenied(func: (List<String>) -> Unit) {
        this.onDenied = func
    }

    fun setOnShowRationale(func: (PermissionRequest) -> Unit) {
        this.onShowRationale = func
    }

    fun setOnNeverAskAgain(func: (view: PermissionContract.View,
            permissions: List<String>) -> Unit) {
        this.onNeverAskAgain = func
    }

    /**
     * Runs when PermissionPresenter finds nothing left to request, or when every returned result
     * was granted.
     */
    override fun onGranted() {
        onGranted.invoke()
    }

    override fun onDenied(permissions: List<String>) {
        onDenied.invoke(permissions)
    }

    override fun onShowRationale(permissionRequest: PermissionRequest) {
        onShowRationale.invoke(permissionRequest)
    }

    override fun onNeverAskAgain(
        view: PermissionContract.View,
        permissions: List<String>,
    ) {
        onNeverAskAgain.invoke(view, permissions)
    }
}
