/*
 * A generic base for client connections to the mail app's OAuth service. When Android reports the
 * binding, it turns the binder into a service interface and runs one remote call on a shared
 * single-thread executor. It then hands the reply to the callback through the executor the caller
 * supplied. Subclasses provide the binder conversion, the remote call, the status extraction and
 * the mapping of a successful reply. An exception from the call, a null reply, or a status other
 * than RESULT_OK, NO_ACCOUNTS or ACCESS_DENIED reports REMOTE_ERROR.
 */
package ru.pelraro.mailapp.service.oauth;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class OAuthServiceConnection<S, ServiceResult, ClientResult> implements ServiceConnection {

    /**
     * Static, so every connection in the process shares one worker thread and remote calls run one
     * at a time in submission order.
     */
    private final static ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private ResultCallback<ClientResult> mCallback;
    /**
     * Supplied by the creator, so callbacks run where the caller chooses rather than on EXECUTOR's
     * thread.
     */
    private final Executor mResultExecutor;

    public OAuthServiceConnection(ResultCallback<ClientResult> cb, Executor run) {
        mCallback = cb;
        mResultExecutor = run;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        Log.d("OAuthServiceConnection", "onServiceConnected");
        // The binder is converted on the thread that delivers onServiceConnected, and the remote
        // call, which may block, is moved to EXECUTOR.
        final S service = getService(iBinder);
        EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    ServiceResult result = performServiceOperation(service);
                   postHandleResult(result);
                } catch (Exception e) {
                    // A failed call posts null, which handleResult reports as REMOTE_ERROR.
                    postHandleResult(null);
                }
            }
        });

    }

    private void handleResult(ServiceResult result, ResultCallback<ClientResult> cb) {
        if(result != null) {
            // The integer status from the reply is turned back into the enum before branching.
            OperationStatus status = OperationStatus.from(extractOperationStatus(result));
            switch (status) {
                case RESULT_OK:
                    // mapResult is called only for RESULT_OK; every failure branch passes a null
                    // result.
                    ClientResult info = mapResult(result);
                    cb.onResult(info, OperationStatus.RESULT_OK);
                    break;
                case NO_ACCOUNTS:
                    cb.onResult(null, OperationStatus.NO_ACCOUNTS);
                    break;
                case ACCESS_DENIED:
                    cb.onResult(null, OperationStatus.ACCESS_DENIED);
                    break;
                default:
                    cb.onResult(null, OperationStatus.REMOTE_ERROR);
                    break;
            }
        } else {
            cb.onResult(null, OperationStatus.REMOTE_ERROR);
        }
    }

    private void postHandleResult(final ServiceResult result) {
        mResultExecutor.execute(new Runnable() {
            @Override
            public void run() {
                handleResult(result, mCallback);
            }
        });
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        // Only logs and sends no callback.
        Log.d("OAuthServiceConnection", "onServiceDisconnected");
    }

    @Override
    public void onBindingDied(ComponentName componentName) {
        Log.d("OAuthServiceConnection", "onBindingDied");
    }

    public Intent getBindIntent() {
        // The explicit package makes this an explicit intent, which Android requires for binding
        // to a service.
        Intent intent = new Intent(getAction());
        intent.setPackage("ru.pelraro.mailapp");
        return intent;
    }

    protected String getAction() {
        // The default action; subclasses override it to bind to a different service version.
        return "ru.pelraro.mailapp.service.oauth.OAuthInfoServiceV2";
    }

    /**
     * These hooks are package-private, so subclasses must live in this package.
     */
    abstract S getService(IBinder iBinder);
    abstract ServiceResult performServiceOperation(S service) throws RemoteException;
    abstract int extractOperationStatus(ServiceResult result);
    abstract ClientResult mapResult(ServiceResult result);
}
